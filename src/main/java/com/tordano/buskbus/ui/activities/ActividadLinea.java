/*
 * Shows one bus line on a Google map. onCreate reads idlinea and empresa from the intent, loads
 * the line's name and colour, and requests the map. When the map is ready, crearListeners wires
 * the map and button listeners. A posted Runnable then moves the camera and calls buscarparadas,
 * which adds a marker for each stop and a polyline for each in-service trayecto and fits the
 * camera to the collected points. The same Runnable then adds markers from Config.listaCajeros.
 * Every marker is recorded with an id in hashmap and with a stop flag in hashmapParada, and the
 * info-window listener uses both to open ActividadParada for stops only, while the info button
 * opens ActividadListado with the line's trayectos.
 */
package com.tordano.buskbus.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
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
import com.tordano.buskbus.services.SyncEndListener;
import com.tordano.buskbus.services.SyncService;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.util.DatosFicha;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ActividadLinea extends FragmentActivity {

    SupportMapFragment mapa;
    String empresa;
    LinearLayout botonInformacion;
    TextView nombreLinea;
    /**
     * Map handed over by onMapReady; it stays null until then, so every method that draws on it or
     * moves its camera runs only from that callback.
     */
    GoogleMap m;
    Context contexto;
    /**
     * Bounds of the info button in its parent's coordinates, captured on ACTION_DOWN and tested on
     * the later UP and MOVE events.
     */
    Rect rect;
    long idLinea;
    /**
     * Background colour of the line, set by extraerDatosLinea and read by trazarLinea for each
     * polyline.
     */
    String color;
    /**
     * Maps each marker to an id: a stop id for stop markers, or a DatosFicha id for markers from
     * Config.listaCajeros.
     */
    private HashMap<Marker, Long> hashmap = new HashMap<>();
    /**
     * Maps each marker to true for stops and false for Config.listaCajeros markers; every marker
     * added here goes into both maps, so the info-window lookups by marker find an entry.
     */
    private HashMap<Marker, Boolean> hashmapParada = new HashMap<>();
    /**
     * Points gathered across all drawn trayectos for centering, followed by the
     * Config.listaCajeros points appended afterwards.
     */
    ArrayList<LatLng> locations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.actividad_linea);
        contexto = this;
        // getDatos runs before extraerDatosLinea, which queries by idLinea, and findViews comes
        // before it because extraerDatosLinea writes into nombreLinea.
        getDatos();
        findViews();
        ponerFuentes();
        extraerDatosLinea();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void crearListeners() {
        m.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The marker's id is unboxed here; for stops it becomes the idParada extra for
                // ActividadParada, while taps on other markers open nothing.
                long idParada = hashmap.get(marker);

                boolean esParada = hashmapParada.get(marker);
                if (esParada) {
                    Intent i = new Intent(ActividadLinea.this, ActividadParada.class);
                    i.putExtra("idParada", idParada);

                    startActivity(i);
                }

            }
        });
        botonInformacion.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press the button shrinks to 90% around its centre and fades to half opacity
                // over 100 ms; setFillAfter keeps that pressed look until another animation or
                // clearAnimation replaces it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ScaleAnimation scale = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, botonInformacion.getWidth() / 2, v.getHeight() / 2);
                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
                    AnimationSet set = new AnimationSet(false);
                    set.addAnimation(alpha);
                    set.addAnimation(scale);
                    set.setFillAfter(true);
                    set.setDuration(100);
                    botonInformacion.startAnimation(set);
                    // v is botonInformacion, so rect holds the button's frame in parent
                    // coordinates; adding v.getLeft() and v.getTop() to the event's view-local x
                    // and y puts later touches in the same coordinates.
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On a release inside the frame the button animates back to full size and
                    // opacity, and ActividadListado starts only when that 100 ms animation ends.
                    if (event.getAction() == MotionEvent.ACTION_UP && rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, botonInformacion.getWidth() / 2, botonInformacion.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
                        AnimationSet set = new AnimationSet(false);
                        set.addAnimation(alpha);
                        set.addAnimation(scale);
                        set.setFillAfter(true);
                        set.setDuration(100);
                        set.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                Intent i = new Intent(ActividadLinea.this, ActividadListado.class);
                                // The listado screen is told through destino and idlinea to show
                                // the trayectos of this line.
                                i.putExtra("destino", ActividadListado.LISTADO_TRAYECTOS);
                                i.putExtra("idlinea", idLinea);
                                startActivity(i);
                            }
                        });
                        botonInformacion.startAnimation(set);

                        return true;
                    }
                    // Lifted outside, or cancelled: the button comes back as it was.
                    v.clearAnimation();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the finger stays inside the frame, each move restarts the restore
                    // animation; every move event is consumed, inside or not.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        ScaleAnimation scale = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, botonInformacion.getWidth() / 2, botonInformacion.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
                        AnimationSet set = new AnimationSet(false);
                        set.addAnimation(alpha);
                        set.addAnimation(scale);
                        set.setFillAfter(true);
                        set.setDuration(100);
                        botonInformacion.startAnimation(set);
                        return true;
                    } else
                        return true;
                }
                // Other actions fall through to here, as do a release outside the frame and a
                // cancel after clearAnimation, and return false so the event is not consumed.
                return false;
            }
        });
    }



    private void getDatos() {
        // A missing idlinea becomes 0; a missing empresa is null, and then no stop row matches the
        // company check in buscarparadas.
        idLinea = getIntent().getLongExtra("idlinea", 0);
        empresa = getIntent().getStringExtra("empresa");
    }

    public void findViews() {
        mapa = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);


        // The map arrives asynchronously, and the listeners need m, so crearListeners waits for
        // this callback.
        mapa.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                m = googleMap;
                crearListeners();

                // The posted Runnable runs after onCreate has returned, by which point
                // extraerDatosLinea has set color for trazarLinea; the camera first jumps to the
                // configured centre at zoom 10 and stays there if no point is collected.
                mapa.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(Config.LATITUD_CENTRADO, Config.LONGITUD_CENTRADO), 10L);
                        m.moveCamera(yourLocation);

                        buscarparadas();
                        // This runs after buscarparadas has already called centrar, so these
                        // points do not change the framing.
                        buscarCajeros();
                    }
                });
            }
        });

        botonInformacion = (LinearLayout) findViewById(R.id.botoninformacion);
        nombreLinea = (TextView) findViewById(R.id.nombrelinea);
    }

    private void ponerFuentes() {
        ((TextView) findViewById(R.id.nombrelinea)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView) findViewById(R.id.txt_titulo)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.linea));
        ((TextView) findViewById(R.id.txt_informacion)).setTypeface(Typefaces.getNormalTypeface());
        // The back view behaves like the system back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void extraerDatosLinea() {


        String[] lineas = new String[]{
                "lineas.linea_id",
                "lineas.codigo",
                "lineas.nombre",
                "lineas.color_fondo",
                "lineas.color_texto",
                "lineas.fecha_alta",
                "lineas.fecha_baja",
                "lineas.codigo_empresa",
        };

        // Query by line id; if several rows come back, the last row's colour and name win. Columns
        // 0 to 7 follow the order of the lineas array.
        Cursor linea = getContentResolver().query(Contract.Lineas.buildLineaUriId(idLinea + ""), lineas, null, null, "linea_id");
        if (linea != null) {
            if (linea.moveToFirst()) {
                do {
                    Linea l = new Linea(linea.getLong(0));
                    l.setCodigo(linea.getString(1));
                    l.setNombre(linea.getString(2));
                    l.setColorFondo(linea.getString(3));
                    color = l.getColorFondo();
                    l.setColorTexto(linea.getString(4));
                    l.setFechaAlta(linea.getString(5));
                    l.setmFechaBaja(linea.getString(6));
                    l.setCodigoEmpresa(linea.getString(7));
                    l.setTextoLLegadaParada(getString(R.string.sin_informacion));
                    nombreLinea.setText(l.getNombre());
                } while (linea.moveToNext());

            }
            linea.close();
        }
    }

    private String optimizarTexto(String texto) {
        if (texto.contains("(")) {
            texto = texto.replace("(", "\n (");
        } else if (texto.contains(",")) {
            texto = texto.replace(",", "\n");
        }
        return texto;
    }

    /**
     * Busca las paradas por las que pasa el trayecto y los pintamos
     */
    private void buscarparadas() {
        String[] proyTrayecto = new String[]{
                "id_trayecto",
                "codigo"

        };
        // Trayectos of the line in id order; only those that pass Util.trayectoEnServicio with
        // their codigo get markers and a polyline.
        Cursor trayecto = getContentResolver().query(
                Contract.Trayectos.buildTrayectoUriIdLinea(idLinea + ""), proyTrayecto,
                null, null, "id_trayecto ASC");
        if (trayecto != null && trayecto.moveToFirst()) {
            do {
                if (Util.trayectoEnServicio(this, trayecto.getString(1))) {
                    // This local list shadows the field and holds one trayecto's points for its
                    // polyline; the field gathers the same points for every trayecto.
                    ArrayList<LatLng> locations = new ArrayList<LatLng>();
                    String[] proyParadas = new String[]{
                            "idparada",
                            "latitud",
                            "longitud",
                            "orden"
                    };
                    // Itinerary points are sorted by orden, so the polyline follows the route's
                    // stop order.
                    Cursor parada = getContentResolver().query(Contract.PuntosItinerario.buildPuntoUriIdTrayecto(trayecto.getString(0)), proyParadas, null, null, "orden");
                    if (parada != null && parada.moveToFirst()) {
                        do {
                            String[] proyDatosParada = new String[]{
                                    "id_parada",
                                    "paradas.codigo",
                                    "nombre_corto",
                                    "nombre_largo",
                                    "paradas.latitud",
                                    "paradas.longitud",
                                    "paradas.codigo_empresa",
                            };
                            // Stop details for the point's idparada; one marker is added per
                            // returned row, whatever its company.
                            Cursor datosParada = getContentResolver().query(
                                    Contract.Paradas.buildParadaUriId(parada.getLong(0)
                                            + ""), proyDatosParada, null, null,
                                    "nombre_corto");
                            // Starts true, so a point with no stop rows is still drawn; otherwise
                            // the last row decides. With empresa "A" and a row whose
                            // codigo_empresa is "B", the marker appears but the point is left out
                            // of both lists.
                            boolean esMismaEmpresa=true;
                            if (datosParada != null && datosParada.moveToFirst()) {
                                do {
                                   esMismaEmpresa=datosParada.getString(6).equals(empresa);
                                    Marker m1 = m
                                            .addMarker(new MarkerOptions()
                                                    .position(
                                                            new LatLng(datosParada
                                                                    .getDouble(4),
                                                                    datosParada
                                                                            .getDouble(5)))
                                                    .title(datosParada.getString(3)));

                                    hashmap.put(m1, datosParada.getLong(0));
                                    hashmapParada.put(m1, true);
                                } while (datosParada.moveToNext());
                            }
                            if (datosParada != null)
                                datosParada.close();
                            if(esMismaEmpresa) {
                                locations.add(new LatLng(parada.getDouble(1), parada.getDouble(2)));
                                this.locations.add(new LatLng(parada.getDouble(1), parada.getDouble(2)));
                            }
                        } while (parada.moveToNext());
                    }
                    if (parada != null)
                        parada.close();
                    // Draws one polyline per in-service trayecto from that trayecto's same-company
                    // points.
                    trazarLinea(locations);
                }
            } while (trayecto.moveToNext());
        }
        if (trayecto != null)
            trayecto.close();
        // The loop's local list is out of scope here, so this passes the field holding the points
        // of every drawn trayecto.
        centrar(locations);
    }

    /**
     * Buscamos todos los cajeros y los pintamos en el mapa
     */
    private void buscarCajeros() {


        for (int j = 0; j < Config.listaCajeros.size(); j++) {
            DatosFicha f = Config.listaCajeros.get(j);
            // Entries with a blank latitude or longitude are skipped; the others go through
            // Double.parseDouble, which throws NumberFormatException on non-numeric text.
            if (!f.getLatitud().trim().equals("") && !f.getLongitud().trim().equals("")) {
                BitmapDescriptor marcadorCajero = BitmapDescriptorFactory.fromResource(R.drawable.money_marker);
                Marker m1 = m
                        .addMarker(new MarkerOptions()
                                .position(
                                        new LatLng(Double.parseDouble(f
                                                .getLatitud()), Double
                                                .parseDouble(f.getLongitud())))
                                .title(f.getTitulo()).icon(marcadorCajero));
                // The id is turned into a String and parsed back as a long, so an id of 12 is
                // stored as 12L.
                hashmap.put(m1, Long.parseLong(f.getId() + ""));
                // false marks this marker as not a stop, so its info window opens nothing.
                hashmapParada.put(m1, false);
                locations.add(new LatLng(Double.parseDouble(f
                        .getLatitud()), Double
                        .parseDouble(f.getLongitud())));
            }
        }
    }

    /**
     * Centramos el mapa en todas las paradas del trayecto
     *
     * @param locations lista de las coordenadas de las paradas
     */
    private void centrar(ArrayList<LatLng> locations) {
        // LatLngBounds.Builder.build throws when nothing has been included, so an empty list
        // leaves the camera where it is.
        if (locations.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng l : locations
                    ) {
                builder.include(l);
            }
            // The bounds get 50 dp of padding, converted to pixels by Util.dpToPixel.
            m.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                    (int) Util.dpToPixel(50, contexto)));
            m.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Dibuja la linea por las coordenadas determinadas por parámetros
     *
     * @param locations lista de coordenadas por las que discurre la línea
     */
    private void trazarLinea(ArrayList<LatLng> locations) {

        PolylineOptions rectOptions = new PolylineOptions();
		/* Adds Location points */
        rectOptions.addAll(locations);
        // Each trayecto's polyline is 4 pixels wide.
        rectOptions.width(4f);
        // A colour of just "#" after trimming falls back to the gris_barra_horizontal resource;
        // anything else goes through Color.parseColor, so "#FF0000" draws red, and an unknown
        // format throws IllegalArgumentException.
        if (color.trim().equals("#")) {
            rectOptions
                    .color(getResources().getColor(R.color.gris_barra_horizontal));
        } else {
            rectOptions.color(Color.parseColor(color));
        }
		/* Adds the poly line as the overlay to the google map */
        m.addPolyline(rectOptions);
    }

    @Override
    protected void onPause() {
        // Before pausing, the activity gives SyncService a listener whose onSyncEnd does nothing.
        SyncService.setSyncEndListener(new SyncEndListener() {
            @Override
            public void onSyncEnd(boolean finalizado) {
            }
        });
        super.onPause();
    }

}
