/*
 * Bus line record filled by Gson through SerializedName keys. It also keeps local arrival state
 * that has no annotation: a display text, a time value and a counter. setSinActualizar uses the
 * counter to switch the line to the sin_informacion text with time 1000. equals compares only
 * mIdLinea, so two lines with the same id are equal whatever their other fields hold. Many fields
 * have two accessor pairs, such as getIdLinea and getmIdLinea, that read and write the same field.
 */
package com.tordano.buskbus.ui.objetos;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.tordano.buskbus.R;

@SuppressWarnings("UnnecessaryBoxing")
public class Linea {

    @SerializedName("id_linea")
    private long mIdLinea;

    @SerializedName("codigo")
    private String mCodigo;

    @SerializedName("sufijo")
    private String sufijo;

    @SerializedName("codigo_panel")
    private String mCodigoPanel;

    @SerializedName("nombre")
    private String mNombre;

    @SerializedName("color_fondo")
    private String mColorFondo;

    @SerializedName("color_texto")
    private String mColorTexto;

    @SerializedName("fecha_alta")
    private String mFechaAlta;

    @SerializedName("fecha_baja")
    private String mFechaBaja;

    @SerializedName("tipo")
    private String tipo;

    @SerializedName("codigo_empresa")
    private String codigoEmpresa;

    @SerializedName("version")
    private String version;

    /**
     * These fields have no SerializedName, so Gson would use the field names themselves as keys.
     */
    private String mTextoLLegadaParada;
    private int mTiempoLLegadaParada;
    private int mSinActualizar;

