/*
 * Gson reads one latitude and longitude pair of a route step into this read-only record; a missing
 * key leaves 0.0.
 */
package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One point of a route step's "polyline".
 */
public class PuntoPaso implements Serializable {

	@SerializedName("latitud")
	private double latitud;

	@SerializedName("longitud")
	private double longitud;

	public double getLatitud() {
		return latitud;
	}

	public double getLongitud() {
		return longitud;
	}
}
