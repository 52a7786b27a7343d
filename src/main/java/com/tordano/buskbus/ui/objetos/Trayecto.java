/*
 * Holds a trayecto tied to a line id, filled by Gson from the annotated JSON keys, whose identity
 * rests on its id alone.
 */
package com.tordano.buskbus.ui.objetos;

import com.google.gson.annotations.SerializedName;

public class Trayecto {

	@SerializedName("id_trayecto")
	private long mIdTrayecto;

	@SerializedName("codigo")
	private String mCodigo;


	@SerializedName("id_linea")
	private long mIdLinea;

	@SerializedName("descripcion")
	private String mDescripcion;

	@SerializedName("fecha_alta")
	private String mFechaAlta;

	@SerializedName("fecha_baja")
	private String mFechaBaja;

	/**
	 * Compares only mIdTrayecto. Two objects with id 7 but different codigo or descripcion are
	 * equal, so they collapse to one entry in a HashSet or as a map key.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof Trayecto){
			return ((Trayecto)o).mIdTrayecto==this.mIdTrayecto;
		}
		return false;
	}

	/**
	 * Hashes the same id that equals compares, so equal objects land in the same bucket; for id 7,
	 * Long.hashCode gives 7. Changing the id with setIdTrayecto while the object sits in a hashed
	 * collection makes later lookups miss it.
	 */
	@Override
	public int hashCode() {
		return Long.hashCode(mIdTrayecto);
	}
	
	public Trayecto(){

	}
	public Trayecto(long inIdTrayecto){
		mIdTrayecto = inIdTrayecto;
	}
	public Trayecto(long inIdTrayecto,
			String inCodigo,
			long inIdLinea,
			String inDescripcion,
			String inFechaAlta,
			String inFechaBaja){
		mIdTrayecto = inIdTrayecto;
		mCodigo = inCodigo;
		mIdLinea = inIdLinea;
		mDescripcion = inDescripcion;
		mFechaAlta = inFechaAlta;
		mFechaBaja = inFechaBaja;
	}

	public long getIdTrayecto() {
		return mIdTrayecto;
	}

	public void setIdTrayecto(long inIdTrayecto) {
		mIdTrayecto = inIdTrayecto;
	}

	public String getCodigo() {
		return mCodigo;
	}

	public void setCodigo(String inCodigo) {
		mCodigo = inCodigo;
	}

	public long getIdLinea() {
		return mIdLinea;
	}

	public void setIdLinea(long inIdLinea) {
		mIdLinea = inIdLinea;
	}

	public String getDescripcion() {
		return mDescripcion;
	}

	public void setDescripcion(String inDescripcion) {
		mDescripcion = inDescripcion;
	}

	public String getFechaAlta() {
		return mFechaAlta;
	}

	public void setFechaAlta(String inFechaAlta) {
		mFechaAlta = inFechaAlta;
	}

	public String getFechaBaja() {
		return mFechaBaja;
	}

	public void setFechaBaja(String inFechaBaja) {
		mFechaBaja = inFechaBaja;
	}

}
