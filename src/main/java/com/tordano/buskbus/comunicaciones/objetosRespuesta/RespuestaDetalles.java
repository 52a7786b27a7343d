package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.ModeloServicioDetalle;

import java.util.ArrayList;

/**
 * Answer of the detalles service: its Datos rows as service detail records.
 */
public class RespuestaDetalles extends RespuestaTabla<ModeloServicioDetalle> {

	public ArrayList<ModeloServicioDetalle> getDetalles() {
		return datos;
	}
}
