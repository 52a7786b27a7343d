/*
 * Mutable point that code fills field by field through setters. Unlike PuntoPaso it carries no
 * SerializedName names, so JSON keys must match the Java field names.
 */
package com.tordano.buskbus.ui.objetos;

import java.io.Serializable;

/**
 * Un punto de la polilínea de un paso de ruta.
 */
public class Polyline implements Serializable {

    private double latitud;
    private double longitud;

    public Polyline() {
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }
}
