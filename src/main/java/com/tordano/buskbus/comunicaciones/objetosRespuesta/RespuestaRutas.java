package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import java.util.ArrayList;

/**
 * Answer of the ruta service: one PasoRuta per Datos row.
 */
public class RespuestaRutas extends RespuestaTabla<PasoRuta> {

	public ArrayList<PasoRuta> getPasosRuta() {
		return datos;
	}
}
