package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The rows come under "Datos", as in RespuestaVersiones.
 */
public class RespuestaRutas implements Serializable {

	@SerializedName("Datos")
	private ArrayList<PasoRuta> datos;

	public ArrayList<PasoRuta> getPasosRuta() {
		return datos;
	}
}
