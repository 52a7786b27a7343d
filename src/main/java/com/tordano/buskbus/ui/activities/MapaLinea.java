/*
 * Shows one bus line on a map. Once the map is ready and a location permission is held, it reads
 * the line named by the "idlinea" extra and its route points through the content resolver, draws
 * the route in the line's colour, adds a marker for each stop and each cash machine, and fits the
 * camera to the route. Two maps keyed by marker are shared between the drawing code and the info
 * window listener: one holds the id behind the marker, the other whether it is a stop. The first
 * location fix and any later move beyond a set distance clear the map and both maps, then draw
 * everything again.
 */
package com.tordano.buskbus.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.ui.objetos.Punto_Itinerario;
import com.tordano.buskbus.util.DatosFicha;
import com.tordano.buskbus.util.Typefaces;

import java.util.ArrayList;
import java.util.HashMap;

public class MapaLinea extends FragmentActivity {

    SupportMapFragment mapa;
    GoogleMap googleMap;
    ArrayList<LatLng> puntos;
    Linea linea;
    /**
     * Id behind each marker: the stop id for stop markers and the cash machine id for cash machine
     * markers; read when an info window is tapped.
     */
    private HashMap<Marker, Long> hashmap = new HashMap<Marker, Long>();
    /**
     * True for stop markers and false for cash machine markers, with the same keys as hashmap, so
     * a tapped marker is looked up in both.
     */
    private HashMap<Marker,Boolean> hashmapParada = new HashMap<Marker, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.mapa);
        mapa = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Every drawing step is started from this callback, after googleMap has been set.
        mapa.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                MapaLinea.this.googleMap = googleMap;
                // Either fine or coarse location is enough to go on; with neither granted, none of
                // the setup below runs.
                if (ActivityCompat.checkSelfPermission(MapaLinea.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(MapaLinea.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                        .PERMISSION_GRANTED) {
                } else {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Both adding methods put each new marker into both maps, so a tapped
                            // marker has an id and a stop flag.
                            long lId = hashmap.get(marker);
                            boolean isParada = hashmapParada.get(marker);
                            // Only stop markers open the stop screen; cash machine markers do nothing
                            if (isParada == true) {
                                Intent intent = new Intent(MapaLinea.this, ActividadParada.class);
                                // The id is passed as a long under the "idParada" key.
                                intent.putExtra("idParada", lId);
                                MapaLinea.this.startActivity(intent);
                            }
                        }
                    });
                    findViewById(R.id.contentcomollegar).setVisibility(View.GONE);
                    // Registers the location listener and places the cash machine markers now; the
                    // route itself is drawn later by the posted Runnable.
                    comenzarLocalizacion();
                    if (getIntent().getExtras() != null) {
                        // With extras present but no "idlinea" key the id is -1; with no extras at
                        // all it keeps the field default of 0.
                        idLinea = getIntent().getExtras().getLong("idlinea", -1);
                    }

                    String[] projection;
                    projection = new String[]{"linea_id", "codigo", "nombre", "color_fondo",
                            "color_texto", "fecha_alta", "fecha_baja", "codigo_empresa"};
                    // Columns are read below by position, so their order in projection must match
                    // the getLong and getString indexes.
                    Cursor cursor = MapaLinea.this.getContentResolver().query(Contract.Lineas
                            .buildLineaUriId(idLinea + ""), projection, null, null, "linea_id");

                    Linea l;
                    ArrayList<Linea> listaLineas = new ArrayList<>();
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                l = new Linea(cursor.getLong(0));
                                l.setCodigo(cursor.getString(1));
                                l.setNombre(cursor.getString(2));
                                l.setColorFondo(cursor.getString(3));
                                l.setColorTexto(cursor.getString(4));
                                l.setFechaAlta(cursor.getString(5));
                                l.setmFechaBaja(cursor.getString(6));
                                l.setCodigoEmpresa(cursor.getString(7));
                                listaLineas.add(l);
                            } while (cursor.moveToNext());
                        }
                    }

                    cursor.close();

                    TextView txtTitulo = (TextView) findViewById(R.id.txt_titulo);
                    // The first row is taken as the line, and its name becomes the title.
                    txtTitulo.setText(listaLineas.get(0).getNombre());
                    txtTitulo.setTypeface(Typefaces.getNormalTypeface());
                    ImageView imgBack = (ImageView) findViewById(R.id.back);
                    imgBack.setClickable(true);

                    imgBack.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });

                    // linea must be set before TrazarLinea runs, because the polyline colour is
                    // read from it.
                    linea = listaLineas.get(0);

                    projection = new String[]{"idparada", "latitud", "longitud"};
                    // Points come back ordered by id_punto, which is the order the polyline joins
                    // them in.
                    Cursor cursorPuntos = MapaLinea.this.getContentResolver().query(Contract.PuntosItinerario
                                    .buildPuntoUriIdLinea(idLinea + ""),
                            projection, null, null, "id_punto");

                    ArrayList<Punto_Itinerario> listaPuntos = new ArrayList<>();
                    if (cursorPuntos.moveToFirst()) {
                        do {
                            Punto_Itinerario itin = new Punto_Itinerario();
                            itin.setIdParada(cursorPuntos.getLong(0));
                            itin.setLatitud(cursorPuntos.getDouble(1));
                            itin.setlongitud(cursorPuntos.getDouble(2));
                            listaPuntos.add(itin);
                        } while (cursorPuntos.moveToNext());
                    }
                    cursorPuntos.close();

                    // puntos is kept in a field so the location listener can draw the route again
                    // later.
                    puntos = new ArrayList<LatLng>();
                    for (Punto_Itinerario punto : listaPuntos) {
                        puntos.add(new LatLng(punto.getLatitud(), punto.getlongitud()));
                    }


                    // Drawing is posted to the map view's queue, so it runs on the UI thread after
                    // this callback returns.
                    mapa.getView().post(new Runnable() {

                        @Override
                        public void run() {
                            TrazarLinea(puntos);

                        }
                    });

                }
            }
        });
    }

    /**
     * Position at the last redraw; null until the first fix, and that first fix always triggers a
     * redraw.
     */
    Location locAnterior;
    /**
     * Draws the route 4 pixels wide, then adds the stop markers and centres the camera through
     * obtenerParadas. A background colour that is just "#" after trimming falls back to a grey
     * resource. Any other value goes to Color.parseColor, which reads forms such as "#RRGGBB" and
     * throws on text it cannot parse.
     */
    void TrazarLinea(ArrayList<LatLng> puntos) {

        PolylineOptions polylineOpt = new PolylineOptions();
        polylineOpt.addAll(puntos);
        polylineOpt.width(4);
        if (linea.getColorFondo().trim().equals("#"))
            polylineOpt.color(getResources().getColor(R.color.gris_barra_horizontal));
        else
            polylineOpt.color(Color.parseColor(linea.getColorFondo()));


        googleMap.addPolyline(polylineOpt);

        obtenerParadas();
    }

    /**
     * Fits the camera to the bounding box of all route points, with 200 pixels of padding; with no
     * points, the camera stays where it is.
     */
    void Centrar(ArrayList<LatLng> puntos) {
        if (puntos.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (LatLng punto : puntos)
                builder.include(punto);

            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        }
    }

    /**
     * Redraws the map on the first fix, and after that only when the device is more than
     * Config.DISTANCIA_CENTRAR_MAPAS metres from the position of the last redraw. Smaller moves
     * leave locAnterior unchanged, so drift adds up. For a threshold of 100 m, two moves of 60 m
     * in one direction are 60 m and then 120 m from locAnterior, so only the second one redraws.
     */
    private void comenzarLocalizacion() {
        googleMap.setOnMyLocationChangeListener(
                new GoogleMap.OnMyLocationChangeListener() {

                    @Override
                    public void onMyLocationChange(Location myLoc) {
                        if (locAnterior == null) {
                            locAnterior = myLoc;
                            if (googleMap != null) {
                                // clear() removes every marker and polyline, cash machine markers
                                // included; the route, the stops and the cash machines are added
                                // back, with new map entries.
                                googleMap.clear();
                                hashmap.clear();
                                hashmapParada.clear();
                            }
                            // With no route points, the route, the stop markers and the centring
                            // are all skipped.
                            if (puntos.size() > 0)
                                TrazarLinea(puntos);
                            buscarCajeros();
                        } else {
                            if (myLoc.distanceTo(locAnterior) > Config.DISTANCIA_CENTRAR_MAPAS) {
                                locAnterior = myLoc;
                                if (googleMap != null) {
                                    googleMap.clear();
                                    hashmap.clear();
                                    hashmapParada.clear();
                                }
                                if (puntos.size() > 0)
                                    TrazarLinea(puntos);
                                buscarCajeros();
                            }
                        }
                    }
                });

        // Cash machines are placed once here, before any location fix arrives.
        buscarCajeros();

    }

    /**
     * Adds a money-icon marker for each entry of Config.listaCajeros and records it as a non-stop
     * marker. An entry whose latitude or longitude is blank after trimming is skipped; a
     * non-numeric value makes Double.parseDouble throw.
     */
    private void buscarCajeros() {
        for (int i = 0; i < Config.listaCajeros.size(); i++) {
            DatosFicha cajero = Config.listaCajeros.get(i);
            if (cajero.getLatitud().trim().equals("") || cajero.getLongitud().trim().equals(""))
                continue;


            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.money_marker);

            Marker m = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double
                    .parseDouble(cajero.getLatitud()), Double.parseDouble(cajero.getLongitud()))).title(cajero.getTitulo()).icon
                    (icon));

            // The id is turned into text and parsed back, so a Long is stored whatever type getId
            // returns, provided its text is a whole number.
            hashmap.put(m, Long.parseLong(cajero.getId() + ""));
            hashmapParada.put(m, false);
        }
    }

    /**
     * Queries the stops of idLinea ordered by long name, adds a marker titled with each long name
     * and records it as a stop, then centres the camera on the route points. Columns are read by
     * position: 0 id, 1 code, 2 short name, 3 long name, 4 latitude, 5 longitude.
     */
    private void obtenerParadas() {
        String[] projection;


        projection = new String[]{"id_parada", "paradas.codigo",
                "nombre_corto", "nombre_largo",
                "paradas.latitud", "paradas.longitud"};

        Cursor cursor = MapaLinea.this.getContentResolver().query(Contract.Paradas
                .buildParadaUriLineaId(idLinea + ""), projection, null, null, "nombre_largo");

        Parada p;
        ArrayList<Parada> listaParadas = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                p = new Parada(cursor.getLong(0));
                p.setCodigo(cursor.getString(1));
                p.setNombreCorto(cursor.getString(2));
                p.setNombreLargo(cursor.getString(3));
                p.setLatitud(cursor.getDouble(4));
                p.setlongitud(cursor.getDouble(5));

                Location locParada = new Location("");
                locParada.setLatitude(p.getLatitud());
                locParada.setLongitude(p.getlongitud());

                listaParadas.add(p);
                Marker m = googleMap.addMarker(new MarkerOptions().position(new LatLng(p
                        .getLatitud(), p.getlongitud())).title(p
                        .getNombreLargo()));
                hashmap.put(m, p.getIdParada());
                hashmapParada.put(m, true);
            } while (cursor.moveToNext());
        }

        cursor.close();

        Centrar(puntos);
    }

    /**
     * Line id taken from the intent in the map callback; queries here build their URIs from its
     * text form.
     */
    long idLinea;
}
