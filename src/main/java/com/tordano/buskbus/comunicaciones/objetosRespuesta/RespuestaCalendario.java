package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.Calendario;

import java.util.ArrayList;

/**
 * Answer of the calendario service: its Datos rows as Calendario records.
 */
public class RespuestaCalendario extends RespuestaTabla<Calendario> {

	public ArrayList<Calendario> getCalendarios() {
		return datos;
	}
}
