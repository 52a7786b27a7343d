/*
 * Serializable calendar entry filled by Gson, where each SerializedName binds a field to its JSON
 * key; for example, "id_registro_calendario" fills id. The date stays the raw String from the JSON
 * and is not parsed. Serializable lets whole objects go into Intent extras or Bundles.
 */
package com.tordano.buskbus.ui.objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Calendario implements Serializable {

    @SerializedName("id_registro_calendario")
    private long id;

    @SerializedName("codigo_tipo_dia")
    private String codigoTipoDia;

    @SerializedName("descripcion")
    private String descripcion;

    @SerializedName("id_tipo_dia")
    private long idTipoDia;

    @SerializedName("fecha")
    private String fecha;

    /**
     * Leaves every field at 0 or null until Gson or a setter fills it.
     */
    public Calendario() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdTipoDia() {
        return idTipoDia;
    }

    public void setIdTipoDia(long idTipoDia) {
        this.idTipoDia = idTipoDia;
    }

    public String getCodigoTipoDia() {
        return codigoTipoDia;
    }

    public void setCodigoTipoDia(String codigoTipoDia) {
        this.codigoTipoDia = codigoTipoDia;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
