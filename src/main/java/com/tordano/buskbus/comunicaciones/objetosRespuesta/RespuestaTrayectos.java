package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.Trayecto;

import java.util.ArrayList;

/**
 * Answer of the trayectos service: its Datos rows as Trayecto records.
 */
public class RespuestaTrayectos extends RespuestaTabla<Trayecto> {

	public ArrayList<Trayecto> getTrayectos() {
		return datos;
	}
}
