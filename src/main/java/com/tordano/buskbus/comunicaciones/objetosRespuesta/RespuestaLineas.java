package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;
import com.tordano.buskbus.ui.objetos.Linea;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same top keys as RespuestaVersiones (FechaHora, Hash); the rows come under "Datos".
 */
public class RespuestaLineas implements Serializable {

	@SerializedName("FechaHora")
	private String fechaHora;

	@SerializedName("Hash")
	private String hash;

	@SerializedName("Datos")
	private ArrayList<Linea> datos;

	public String getFechaHora() {
		return fechaHora;
	}

	public String getHash() {
		return hash;
	}

	public ArrayList<Linea> getLineas() {
		return datos;
	}
}
