package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.ModeloServicioCabecera;

import java.util.ArrayList;

/**
 * Answer of the cabeceras service: its Datos rows read as service headers through getCabeceras.
 */
public class RespuestaCabeceras extends RespuestaTabla<ModeloServicioCabecera> {

	public ArrayList<ModeloServicioCabecera> getCabeceras() {
		return datos;
	}
}
