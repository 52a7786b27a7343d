/*
 * Plain bean with a getter and setter per field and no SerializedName names, so any JSON must use
 * the Java field names. It is the row type of RespuestaCajeros and of Config.listaCajeros. The
 * coordinates stay strings and must be parsed to numbers before they can place a marker.
 */
package com.tordano.buskbus.util;

import java.io.Serializable;

/**
 * Ficha de un cajero: título, texto y coordenadas (como texto) de su marcador.
 */
public class DatosFicha implements Serializable {

    private int id;
    private String tipo;
    private String titulo;
    private String texto;
    private String latitud;
    private String longitud;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }
}
