package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.tordano.buskbus.ui.objetos.Punto_Itinerario;

import java.util.ArrayList;

/**
 * Answer of the puntos_itinerario service: its Datos rows as itinerary points.
 */
public class RespuestaPuntosItinerario extends RespuestaTabla<Punto_Itinerario> {

	public ArrayList<Punto_Itinerario> getPuntosItinerarios() {
		return datos;
	}
}
