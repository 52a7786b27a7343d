/*
 * Read-only record that Gson fills from one row of the cabeceras answer, key by key through the
 * SerializedName names. Getters only expose the values. A missing key leaves its field at the Java
 * default: 0 for the numbers and null for the strings.
 */
package com.tordano.buskbus.ui.objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson record for one service header: the line it serves and the day letters it runs on.
 */
public class ModeloServicioCabecera implements Serializable {

    @SerializedName("id_modelo_servicio_cabecera")
    private long id;

    @SerializedName("codigo")
    private long codigo;

    /**
     * Numeric id of the line this header belongs to.
     */
    @SerializedName("id_linea")
    private long idLinea;

    /**
     * Day letters, e.g. "LMXJV".
     */
    @SerializedName("dias")
    private String dias;

    @SerializedName("descripcion")
    private String descripcion;

    /**
     * Kept as a raw string; the Gson date pattern set in Api applies only to fields typed Date.
     */
    @SerializedName("fecha_alta")
    private String fechaAlta;

    /**
     * Also a raw string, and null when the key is absent.
     */
    @SerializedName("fecha_baja")
    private String fechaBaja;

    public ModeloServicioCabecera() {
    }

    public long getId() {
        return id;
    }

    public long getCodigo() {
        return codigo;
    }

    public long getIdLinea() {
        return idLinea;
    }

    public String getDias() {
        return dias;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getFechaAlta() {
        return fechaAlta;
    }

    public String getFechaBaja() {
        return fechaBaja;
    }
}
