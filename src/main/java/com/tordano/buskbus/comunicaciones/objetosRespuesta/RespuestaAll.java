/*
 * Gson maps the answer into three nested levels, so reading the signed timestamp takes
 * getRespuestaAllDetalle().getFechaHora().getValor(). Any level absent from the JSON is null, and
 * the next call on it throws.
 */
package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the whole-data request: its Hash signs Datos.fecha_hora.valor.
 */
public class RespuestaAll implements Serializable {

	@SerializedName("Hash")
	private String hash;

	@SerializedName("Datos")
	private RespuestaAllDetalle respuestaAllDetalle;

	public String getHash() {
		return hash;
	}

	public RespuestaAllDetalle getRespuestaAllDetalle() {
		return respuestaAllDetalle;
	}

	/**
	 * Holds only the fecha_hora entry; Gson ignores any other keys under Datos.
	 */
	public static class RespuestaAllDetalle implements Serializable {

		@SerializedName("fecha_hora")
		private Valor fechaHora;

		public Valor getFechaHora() {
			return fechaHora;
		}
	}

	public static class Valor implements Serializable {

		@SerializedName("valor")
		private String valor;

		public String getValor() {
			return valor;
		}
	}
}
