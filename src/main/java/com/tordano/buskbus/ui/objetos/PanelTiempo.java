/*
 * Arrival entry for one panel and stop, filled by Gson from SerializedName keys, with the line id,
 * stop id, minutes until arrival and a service id. The line id arrives as a String under
 * "id_linea", while Linea stores the same key as a long, so matching the two needs a conversion.
 * The stop name is transient, so Gson skips it and it is set only through the constructor or
 * setter. The arrival text has no annotation, so Gson would map it by its own field name.
 */
package com.tordano.buskbus.ui.objetos;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("UnnecessaryBoxing")
public class PanelTiempo {

    @SerializedName("id_panel_tiempo")
    private long mIdPanelTiempo;

    @SerializedName("id_linea")
    private String mIdLinea;

    /**
     * Gson skips transient fields by default, so this stays null after parsing unless set by hand.
     */
    private transient String mNombreParada;

    private String mTextoTiempoLlegada;

    @SerializedName("id_parada")
    private long mIdParada;

    /**
     * Filled from "tiempo_llegada_minutos"; defaults to 0 when the key is missing.
     */
    @SerializedName("tiempo_llegada_minutos")
    private int mTiempoLlegada;

    @SerializedName("id_servicio_trayecto")
    private String idServicioTrayecto;

    public PanelTiempo(){

    }

    /**
     * Builds an entry known only by panel id, with every other field at 0 or null.
     */
    public PanelTiempo(long idPanel){
        mIdPanelTiempo=idPanel;
    }

    /**
     * Leaves the line id, the arrival text and the service id null.
     */
    public PanelTiempo(long idPanel,String nombre,long idParada,int tiempoLlegada){
        mIdPanelTiempo=idPanel;
        mNombreParada=nombre;
        mIdParada=idParada;
        mTiempoLlegada=tiempoLlegada;
    }

    public String getTextoTiempoLlegada() {
        return mTextoTiempoLlegada;
    }

    public void setTextoTiempoLlegada(String textoTiempoLlegada) {
        mTextoTiempoLlegada = textoTiempoLlegada;
    }

    public long getIdPanelTiempo() {
        return mIdPanelTiempo;
    }

    public void setIdPanelTiempo(long idPanelTiempo) {
        mIdPanelTiempo = idPanelTiempo;
    }

    public String getIdLinea() {
        return mIdLinea;
    }

    public void setIdLinea(String mIdLinea) {
        this.mIdLinea = mIdLinea;
    }

    public String getNombreParada() {
        return mNombreParada;
    }

    public void setNombreParada(String nombreParada) {
        mNombreParada = nombreParada;
    }

    public long getIdParada() {
        return mIdParada;
    }

    public void setIdParada(long idParada) {
        mIdParada = idParada;
    }

    public int getTiempoLlegada() {
        return mTiempoLlegada;
    }

    public void setTiempoLlegada(int tiempoLlegada) {
        mTiempoLlegada = tiempoLlegada;
    }

    public String getIdServicioTrayecto() {
        return idServicioTrayecto;
    }

    public void setIdServicioTrayecto(String idServicioTrayecto) {
        this.idServicioTrayecto = idServicioTrayecto;
    }
}
