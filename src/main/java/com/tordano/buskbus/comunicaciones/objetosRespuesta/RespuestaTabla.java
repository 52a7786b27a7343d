package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same top keys as RespuestaVersiones (FechaHora, Hash); the rows come under "Datos". Each
 * answer names its rows with a getter of its own.
 */
public class RespuestaTabla<T> implements Serializable {

	@SerializedName("FechaHora")
	private String fechaHora;

	@SerializedName("Hash")
	private String hash;

	@SerializedName("Datos")
	protected ArrayList<T> datos;

	public String getFechaHora() {
		return fechaHora;
	}

	public String getHash() {
		return hash;
	}
}
