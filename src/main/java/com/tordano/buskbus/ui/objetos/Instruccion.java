/*
 * Plain holder for one step of a route: instruction text, travel mode, duration, a list of
 * Polyline, and start and end coordinates. It has no SerializedName annotations, so any Gson
 * mapping uses the field names, such as modo_viaje, as JSON keys. ViewPagerAdapter reads the
 * instruction text and checks whether the travel mode contains "WALKING" to pick the page icon.
 */
package com.tordano.buskbus.ui.objetos;

import java.util.ArrayList;

public class Instruccion {

    private int general;
    private String instrucciones;
    /**
     * The getter and setter pass this list reference through, so a caller that changes the
     * returned list changes this object.
     */
    private ArrayList<Polyline> polyline;
    /**
     * Start and end positions are kept as separate latitude and longitude doubles and default to
     * 0.0 when never set.
     */
    private double ubicacion_inicial_latitud;
    /**
     * Duration stays a String and is not parsed into a number here.
     */
    private String duracion;
    /**
     * A null value makes ViewPagerAdapter throw when it calls contains on it.
     */
    private String modo_viaje;
    private double ubicacion_inicial_longitud;
    private double ubicacion_final_latitud;
    private double ubicacion_final_longitud;

    public int getGeneral() {
        return general;
    }

    public void setGeneral(int general) {
        this.general = general;
    }

    public String getInstrucciones() {
        return instrucciones;
    }

    public void setInstrucciones(String instrucciones) {
        this.instrucciones = instrucciones;
    }

    public ArrayList<Polyline> getPolyline() {
        return polyline;
    }

    public void setPolyline(ArrayList<Polyline> polyline) {
        this.polyline = polyline;
    }

    public double getUbicacion_inicial_latitud() {
        return ubicacion_inicial_latitud;
    }

    public void setUbicacion_inicial_latitud(double ubicacion_inicial_latitud) {
        this.ubicacion_inicial_latitud = ubicacion_inicial_latitud;
    }

    public String getDuracion() {
        return duracion;
    }

    public void setDuracion(String duracion) {
        this.duracion = duracion;
    }

    public String getModo_viaje() {
        return modo_viaje;
    }

    public void setModo_viaje(String modo_viaje) {
        this.modo_viaje = modo_viaje;
    }

    public double getUbicacion_inicial_longitud() {
        return ubicacion_inicial_longitud;
    }

    public void setUbicacion_inicial_longitud(double ubicacion_inicial_longitud) {
        this.ubicacion_inicial_longitud = ubicacion_inicial_longitud;
    }

    public double getUbicacion_final_latitud() {
        return ubicacion_final_latitud;
    }

    public void setUbicacion_final_latitud(double ubicacion_final_latitud) {
        this.ubicacion_final_latitud = ubicacion_final_latitud;
    }

    public double getUbicacion_final_longitud() {
        return ubicacion_final_longitud;
    }

    public void setUbicacion_final_longitud(double ubicacion_final_longitud) {
        this.ubicacion_final_longitud = ubicacion_final_longitud;
    }
}