    /**
     * Only the id counts: new Linea(5) equals a fully filled line whose id is 5. Null or a
     * non-Linea object gives false.
     */
    public boolean equals(Object o) {
        if (o instanceof Linea) {
            if (((Linea) o).mIdLinea == mIdLinea) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other constructors, this leaves mTiempoLLegadaParada at 0 rather than 1000.
     */
    public Linea() {

    }

    /**
     * Builds a line known only by id, with time 1000 and every text field null.
     */
    public Linea(long idLinea){
        mIdLinea=idLinea;
        mTiempoLLegadaParada =1000;
    }

    /**
     * Sets the basic fields and time 1000; sufijo, tipo, codigoEmpresa, version and the arrival
     * text stay null.
     */
    public Linea(long idLinea,String codigo,String codigoPanel,String nombre,String colorFondo,String colorTexto,String fechaAlta,String fechaBaja){
        mIdLinea=idLinea;
        mCodigo=codigo;
        mCodigoPanel=codigoPanel;
        mNombre=nombre;
        mColorFondo=colorFondo;
        mColorTexto=colorTexto;
        mFechaAlta=fechaAlta;
        mFechaBaja=fechaBaja;
        mSinActualizar=0;
        mTiempoLLegadaParada =1000;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getSinActualizar() {
        return mSinActualizar;
    }

    /**
     * The counter and arrival fields change together in three cases. A value of 6 switches to the
     * sin_informacion text with time 1000 and resets the counter to 0. A value of 1 while that
     * text is already showing keeps the text and time and holds the counter at 0. Any other value
     * is stored as given. Example: values 1 to 5 are stored, 6 resets to 0, and a later 1 stays 0
     * because the text is already sin_informacion.
     */
    public void setSinActualizar(Context ctx,int sinActualizar) {
        if(sinActualizar==6){
            setTextoLLegadaParada(ctx.getString(R.string.sin_informacion));
            setTiempoLLegadaParada(1000);
            mSinActualizar=0;
        }else if(getTextoLLegadaParada()!=null && getTextoLLegadaParada().equals(ctx.getString(R.string.sin_informacion)) && sinActualizar==1){
            setTextoLLegadaParada(ctx.getString(R.string.sin_informacion));
            setTiempoLLegadaParada(1000);
            mSinActualizar=0;
        }else {
            mSinActualizar = sinActualizar;
        }
    }

    public String getTextoLLegadaParada() {
        return mTextoLLegadaParada;
    }

    public void setTextoLLegadaParada(String textoLLegadaParada) {
        mTextoLLegadaParada = textoLLegadaParada;
    }

    public long getIdLinea() {
        return mIdLinea;
    }

    public void setIdLinea(long idLinea) {
        mIdLinea = idLinea;
    }

    public String getCodigo() {
        return mCodigo;
    }

    public void setCodigo(String codigo) {
        mCodigo = codigo;
    }

    public String getCodigoPanel() {
        return mCodigoPanel;
    }

    public void setCodigoPanel(String codigoPanel) {
        mCodigoPanel = codigoPanel;
    }

    /**
     * Trims the stored name and throws if it is null; getmNombre returns the untrimmed value.
     */
    public String getNombre() {
        return mNombre.trim();
    }

    public void setNombre(String nombre) {
        mNombre = nombre;
    }

    public String getColorFondo() {
        return mColorFondo;
    }

    public void setColorFondo(String colorFondo) {
        mColorFondo = colorFondo;
    }

    public String getColorTexto() {
        return mColorTexto;
    }

    public void setColorTexto(String colorTexto) {
        mColorTexto = colorTexto;
    }

    public String getFechaAlta() {
        return mFechaAlta;
    }

    public void setFechaAlta(String fechaAlta) {
        mFechaAlta = fechaAlta;
    }

    /**
     * The only accessors for mFechaBaja; there is no unprefixed getter for it.
     */
    public String getmFechaBaja() {
        return mFechaBaja;
    }

    public void setmFechaBaja(String mFechaBaja) {
        this.mFechaBaja = mFechaBaja;
    }

    /**
     * Value 1000 is what the constructors and setSinActualizar store when there is no arrival
     * data.
     */
    public int getTiempoLLegadaParada() {
        return mTiempoLLegadaParada;
    }

    public void setTiempoLLegadaParada(int tiempoLLegadaParada) {
        mTiempoLLegadaParada = tiempoLLegadaParada;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Reads and writes the same field as getIdLinea and setIdLinea, so a change through either
     * pair shows in both.
     */
    public long getmIdLinea() {
        return mIdLinea;
    }

    public void setmIdLinea(long mIdLinea) {
        this.mIdLinea = mIdLinea;
    }

    public String getmCodigo() {
        return mCodigo;
    }

    public void setmCodigo(String mCodigo) {
        this.mCodigo = mCodigo;
    }

    public String getSufijo() {
        return sufijo;
    }

    public void setSufijo(String sufijo) {
        this.sufijo = sufijo;
    }

    public String getmCodigoPanel() {
        return mCodigoPanel;
    }

    public void setmCodigoPanel(String mCodigoPanel) {
        this.mCodigoPanel = mCodigoPanel;
    }

    public String getmNombre() {
        return mNombre;
    }

    public void setmNombre(String mNombre) {
        this.mNombre = mNombre;
    }

    public String getmColorFondo() {
        return mColorFondo;
    }

    public void setmColorFondo(String mColorFondo) {
        this.mColorFondo = mColorFondo;
    }

    public String getmColorTexto() {
        return mColorTexto;
    }

    public void setmColorTexto(String mColorTexto) {
        this.mColorTexto = mColorTexto;
    }

    public String getmFechaAlta() {
        return mFechaAlta;
    }

    public void setmFechaAlta(String mFechaAlta) {
        this.mFechaAlta = mFechaAlta;
    }

    /**
     * Same field as getTextoLLegadaParada, which setSinActualizar also compares against.
     */
    public String getmTextoLLegadaParada() {
        return mTextoLLegadaParada;
    }

    public void setmTextoLLegadaParada(String mTextoLLegadaParada) {
        this.mTextoLLegadaParada = mTextoLLegadaParada;
    }

    public int getmTiempoLLegadaParada() {
        return mTiempoLLegadaParada;
    }

    public void setmTiempoLLegadaParada(int mTiempoLLegadaParada) {
        this.mTiempoLLegadaParada = mTiempoLLegadaParada;
    }

    public int getmSinActualizar() {
        return mSinActualizar;
    }

    public void setmSinActualizar(int mSinActualizar) {
        this.mSinActualizar = mSinActualizar;
    }

    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(String codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }
}
