/*
 * Lists the stops within 100 metres of the device. onCreate loads the stops for the current date
 * from the content resolver, together with the lines that serve each stop, then starts location
 * updates and shows a waiting dialog. Each location update saves the position through Util,
 * filters the loaded stops by distance, replaces the list's adapter and closes the dialog. Updates
 * are delivered on the main thread's looper, so they cannot arrive before onCreate has set
 * listaparadas and alertDialog.
 */
package com.tordano.buskbus.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.adapters.AdapterListaParadas;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;

public class ParadasCercanas extends Activity {

    ListView listMenuDerecho;
    ArrayList<Parada> listaparadas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listado);
        ((TextView) findViewById(R.id.verlineaenelmapa)).setVisibility(View.GONE);
        listMenuDerecho = (ListView) findViewById(R.id.list_menu_derecho);

        Parada p;
        String[] projection = new String[]{"id_parada", "paradas.codigo",
                "nombre_corto", "nombre_largo",
                "paradas.latitud", "paradas.longitud"};

        // Stops are selected by the date from Util.myDateTimeCalendario and ordered by long name;
        // columns are read by position, in projection order.
        Cursor cursor = ParadasCercanas.this.getContentResolver().query(Contract.Paradas
                .buildParadaFechaUri(Util.myDateTimeCalendario()), projection, null, null,
                "nombre_largo");

        listaparadas = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                p = new Parada(cursor.getLong(0));
                p.setCodigo(cursor.getString(1));
                p.setNombreCorto(cursor.getString(2));
                p.setNombreLargo(cursor.getString(3));
                p.setLatitud(cursor.getDouble(4));
                p.setlongitud(cursor.getDouble(5));
                // Each stop costs one more query for its lines, and all of these queries run in
                // onCreate.
                p.setListaLineas(extraerLineas(p));
                listaparadas.add(p);

            } while (cursor.moveToNext());
        }

        cursor.close();

        comenzarLocalizacion();
        MostrarDialogo();

    }

    private void comenzarLocalizacion() {
        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        locListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Log.e("", "");
                // The position is saved as text before any filtering.
                Util.setLatitud(ParadasCercanas.this, "" + location.getLatitude());
                Util.setLongitud(ParadasCercanas.this, "" + location.getLongitude());

                // Keep only the stops within 100 metres of the current position
                ArrayList<Parada> paradasCercanas = new ArrayList<Parada>();
                for (int i = 0; i < listaparadas.size(); i++) {
                    Location locParada = new Location("");
                    locParada.setLatitude(listaparadas.get(i).getLatitud());
                    locParada.setLongitude(listaparadas.get(i).getlongitud());
                    // distanceTo gives metres: a stop 80.7 m away passes the test and its distance
                    // is stored truncated, as 80.
                    float distancia = location.distanceTo(locParada);
                    if (distancia <= 100) {
                        Parada pp = listaparadas.get(i);
                        // The same Parada objects stay in listaparadas, so each update overwrites
                        // the stored distance.
                        pp.setmDistancia((int) distancia);
                        paradasCercanas.add(pp);
                    }
                }
                // If no stop is in range the list is emptied: the earlier stops are no longer near.
                if (paradasCercanas.size() > 0) {
                    AdapterListaParadas adap = new AdapterListaParadas(
                            ParadasCercanas.this, R.layout.item_lista_paradas, paradasCercanas);
                    listMenuDerecho.setAdapter(adap);
                } else {
                    listMenuDerecho.setAdapter(null);
                }
                // The first update closes the waiting dialog.
                ParadasCercanas.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.cancel();
                    }
                });
            }

            public void onProviderDisabled(String provider) {
                Log.e("", "");
                // Whichever provider was switched off, network updates are then requested every 30
                // seconds with no minimum distance.
                locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000L, 0, locListener);
            }

            public void onProviderEnabled(String provider) {
                Log.e("", "");
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.e("", "");
            }
        };

        // Asks for GPS updates every 30 seconds with no minimum distance; if that request throws,
        // the network provider is used instead.
        try {
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000L, 0, locListener);
        } catch (Exception e) {
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000L, 0, locListener);
        }

    }

    private LocationManager locManager;
    private LocationListener locListener;

    @Override
    protected void onDestroy() {
        // The location updates end with the screen.
        if (locListener != null) locManager.removeUpdates(locListener);
        super.onDestroy();
    }

    /**
     * Waiting dialog shown until the location listener cancels it.
     */
    void MostrarDialogo() {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.aviso));
        alertDialog.setMessage(getString(R.string.buscandoparadascercanas));
        alertDialog.show();
    }

    AlertDialog alertDialog;

    /**
     * Returns the lines that serve stop p, ordered by linea_id. A row is skipped when contains
     * finds an equal Linea already listed, so what counts as a duplicate depends on Linea.equals.
     */
    ArrayList<Linea> extraerLineas(Parada p) {
        ArrayList<Linea> listaLineas = new ArrayList<>();
        String[] projection = new String[]{"lineas.linea_id", "lineas.codigo", "lineas.nombre",
                "lineas.color_fondo", "lineas.color_texto", "lineas.fecha_alta",
                "lineas.fecha_baja", "lineas.codigo_empresa"};
        Cursor cursorLineas = ParadasCercanas.this.getContentResolver().query(Contract.Lineas
                .buildLineaUriIdParada(p.getIdParada() + ""), projection, null, null, "linea_id");

        Linea l;
        if (cursorLineas.moveToFirst()) {
            do {
                l = new Linea(cursorLineas.getLong(0));
                l.setCodigo(cursorLineas.getString(1));
                l.setNombre(cursorLineas.getString(2));
                l.setColorFondo(cursorLineas.getString(3));
                l.setColorTexto(cursorLineas.getString(4));
                l.setFechaAlta(cursorLineas.getString(5));
                l.setmFechaBaja(cursorLineas.getString(6));
                l.setCodigoEmpresa(cursorLineas.getString(7));
                if (!listaLineas.contains(l))
                    listaLineas.add(l);
            } while (cursorLineas.moveToNext());
        }
        cursorLineas.close();
        return listaLineas;

    }
}
