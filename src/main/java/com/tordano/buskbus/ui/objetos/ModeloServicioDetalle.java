/*
 * Serializable service detail row filled by Gson through SerializedName keys.
 * idModeloServicioCabecera holds the id of the header record the row belongs to, and each row
 * names a route code, a start time and a bus service, all kept as Strings. Serializable lets whole
 * objects go into Intent extras or Bundles.
 */
package com.tordano.buskbus.ui.objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModeloServicioDetalle implements Serializable{

    @SerializedName("id_modelo_servicio_detalle")
    private long id;

    /**
     * Filled from "id_modelo_servicio_cabecera"; rows with the same value belong to one header.
     */
    @SerializedName("id_modelo_servicio_cabecera")
    private long idModeloServicioCabecera;

    @SerializedName("codigo_trayecto")
    private String codigoTrayecto;

    /**
     * The start time stays a raw String, so sorting or comparing it works on text and not on time
     * values.
     */
    @SerializedName("hora_inicio")
    private String horaInicio;

    @SerializedName("servicio_autobus")
    private String servicioAutobus;

    /**
     * Leaves the ids at 0 and the strings null until Gson or the setters fill them.
     */
    public ModeloServicioDetalle() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdModeloServicioCabecera() {
        return idModeloServicioCabecera;
    }

    public void setIdModeloServicioCabecera(long idModeloServicioCabecera) {
        this.idModeloServicioCabecera = idModeloServicioCabecera;
    }

    public String getCodigoTrayecto() {
        return codigoTrayecto;
    }

    public void setCodigoTrayecto(String codigoTrayecto) {
        this.codigoTrayecto = codigoTrayecto;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getServicioAutobus() {
        return servicioAutobus;
    }

    public void setServicioAutobus(String servicioAutobus) {
        this.servicioAutobus = servicioAutobus;
    }
}
