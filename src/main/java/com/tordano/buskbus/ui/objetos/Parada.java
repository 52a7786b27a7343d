/*
 * Holds one stop as filled by Gson from the JSON keys named in its annotations, plus a distance
 * and a list of lines that callers set. It also keeps the stop's favourite status in a content
 * provider, keyed by the stop id. esFavorito queries the favourite URI built from that id,
 * hacerFavorito inserts a row with the id, and quitarFavorito deletes through the same URI.
 * tratarFavorito reads the status first and then calls one of the other two, so the favourite is
 * toggled.
 */
package com.tordano.buskbus.ui.objetos;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.google.gson.annotations.SerializedName;
import com.tordano.buskbus.provider.Contract;

import java.io.Serializable;
import java.util.ArrayList;

public class Parada implements Serializable
{

	@SerializedName("id_parada")
	private long mIdParada;

	@SerializedName("codigo")
	private String mCodigo;

	@SerializedName("nombre_corto")
	private String mNombreCorto;

	@SerializedName("nombre_largo")
	private String mNombreLargo;

	@SerializedName("latitud")
	private Double mLatitud;

	@SerializedName("longitud")
	private Double mlongitud;

	@SerializedName("fecha_alta")
	private String mFechaAlta;

	@SerializedName("fecha_baja")
	private String mFechaBaja;
	
	@SerializedName("codigo_empresa")
	private String codigoEmpresa;

	
	private int mDistancia;

	/**
	 * Without an annotation, Gson fills this list only from a key named listaLineas; otherwise it
	 * stays null until setListaLineas is called.
	 */
	private ArrayList<Linea> listaLineas;

	public int getmDistancia() {
		return mDistancia;
	}


	public void setmDistancia(int mDistancia) {
		this.mDistancia = mDistancia;
	}

	public Parada(){

	}
	public Parada(long inIdParada){
		mIdParada = inIdParada;

	}
	public Parada(long inIdParada,
			String inCodigo,
			String inNombreCorto,
			String inNombreLargo,
			Double inLatitud,
			Double inlongitud,
			String inFechaAlta,
			String inFechaBaja){
		mIdParada = inIdParada;
		mCodigo = inCodigo;
		mNombreCorto = inNombreCorto;
		mNombreLargo = inNombreLargo;
		mLatitud = inLatitud;
		mlongitud = inlongitud;
		mFechaAlta = inFechaAlta;
		mFechaBaja = inFechaBaja;
		
	}

	
	public long getIdParada() {
		return mIdParada;
	}

	public void setIdParada(long inIdParada) {
		mIdParada = inIdParada;
	}

	public String getCodigo() {
		return mCodigo;
	}

	public void setCodigo(String inCodigo) {
		mCodigo = inCodigo;
	}

	public String getNombreCorto() {
		return mNombreCorto;
	}

	public void setNombreCorto(String inNombreCorto) {
		mNombreCorto = inNombreCorto;
	}

	/**
	 * Returns a trimmed copy and leaves the stored value as it is, so a stored "  Plaza " reads
	 * back as "Plaza" while the field keeps its spaces.
	 */
	public String getNombreLargo() {
		return mNombreLargo.trim();
	}

	public void setNombreLargo(String inNombreLargo) {
		mNombreLargo = inNombreLargo;
	}

	public Double getLatitud() {
		return mLatitud;
	}

	public void setLatitud(Double inLatitud) {
		mLatitud = inLatitud;
	}

	public Double getlongitud() {
		return mlongitud;
	}

	public void setlongitud(Double inlongitud) {
		mlongitud = inlongitud;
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


	public ArrayList<Linea> getListaLineas() {
		return listaLineas;
	}


	public void setListaLineas(ArrayList<Linea> listaLineas) {
		this.listaLineas = listaLineas;
	}

	
	/**
	 * Answers true exactly when the favourite URI for this id returns at least one row. The
	 * projection and the sort order name only the id column, so the row contents are never read.
	 */
	public boolean esFavorito(Context context){
		
		String[] projection = { "id_parada" };
		
		
		Cursor cursor = context.getContentResolver().query(Contract.Favoritos.buildFavoritoUriId(""+getIdParada()), projection, null, null, "id_parada");
		
		ArrayList<Object> listaParadas = new ArrayList<Object>();
		
		try {
			if (cursor.moveToFirst()) {
				return true;
			}else{
				return false;
			}
		} finally {
			// The cursor is closed in finally, so both the true and the false return release it.
			cursor.close();
		}
		
	}
	
	/**
	 * Builds a one-operation batch that inserts a favourites row holding only this stop's id.
	 */
	public void hacerFavorito(Context context){
		
		//Creamos la operación, en este caso una inserción.
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentValues values = new ContentValues();
		values.put("id_parada", getIdParada());
		operations.add(ContentProviderOperation.newInsert(Contract.Favoritos.CONTENT_URI).withValues(values).build());
		
		//Insertamos en el proveedor.
		try {
			// Errors from the batch are only printed, so the method returns normally whether or
			// not the row was inserted.
			context.getContentResolver().applyBatch("buskbusandroidBaza", operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes whatever rows the favourite URI for this id matches, through the same provider
	 * authority that hacerFavorito uses. Errors are handled the same way.
	 */
	public void quitarFavorito(Context context){
		
		ArrayList<ContentProviderOperation> deleteOps = new ArrayList<ContentProviderOperation>();
		
		deleteOps.add(ContentProviderOperation.newDelete(Contract.Favoritos.buildFavoritoUriId(""+getIdParada())).build());
		
        try {
			context.getContentResolver().applyBatch("buskbusandroidBaza", deleteOps);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
        
	}
	
	/**
	 * The read and the write are separate provider calls, so the current status is read before
	 * deciding whether to delete or insert.
	 */
	public void tratarFavorito(Context context){
		if(esFavorito(context)){
			//Si es favorito lo elimino.
			quitarFavorito(context);
		}else{
			//Si no lo es, lo añado
			hacerFavorito(context);
		}
	}


	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}


	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}
}
