package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;
import com.tordano.buskbus.ui.objetos.Punto_Itinerario;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same top keys as RespuestaVersiones (FechaHora, Hash); the rows come under "Datos".
 */
public class RespuestaPuntosItinerario implements Serializable {

	@SerializedName("FechaHora")
	private String fechaHora;

	@SerializedName("Hash")
	private String hash;

	@SerializedName("Datos")
	private ArrayList<Punto_Itinerario> datos;

	public String getFechaHora() {
		return fechaHora;
	}

	public String getHash() {
		return hash;
	}

	public ArrayList<Punto_Itinerario> getPuntosItinerarios() {
		return datos;
	}
}
