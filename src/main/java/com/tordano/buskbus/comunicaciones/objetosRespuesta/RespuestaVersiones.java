/*
 * Gson-mapped response with header fields under capitalized keys (Estado, Mensaje, FechaHora,
 * Hash) and a Datos array, each element read into the nested detail class whose keys are
 * snake_case. All fields are public and also have getters and setters, so both routes reach the
 * same values. Every value, including each entry of the detail elements, is kept as a String;
 * nothing is parsed or checked.
 */
package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RespuestaVersiones implements Serializable {

	@SerializedName("Estado")
	public String estado;

	@SerializedName("Mensaje")
	public String mensaje;

	@SerializedName("FechaHora")
	public String fechaHora;

	@SerializedName("Hash")
	public String hash;

	/**
	 * The detail class is an inner, non-static class, so Java serialization of a detail object
	 * also carries its reference to the enclosing RespuestaVersiones.
	 */
	public class RespuestaVersionesDetalle implements Serializable {
		/**
		 * This fecha_hora belongs to one element and is separate from the top-level FechaHora key.
		 */
		@SerializedName("fecha_hora")
		public String fechaHora;

		@SerializedName("calendario")
		public String calendario;

		@SerializedName("tipo_dia")
		public String tipoDia;

		/**
		 * Per-element values such as lineas and trayectos are Strings, not nested objects or
		 * numbers, so whatever the server sends for them is stored as text.
		 */
		@SerializedName("lineas")
		public String lineas;

		@SerializedName("trayectos")
		public String trayectos;

		@SerializedName("paradas")
		public String paradas;

		@SerializedName("punto_itinerario")
		public String puntoItinerario;

		@SerializedName("modelo_servicio_cabecera")
		public String modeloServicioCabecera;

		@SerializedName("modelo_servicio_detalle")
		public String modeloServicioDetalle;

		public String getLineas() {
			return lineas;
		}

		public void setLineas(String lineas) {
			this.lineas = lineas;
		}

		public String getTrayectos() {
			return trayectos;
		}

		public void setTrayectos(String trayectos) {
			this.trayectos = trayectos;
		}

		public String getParadas() {
			return paradas;
		}

		public void setParadas(String paradas) {
			this.paradas = paradas;
		}

		public String getPuntoItinerario() {
			return puntoItinerario;
		}

		public void setPuntoItinerario(String puntoItinerario) {
			this.puntoItinerario = puntoItinerario;
		}

		public String getModeloServicioCabecera() {
			return modeloServicioCabecera;
		}

		public void setModeloServicioCabecera(String modeloServicioCabecera) {
			this.modeloServicioCabecera = modeloServicioCabecera;
		}

		public String getModeloServicioDetalle() {
			return modeloServicioDetalle;
		}

		public void setModeloServicioDetalle(String modeloServicioDetalle) {
			this.modeloServicioDetalle = modeloServicioDetalle;
		}

		public String getCalendario() {
			return calendario;
		}

		public void setCalendario(String calendario) {
			this.calendario = calendario;
		}

		public String getTipoDia() {
			return tipoDia;
		}

		public void setTipoDia(String tipoDia) {
			this.tipoDia = tipoDia;
		}

		public String getFechaHora() {
			return fechaHora;
		}

		public void setFechaHora(String fechaHora) {
			this.fechaHora = fechaHora;
		}
	}

	/**
	 * A missing Datos key leaves versiones null rather than empty, so callers iterating it must
	 * check for null.
	 */
	@SerializedName("Datos")
	public ArrayList<RespuestaVersionesDetalle> versiones;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getFechaHora() {
		return fechaHora;
	}

	public void setFechaHora(String fechaHora) {
		this.fechaHora = fechaHora;
	}

	public ArrayList<RespuestaVersionesDetalle> getVersiones() {
		return versiones;
	}

	public void setVersiones(ArrayList<RespuestaVersionesDetalle> versiones) {
		this.versiones = versiones;
	}
}
