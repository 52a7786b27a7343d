/*
 * Holds one point of a trayecto as filled by Gson: its position in the order, the stop id and stop
 * code, and its coordinates. It has no behaviour beyond its constructors, getters and setters.
 */
package com.tordano.buskbus.ui.objetos;

import com.google.gson.annotations.SerializedName;

public class Punto_Itinerario {

	@SerializedName("id_punto")
	private long mIdPunto;

	@SerializedName("id_trayecto")
	private long mIdTrayecto;

	@SerializedName("orden")
	private int mOrden;

	private int mDistanciaOrigen;

	private int mTiempoOrigen;

	@SerializedName("id_parada")
	private long mIdParada;

	@SerializedName("latitud")
	private double mLatitud;

	@SerializedName("longitud")
	private double mlongitud;
	
	@SerializedName("codigo_parada")
	private String mCodigoParada;

	public Punto_Itinerario(){

	}
	public Punto_Itinerario(long inIdPunto){
		mIdPunto = inIdPunto;
	}
	/**
	 * The coordinates arrive as ints and widen to double, so 40 is stored as 40.0. This
	 * constructor leaves mCodigoParada null.
	 */
	public Punto_Itinerario(long inIdPunto,
			long inIdTrayecto,
			int inOrden,
			int inDistanciaOrigen,
			int inTiempoOrigen,
			long inIdParada,
			int inLatitud,
			int inlongitud){
		mIdPunto = inIdPunto;
		mIdTrayecto = inIdTrayecto;
		mOrden = inOrden;
		mDistanciaOrigen = inDistanciaOrigen;
		mTiempoOrigen = inTiempoOrigen;
		mIdParada = inIdParada;
		mLatitud = inLatitud;
		mlongitud = inlongitud;
	}

	public long getIdPunto() {
		return mIdPunto;
	}

	public void setIdPunto(long inIdPunto) {
		mIdPunto = inIdPunto;
	}

	public long getIdTrayecto() {
		return mIdTrayecto;
	}

	public void setIdTrayecto(long inIdTrayecto) {
		mIdTrayecto = inIdTrayecto;
	}

	public int getOrden() {
		return mOrden;
	}

	public void setOrden(int inOrden) {
		mOrden = inOrden;
	}

	public int getDistanciaOrigen() {
		return mDistanciaOrigen;
	}

	public void setDistanciaOrigen(int inDistanciaOrigen) {
		mDistanciaOrigen = inDistanciaOrigen;
	}

	public int getTiempoOrigen() {
		return mTiempoOrigen;
	}

	public void setTiempoOrigen(int inTiempoOrigen) {
		mTiempoOrigen = inTiempoOrigen;
	}

	public long getIdParada() {
		return mIdParada;
	}

	public void setIdParada(long inIdParada) {
		mIdParada = inIdParada;
	}

	public double getLatitud() {
		return mLatitud;
	}

	public void setLatitud(double inLatitud) {
		mLatitud = inLatitud;
	}

	public double getlongitud() {
		return mlongitud;
	}

	public void setlongitud(double inlongitud) {
		mlongitud = inlongitud;
	}

	
	public String getCodigoParada() {
		return mCodigoParada;
	}
	
	public void setCodigoParada(String mCodigoParada) {
		this.mCodigoParada = mCodigoParada;
	}

}
