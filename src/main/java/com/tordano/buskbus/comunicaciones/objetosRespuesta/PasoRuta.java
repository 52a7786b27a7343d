/*
 * Gson-mapped data holder for one JSON object, with each field bound to its key by @SerializedName
 * and a plain getter and setter per field. Keys missing from the JSON leave Strings null and
 * doubles at 0.0. The class is Serializable, so instances can be written whole with Java
 * serialization; for that to succeed the PuntoPaso elements in the point list must be serializable
 * too.
 */
package com.tordano.buskbus.comunicaciones.objetosRespuesta;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PasoRuta implements Serializable{

	/**
	 * Distance and duration are Strings, kept exactly as the server formats them.
	 */
	@SerializedName("distancia")
	private String distancia;

	@SerializedName("duracion")
	private String duracion;

	/**
	 * The start and end coordinates are doubles, so Gson needs JSON numbers or numeric strings
	 * here; an absent key reads as 0.0 rather than null.
	 */
	@SerializedName("ubicacion_inicial_latitud")
	private double ubicacionInicialLatitud;

	@SerializedName("ubicacion_inicial_longitud")
	private double ubicacionInicialLongitud;

	@SerializedName("ubicacion_final_latitud")
	private double ubicacionFinalLatitud;

	@SerializedName("ubicacion_final_longitud")
	private double ubicacionFinalLongitud;

	@SerializedName("instrucciones")
	private String instrucciones;

	/**
	 * The JSON key polyline fills a list of PuntoPaso objects; the getter hands out this same
	 * list, so changes made by callers show up here.
	 */
	@SerializedName("polyline")
	private ArrayList<PuntoPaso> puntos;

	/**
	 * Stop coordinates, unlike the start and end ones, are kept as Strings, so callers must parse
	 * them before doing arithmetic; a missing key leaves null.
	 */
	@SerializedName("parada_llegada_latitud")
	private String paradaLLegadaLatitud;

	@SerializedName("parada_llegada_longitud")
	private String paradaLLegadaLongitud;

	@SerializedName("parada_llegada_nombre")
	private String paradaLLegadaNombre;

	/**
	 * Times are kept as raw Strings in whatever format the server sends; no parsing happens here.
	 */
	@SerializedName("hora_llegada")
	private String horaLLegada;

	@SerializedName("parada_salida_latitud")
	private String paraSalidaLatitud;

	@SerializedName("parada_salida_longitud")
	private String paraSalidaLongitud;

	@SerializedName("hora_salida")
	private String horaSalida;

	@SerializedName("cabecera")
	private String cabecera;

	@SerializedName("nombreLargoLinea")
	private String nombreLargoLinea;

	@SerializedName("nombreCortoLinea")
	private String nombreCortoLinea;

	/**
	 * numero_parada arrives as a String, so leading zeros or non-digit content are kept as sent.
	 */
	@SerializedName("numero_parada")
	private String numeroParada;

	@SerializedName("modo_viaje")
	private String modoViaje;

	@SerializedName("general")
	private String general;

	/**
	 * Getters and setters only read and write the fields; none validate or convert.
	 */
	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public String getDuracion() {
		return duracion;
	}

	public void setDuracion(String duracion) {
		this.duracion = duracion;
	}

	public double getUbicacionInicialLatitud() {
		return ubicacionInicialLatitud;
	}

	public void setUbicacionInicialLatitud(double ubicacionInicialLatitud) {
		this.ubicacionInicialLatitud = ubicacionInicialLatitud;
	}

	public double getUbicacionInicialLongitud() {
		return ubicacionInicialLongitud;
	}

	public void setUbicacionInicialLongitud(double ubicacionInicialLongitud) {
		this.ubicacionInicialLongitud = ubicacionInicialLongitud;
	}

	public double getUbicacionFinalLatitud() {
		return ubicacionFinalLatitud;
	}

	public void setUbicacionFinalLatitud(double ubicacionFinalLatitud) {
		this.ubicacionFinalLatitud = ubicacionFinalLatitud;
	}

	public double getUbicacionFinalLongitud() {
		return ubicacionFinalLongitud;
	}

	public void setUbicacionFinalLongitud(double ubicacionFinalLongitud) {
		this.ubicacionFinalLongitud = ubicacionFinalLongitud;
	}

	public String getInstrucciones() {
		return instrucciones;
	}

	public void setInstrucciones(String instrucciones) {
		this.instrucciones = instrucciones;
	}

	/**
	 * Returns the field itself, which is null when the polyline key was absent.
	 */
	public ArrayList<PuntoPaso> getPuntos() {
		return puntos;
	}

	public void setPuntos(ArrayList<PuntoPaso> puntos) {
		this.puntos = puntos;
	}

	public String getParadaLLegadaLatitud() {
		return paradaLLegadaLatitud;
	}

	public void setParadaLLegadaLatitud(String paradaLLegadaLatitud) {
		this.paradaLLegadaLatitud = paradaLLegadaLatitud;
	}

	public String getParadaLLegadaLongitud() {
		return paradaLLegadaLongitud;
	}

	public void setParadaLLegadaLongitud(String paradaLLegadaLongitud) {
		this.paradaLLegadaLongitud = paradaLLegadaLongitud;
	}

	public String getParadaLLegadaNombre() {
		return paradaLLegadaNombre;
	}

	public void setParadaLLegadaNombre(String paradaLLegadaNombre) {
		this.paradaLLegadaNombre = paradaLLegadaNombre;
	}

	public String getHoraLLegada() {
		return horaLLegada;
	}

	public void setHoraLLegada(String horaLLegada) {
		this.horaLLegada = horaLLegada;
	}

	public String getParaSalidaLatitud() {
		return paraSalidaLatitud;
	}

	public void setParaSalidaLatitud(String paraSalidaLatitud) {
		this.paraSalidaLatitud = paraSalidaLatitud;
	}

	public String getParaSalidaLongitud() {
		return paraSalidaLongitud;
	}

	public void setParaSalidaLongitud(String paraSalidaLongitud) {
		this.paraSalidaLongitud = paraSalidaLongitud;
	}

	public String getHoraSalida() {
		return horaSalida;
	}

	public void setHoraSalida(String horaSalida) {
		this.horaSalida = horaSalida;
	}

	public String getCabecera() {
		return cabecera;
	}

	public void setCabecera(String cabecera) {
		this.cabecera = cabecera;
	}

	public String getNombreLargoLinea() {
		return nombreLargoLinea;
	}

	public void setNombreLargoLinea(String nombreLargoLinea) {
		this.nombreLargoLinea = nombreLargoLinea;
	}

	public String getNombreCortoLinea() {
		return nombreCortoLinea;
	}

	public void setNombreCortoLinea(String nombreCortoLinea) {
		this.nombreCortoLinea = nombreCortoLinea;
	}

	public String getNumeroParada() {
		return numeroParada;
	}

	public void setNumeroParada(String numeroParada) {
		this.numeroParada = numeroParada;
	}

	public String getModoViaje() {
		return modoViaje;
	}

	public void setModoViaje(String modoViaje) {
		this.modoViaje = modoViaje;
	}

	public String getGeneral() {
		return general;
	}

	public void setGeneral(String general) {
		this.general = general;
	}
}
