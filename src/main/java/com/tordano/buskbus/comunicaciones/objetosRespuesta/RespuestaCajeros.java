package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.util.DatosFicha;

import java.util.ArrayList;

/**
 * Answer of the cajeros service: its Datos rows are ATM cards (DatosFicha).
 */
public class RespuestaCajeros extends RespuestaTabla<DatosFicha> {

	public ArrayList<DatosFicha> getCajeros() {
		return datos;
	}
}
