/*
 * Reacts to location updates for the main screen. Each new position is saved through Util; then a
 * worker thread keeps the stops within Config.DISTANCIA_PARADAS_CERCANAS of it, gathers their
 * distinct lines, publishes them as ActividadPrincipal.listaDeLineas and asks the UI thread to
 * redraw. It reads the static listaparadas, so the stops must already be loaded. When a provider
 * is disabled, it registers for network updates instead.
 */
package com.tordano.buskbus.ui.activities;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tordano.buskbus.Config;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;

class LocalizacionListener implements LocationListener {

    final ActividadPrincipal principal;

    LocalizacionListener(ActividadPrincipal principal) {
        this.principal = principal;
    }

    @Override
    public void onLocationChanged(final Location location) {
        Util.setLatitud(principal, location.getLatitude() + "");
        Util.setLongitud(principal, location.getLongitude() + "");

        final LocalizacionListener listenerLocalizacion = this;

        new Thread(() -> {
            // Creamos el objeto Location que utilizaremos para comparar
            ArrayList<Parada> listaParadasCercanas = new ArrayList<>();
            // The lines are gathered in this computation's own list, which then replaces the
            // shared one: drawing never sees a list that another fix is still filling.
            ArrayList<Linea> listaDeLineas = new ArrayList<>();

            for (int i = 0; i < ActividadPrincipal.listaparadas.size(); i++){
                Location locationParada = new Location("");
                locationParada.setLatitude(ActividadPrincipal.listaparadas.get(i).getLatitud());
                locationParada.setLongitude(ActividadPrincipal.listaparadas.get(i).getlongitud());

                // Distances are in metres, and each nearby stop's truncated distance is written
                // onto the shared Parada.
                float distance = location.distanceTo(locationParada);
                if (distance <= Config.DISTANCIA_PARADAS_CERCANAS){
                    Parada parada = ActividadPrincipal.listaparadas.get(i);
                    parada.setmDistancia((int) distance);
                    listaParadasCercanas.add(parada);
                }

            }

            // Each line is kept once, in the order first met among the nearby stops.
            for (int parada = 0; parada < listaParadasCercanas.size(); parada++){
                for (int linea = 0; linea < listaParadasCercanas.get(parada).getListaLineas().size(); linea++){
                    if (!listaDeLineas.contains(listaParadasCercanas.get(parada).getListaLineas().get(linea)))
                        listaDeLineas.add(listaParadasCercanas.get(parada).getListaLineas().get(linea));
                }
            }
            ActividadPrincipal.listaDeLineas = listaDeLineas;

            // Closes the activity's progress dialog and redraws the strip on the UI thread, since
            // views cannot be changed from the worker.
            listenerLocalizacion.principal.runOnUiThread(() -> {
                listenerLocalizacion.principal.progressDialog.cancel();
                listenerLocalizacion.principal.pintarLineasCercanas();
            });

        }).start();
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Registers the activity's listener with the network provider every 30 s, as
        // comenzarLocalizacion does in its fallback.
        principal.locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30*1000, 0, principal.locListener);
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
