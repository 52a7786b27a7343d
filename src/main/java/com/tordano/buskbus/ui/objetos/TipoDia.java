/*
 * Read-only record that Gson fills from one row of the tipo_dia answer; a missing key leaves 0 or
 * null.
 */
package com.tordano.buskbus.ui.objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson record of a day type (laborable, sábado, festivo...).
 */
public class TipoDia implements Serializable {

    @SerializedName("id_tipo_dia")
    private long id;

    /**
     * The code is text here, unlike the numeric codigo of ModeloServicioCabecera.
     */
    @SerializedName("codigo")
    private String codigo;

    @SerializedName("descripcion")
    private String descripcion;

    public TipoDia() {
    }

    public long getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
