package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.Linea;

import java.util.ArrayList;

/**
 * Answer of the lineas service: its Datos rows as Linea records.
 */
public class RespuestaLineas extends RespuestaTabla<Linea> {

	public ArrayList<Linea> getLineas() {
		return datos;
	}
}
