package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.Parada;

import java.util.ArrayList;

/**
 * Answer of the paradas service: its Datos rows as Parada records.
 */
public class RespuestaParadas extends RespuestaTabla<Parada> {

	public ArrayList<Parada> getParadas() {
		return datos;
	}
}
