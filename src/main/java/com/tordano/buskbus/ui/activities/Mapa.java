/*
 * Shows a Google map whose mode is chosen by intent extras: one stop with a route to it from the
 * user's position, every stop, the stops near the user, or the cajeros points. onResume waits for
 * the map asynchronously, reads idlinea and idparada, places the first markers and then listens
 * for location changes. Each accepted fix goes through procesarLocalizacion, which either requests
 * a route from the API or marks the nearby stops. A route becomes a ViewPager of steps, and the
 * selected page decides which step's polyline is drawn. Markers are tracked in two maps keyed by
 * Marker, and centrar refits the camera over either the cajeros points or the locations list.
 */
package com.tordano.buskbus.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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
import com.tordano.buskbus.comunicaciones.Api;
import com.tordano.buskbus.comunicaciones.MyCallback;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.PasoRuta;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaCajeros;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaRutas;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.adapters.ViewPagerAdapter;
import com.tordano.buskbus.ui.objetos.Instruccion;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.ui.objetos.Polyline;
import com.tordano.buskbus.util.DatosFicha;
import com.tordano.buskbus.util.Lang;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class Mapa extends FragmentActivity {
    Linea linea;
    /**
     * loc1 is the origin sent with the route request; locAnterior is the last fix that was
     * processed and is the reference for the movement threshold in comenzarLocalizacion.
     */
    Location loc1, locAnterior;
    ArrayList<Parada> listaparadas;
    /**
     * Entries are added for every marker placed and are never removed, so they remain after
     * m.clear() takes the markers off the map.
     */
    private HashMap<Marker, Long> hashmap = new HashMap<>();
    private HashMap<Marker, Boolean> hashmapParada = new HashMap<>();
    /**
     * Both ids keep their default 0 until the map callback in onResume reads them from the extras,
     * where -1 means absent.
     */
    long idLinea, idParada;
    GoogleMap m;
    AlertDialog alertDialog;
    /**
     * Set by comenzarBusqueda only when the requested stop appears in its query; while it is null,
     * procesarLocalizacion frames the user instead of requesting a route.
     */
    LatLng lParadaMostrar;
    SupportMapFragment mapa;
    /**
     * locations holds the points framed outside cajeros mode and is replaced on each processed
     * fix; cajeros is appended on every buscarCajeros call, so repeated calls add the same points
     * again.
     */
    ArrayList<LatLng> locations = new ArrayList<>(), cajeros = new ArrayList<>();
    public static final String TAG_MOSTRAR_PARADAS = "mostrar_paradas";


    //COMO LLEGAR
    LinearLayout contentcomollegar;
    /**
     * listaInstrucciones keeps every step of the last route; listaInstruccionesFinales keeps the
     * steps shown in the pager, and the arrows and pintarPolilineas index into it.
     */
    public static ArrayList<Instruccion> listaInstrucciones;
    public static ArrayList<Instruccion> listaInstruccionesFinales = new ArrayList<>();
    ImageView rePager, avPager;
    ViewPager pager;
    ViewPagerAdapter pagerAdapter;
    /**
     * posicionPager is updated by the arrow clicks and by page scrolling; positionPolilines
     * records the last selected page.
     */
    int posicionPager = 0, positionPolilines = 0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, so the action bar feature is requested
        // first and then hidden.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        setContentView(R.layout.mapa);
        if (getIntent().getExtras() != null) {
            if (idParada == -1 && idLinea == -1) {
                contentcomollegar.setVisibility(View.GONE);
            }
        }
        // Only the fragment is found here; the GoogleMap itself is obtained later, in onResume.
        mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        contentcomollegar = (LinearLayout) findViewById(R.id.contentcomollegar);

        rePager = (ImageView) findViewById(R.id.re_pager);
        avPager = (ImageView) findViewById(R.id.av_pager);

        // The back arrow stops at page 0 and is dimmed to 0.3 there. The forward arrow is always
        // restored, because a step back leaves a next page: going from page 2 to page 1 of 3
        // leaves both arrows at full alpha.
        rePager.setOnClickListener(view -> {
            if (posicionPager > 0)
                posicionPager--;
            avPager.setAlpha(1.0f);
            if (posicionPager == 0)
                rePager.setAlpha(0.3f);
            else
                rePager.setAlpha(1.0f);
            pager.setCurrentItem(posicionPager);
        });
        // The forward arrow stops at the last page and dims there: with 3 steps, going from page 1
        // to page 2 equals size - 1, so avPager drops to 0.3.
        avPager.setOnClickListener(view -> {
            if (posicionPager < listaInstruccionesFinales.size() - 1)
                posicionPager++;
            rePager.setAlpha(1.0f);
            if (posicionPager == listaInstruccionesFinales.size() - 1)
                avPager.setAlpha(0.3f);
            else
                avPager.setAlpha(1.0f);
            pager.setCurrentItem(posicionPager);
        });
        TextView txt_titulo = (TextView) findViewById(R.id.txt_titulo);
        txt_titulo.setTypeface(Typefaces.getNormalTypeface());
        txt_titulo.setText(getIntent().getExtras().getString("titulo"));

        findViewById(R.id.back).setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posting to rePager defers getMapAsync until the view queue runs. Because this runs on
        // every resume, the map setup and the listeners are registered again each time the
        // activity returns.
        rePager.post(() -> mapa.getMapAsync(googleMap -> {
            m = googleMap;

            // Starts on the configured centre at zoom 10, before any marker-based framing replaces
            // it.
            CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(new LatLng(Config.LATITUD_CENTRADO, Config.LONGITUD_CENTRADO), 10);
            m.moveCamera(zoom);

            if (getIntent().getExtras() != null) {
                idLinea = getIntent().getExtras().getLong("idlinea", -1);
                idParada = getIntent().getExtras().getLong("idparada", -1);

                // This runs before comenzarLocalizacion registers its listener, so lParadaMostrar
                // is already resolved when the first fix reaches procesarLocalizacion.
                if (idParada != -1)
                    comenzarBusqueda();
                // With neither id given, the route panel is hidden and only the cajeros markers
                // are drawn.
                if (idParada == -1 && idLinea == -1) {
                    contentcomollegar.setVisibility(View.GONE);
                    buscarCajeros();
                }

                comenzarLocalizacion();
            }
            // hashmap gives each marker's id and hashmapParada tells stops (true) from cajeros
            // (false). Only stops open ActividadParada.
            // The route's Origen and Destino markers have no id and open nothing.
            m.setOnInfoWindowClickListener(marker -> {
                if (hashmap != null && hashmapParada != null && hashmap.containsKey(marker)) {
                    long id = hashmap.get(marker);
                    if (hashmapParada.get(marker)) {
                        Intent i = new Intent(Mapa.this, ActividadParada.class);
                        i.putExtra("idParada", id);
                        startActivity(i);
                    }
                }
            });
            // Every-stops mode clears the map and marks each stop ordered by nombre_corto. Columns
            // 4 and 5 give the position, column 0 the id and column 3 the title, and the stops'
            // points are collected for framing.
            if (getIntent().getBooleanExtra(TAG_MOSTRAR_PARADAS, false)) {
                m.clear();
                String[] projection = new String[]{"id_parada", "paradas.codigo", "nombre_corto", "nombre_largo", "paradas.latitud", "paradas.longitud", "paradas.codigo_empresa"};
                Cursor cursor = getContentResolver().query(Contract.Paradas.buildParadaUri(), projection, null, null, "nombre_corto");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Marker marcadorPuesto = m.addMarker(new MarkerOptions()
                                .position(new LatLng(cursor.getDouble(4), cursor.getDouble(5)))
                                .title(cursor.getString(3)));
                        hashmap.put(marcadorPuesto, cursor.getLong(0));
                        hashmapParada.put(marcadorPuesto, true);

                        locations.add(new LatLng(cursor.getDouble(4), cursor.getDouble(5)));
                    } while (cursor.moveToNext());
                    // Framing happens only when the cursor returned at least one row.
                    centrar(locations);
                }
                if (cursor != null) cursor.close();
            }
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //Sin permisos de localizacion no se activa la capa de ubicacion
                return;
            }
            m.setMyLocationEnabled(true);
        }));

        // Cajeros mode fetches the list asynchronously, alongside the map setup above. On success
        // buscarCajeros draws the points; on any other status Config.listaCajeros is left as it
        // was.
        if (getIntent().getBooleanExtra("cajeros", false)) {
            findViewById(R.id.imagen_logo_unicaja).setVisibility(View.VISIBLE);
            Call call = Api.RaizApi.Usuario.get(this).getCajeros("empty");
            call.enqueue(new MyCallback((status, obj, call1, response, t) -> {
                switch (status) {
                    case SUCCESSFULL:
                        ArrayList<DatosFicha> cajeros = null;
                        if (response != null && response.body() != null) {
                            cajeros = ((RespuestaCajeros) response.body()).getCajeros();
                        }

                        // The global list is replaced even when the body is null, so an empty
                        // response removes the cajeros of an earlier load. Each entry is copied
                        // field by field into a new DatosFicha.
                        Config.listaCajeros = new ArrayList<>();
                        if (cajeros != null) {
                            for (DatosFicha o : cajeros) {
                                DatosFicha nuevo = new DatosFicha();
                                nuevo.setId(o.getId());
                                nuevo.setTipo(o.getTipo());
                                nuevo.setTitulo(o.getTitulo());
                                nuevo.setTexto(o.getTexto());
                                nuevo.setLatitud(o.getLatitud());
                                nuevo.setLongitud(o.getLongitud());
                                Config.listaCajeros.add(nuevo);
                            }
                        }

                        buscarCajeros();
                        break;
                    default:
                        break;
                }
            }));

        }
    }

    /**
     * Shows one warning dialog at a time by dismissing any dialog still showing. With conBoton the
     * accept button dismisses it; without it, the dialog has no button.
     */
    private void MostrarDialogo(String mensaje, final Boolean conBoton) {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
        if (conBoton) {
            alertDialog = new AlertDialog.Builder(this)
                    .setPositiveButton(getString(R.string.aceptar), (dialogInterface, i) -> alertDialog.dismiss())
                    .create();
        } else {
            alertDialog = new AlertDialog.Builder(this)
                    .create();
        }
        alertDialog.setTitle(getString(R.string.aviso));
        alertDialog.setMessage(mensaje);
        alertDialog.show();
    }

    /**
     * Requires loc1 and lParadaMostrar to be set, which procesarLocalizacion does before calling
     * here. It sends both coordinate pairs as strings, and the callback fills listaInstrucciones
     * and builds the step pager.
     */
    private void calcularRuta() {
        String idioma = Lang.getLanguage(this).toString();
        // The language code becomes "1" for es and "2" for en; any other code is sent unchanged.
        if (idioma.equals("es")) {
            idioma = "1";
        } else if (idioma.equals("en")) {
            idioma = "2";
        }

        //Mostrar progresscircle
        final ProgressDialog progressCircle = new ProgressDialog(this);
        // The progress circle cannot be cancelled by the user; it closes only when the callback
        // finishes.
        progressCircle.setCancelable(false);
        progressCircle.setMessage(getString(R.string.obteniendoruta));
        progressCircle.show();


        Call call = Api.RaizApi.Normal.get(this).getRuta(String.valueOf(loc1.getLatitude()), String.valueOf(loc1.getLongitude()), String.valueOf(lParadaMostrar.latitude), String.valueOf(lParadaMostrar.longitude), idioma);
        call.enqueue(new MyCallback((status, obj, call1, response, t) -> {
            switch (status) {
                case FAILURE:
                    // The dialog calls are wrapped in runOnUiThread inside the callback.
                    runOnUiThread(() -> {
                        MostrarDialogo(getString(R.string.nohayunarutadisponible), true);
                    });
                    break;
                case SUCCESSFULL:
                    listaInstrucciones = new ArrayList<>();
                    for (PasoRuta ruta : ((RespuestaRutas) response.body()).getPasosRuta()) {
                        Instruccion instruccion = new Instruccion();
                        instruccion.setModo_viaje(ruta.getModoViaje());
                        instruccion.setDuracion(ruta.getDuracion());
                        instruccion.setUbicacion_inicial_latitud(ruta.getUbicacionInicialLatitud());
                        instruccion.setUbicacion_inicial_longitud(ruta.getUbicacionInicialLongitud());
                        instruccion.setUbicacion_final_latitud(ruta.getUbicacionFinalLatitud());
                        instruccion.setUbicacion_final_longitud(ruta.getUbicacionFinalLongitud());
                        instruccion.setInstrucciones(ruta.getInstrucciones());
                        instruccion.setPolyline(Util.extraerPolyline(ruta.getPuntos()));
                        // getGeneral() must hold numeric text, because Integer.parseInt throws on
                        // anything else.
                        instruccion.setGeneral(Integer.parseInt(ruta.getGeneral()));
                        listaInstrucciones.add(instruccion);
                    }
                    // An empty step list gets the same no-route dialog as a failed request.
                    if (listaInstrucciones.size() > 0){
                        runOnUiThread(() -> {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            crearViewPagerInstrucciones();
                        });
                    } else {
                        runOnUiThread(() -> {
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                            MostrarDialogo(getString(R.string.nohayunarutadisponible), true);
                        });
                    }
                    break;
                case UNSUCCESSFULL:
                    runOnUiThread(() -> {
                        MostrarDialogo(getString(R.string.nohayunarutadisponible), true);
                    });
                    break;
                default:
                    break;
            }
            // This sits after the switch, so the progress circle closes for every status,
            // including unhandled ones.
            progressCircle.dismiss();
        }));
    }


    /**
     * The lint suppression covers the literal view id 10 given to the pager.
     */
    @SuppressLint("ResourceType")
    private void crearViewPagerInstrucciones() {
        listaInstruccionesFinales = new ArrayList<>();
        // A new route replaces the pager of the previous one.
        if (pager != null) contentcomollegar.removeView(pager);
        pager = new ViewPager(this);
        pager.setId(10);
        // The pager has zero width and weight 1, so its width comes from the layout's spare space;
        // its height is alto_view_pager.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.alto_view_pager), 1);
        pager.setLayoutParams(layoutParams);
        rePager.setVisibility(View.VISIBLE);
        avPager.setVisibility(View.VISIBLE);
        // Inserted at child index 1 of contentcomollegar, which the removeView above frees on the
        // next route.
        contentcomollegar.addView(pager, 1);

		/* SE DESCARTAN LOS PASOS GENERALES QUE SE HACEN ANDANDO */
        for (Instruccion instruccion : listaInstrucciones) {
            // Example: a step with general 1 and mode WALKING is dropped; general 1 with another
            // mode, or general 0 with WALKING, is kept.
            if (!(instruccion.getGeneral() == 1 && instruccion.getModo_viaje().contains("WALKING"))) {
                listaInstruccionesFinales.add(instruccion);
            }
        }

        pagerAdapter = new ViewPagerAdapter(this, listaInstruccionesFinales.size(), listaInstruccionesFinales);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        posicionPager = 0;
        rePager.setAlpha(0.3f);
        // A route of general walking steps alone leaves no step to draw.
        if (!listaInstruccionesFinales.isEmpty()) pintarPolilineas(0);
        // onPageScrolled keeps posicionPager and the arrow alpha in step with swipes;
        // onPageSelected redraws the map for the new page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int posicionPager) {
            }

            public void onPageScrolled(int posicionPager, float arg1, int arg2) {
                Mapa.this.posicionPager = posicionPager;
                if (Mapa.this.posicionPager == 0)
                    rePager.setAlpha(0.3f);
                else
                    rePager.setAlpha(1.0f);
                if (Mapa.this.posicionPager == listaInstruccionesFinales.size() - 1)
                    avPager.setAlpha(0.3f);
                else
                    avPager.setAlpha(1.0f);
            }

            public void onPageSelected(int posicionPager) {
                m.clear();
                buscarCajeros();
                positionPolilines = posicionPager;
                pintarPolilineas(posicionPager);
            }
        });
    }


    /**
     * The Origen marker always sits at the start of the first shown step and Destino at the end of
     * the selected step. Example: selecting page 2 puts Origen at step 0's start and Destino at
     * step 2's end, and frames only step 2's points.
     */
    private void pintarPolilineas(int position) {
        ArrayList<LatLng> points = new ArrayList<>();
        Instruccion instruccion = listaInstruccionesFinales.get(position);
        for (Polyline polyline : instruccion.getPolyline()) {
            points.add(new LatLng(polyline.getLatitud(), polyline.getLongitud()));
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(points);
        polylineOptions.width(4);
        polylineOptions.color(Color.parseColor("#3F51B5"));
        // Clearing removes the previous step's line and all markers, including stop markers;
        // cajeros are then redrawn before the new line is added.
        m.clear();
        buscarCajeros();
        m.addPolyline(polylineOptions);
        m.addMarker(new MarkerOptions().position(new LatLng(listaInstruccionesFinales.get(0).getUbicacion_inicial_latitud(), listaInstruccionesFinales.get(0).getUbicacion_inicial_longitud())).title("Origen"));
        m.addMarker(new MarkerOptions().position(new LatLng(instruccion.getUbicacion_final_latitud(), instruccion.getUbicacion_final_longitud())).title("Destino"));
        // In cajeros mode centrar ignores these points and frames the cajeros instead.
        centrar(points);
    }


    /**
     * idParada values 0 and -1 both mean no stop. With a stop, each processed fix sets a new
     * origin, clears the map, requests a fresh route and frames the stop together with the user.
     */
    private void procesarLocalizacion(Location loc) {
        if (idParada != -1 && idParada != 0) {
            if (lParadaMostrar != null) {
                loc1 = loc;
                if (m != null) {
                    m.clear();
                }
                locations = new ArrayList<>();
                buscarCajeros();
                calcularRuta();

                locations.add(lParadaMostrar);
                locations.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
                centrar(locations);
            } else {
                // The stop is not in service today: the user's position is framed.
                locations = new ArrayList<>();
                locations.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
                centrar(locations);
            }
        } else {
            // The every-stops view keeps its stop markers; the other modes are cleared.
            if (m != null) {
                if (!getIntent().getBooleanExtra(TAG_MOSTRAR_PARADAS, false))
                    m.clear();
            }
            buscarCajeros();
            // Only the plain mode, with neither cajeros nor every-stops set, zooms to level 20 on
            // the user and marks nearby stops.
            if (!getIntent().getBooleanExtra("cajeros", false) && !getIntent().getBooleanExtra(TAG_MOSTRAR_PARADAS, false)) {
                CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), 20);
                m.animateCamera(zoom);
            }
            // buscarCajeros above framed the previous locations list; this new list starts with
            // the user's position, and obtenerParadasCercanas adds the stops it finds before
            // framing.
            locations = new ArrayList<>();
            locations.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
            if (!getIntent().getBooleanExtra("cajeros", false) && !getIntent().getBooleanExtra(TAG_MOSTRAR_PARADAS, false))
                obtenerParadasCercanas(loc);
        }
    }

    private void comenzarLocalizacion() {
        // The first fix is always processed. Later fixes are processed only when they lie more
        // than Config.DISTANCIA_CENTRAR_MAPAS metres, as measured by distanceTo, from the last
        // processed fix, so small movements do not redraw or request a new route.
        m.setOnMyLocationChangeListener(location -> {
            if (locAnterior == null) {
                locAnterior = location;
                procesarLocalizacion(location);
            } else if (location.distanceTo(locAnterior) > Config.DISTANCIA_CENTRAR_MAPAS) {
                // Measured from the last fix used, as on the other map screens.
                locAnterior = location;
                procesarLocalizacion(location);
            }
        });
    }

    /**
     * Reads the stops from the URI built with Util.myDateTimeCalendario() and marks those within
     * Config.DISTANCIA_PARADAS_CERCANAS metres. Each one is added to listaparadas, to locations
     * and to both marker maps, and the final frame covers the user plus those stops.
     */
    private void obtenerParadasCercanas(Location location) {
        String[] projection = new String[]{"id_parada", "paradas.codigo", "nombre_corto", "nombre_largo", "paradas.latitud", "paradas.longitud"};
        Cursor cursor = getContentResolver().query(Contract.Paradas.buildParadaFechaUri(Util.myDateTimeCalendario()), projection, null, null, "nombre_largo");
        listaparadas = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Parada parada_local = new Parada(cursor.getLong(0));
                parada_local.setCodigo(cursor.getString(1));
                parada_local.setNombreCorto(cursor.getString(2));
                parada_local.setNombreLargo(cursor.getString(3));
                parada_local.setLatitud(cursor.getDouble(4));
                parada_local.setlongitud(cursor.getDouble(5));
                Location locationParada = new Location("");
                locationParada.setLatitude(parada_local.getLatitud());
                locationParada.setLongitude(parada_local.getlongitud());
                float distancia = location.distanceTo(locationParada);
                if (distancia <= Config.DISTANCIA_PARADAS_CERCANAS) {
                    // The distance is truncated to whole metres: 149.8 becomes 149.
                    parada_local.setmDistancia((int) distancia);
                    listaparadas.add(parada_local);
                    locations.add(new LatLng((parada_local).getLatitud(), (parada_local).getlongitud()));
                    Marker marker = m.addMarker(new MarkerOptions().position(new LatLng(parada_local.getLatitud(), parada_local.getlongitud())).title(parada_local.getNombreLargo()));
                    hashmap.put(marker, parada_local.getIdParada());
                    hashmapParada.put(marker, true);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        centrar(locations);
    }

    /**
     * Adds a marker with the money icon for every Config.listaCajeros entry that has both
     * coordinates, and skips entries where either is blank. Every call adds new markers and
     * appends to cajeros, then refits the camera on locations.
     */
    private void buscarCajeros() {
        for (int i = 0; i < Config.listaCajeros.size(); i++) {
            DatosFicha o = Config.listaCajeros.get(i);
            if (o.getLatitud().trim().equals("") || o.getLongitud().trim().equals(""))
                continue;
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.money_marker);
            // The coordinates are stored as strings, so Double.parseDouble throws if they are not
            // numeric.
            Marker nuevo = m.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(o.getLatitud()), Double.parseDouble(o.getLongitud())))
                    .title(o.getTitulo()).icon(bitmapDescriptor));
            // The id is turned into text and parsed back to a long: an id of 7 becomes "7" and
            // then 7L.
            hashmap.put(nuevo, Long.parseLong(o.getId() + ""));
            cajeros.add(new LatLng(Double.parseDouble(o.getLatitud()), Double.parseDouble(o.getLongitud())));
            hashmapParada.put(nuevo, false);
        }
        centrar(locations);
    }

    /**
     * The argument is used only outside cajeros mode; in cajeros mode the field cajeros is framed
     * instead. An empty list leaves the camera where it is, because LatLngBounds.Builder.build()
     * needs at least one point. The bounds are padded by 50 pixels.
     */
    private void centrar(ArrayList<LatLng> locations) {
        if (getIntent().getBooleanExtra("cajeros", false)) {
            if (cajeros.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : cajeros) {
                    builder.include(latLng);
                }
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                m.animateCamera(update);
                m.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        } else {
            if (locations.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : locations) {
                    builder.include(latLng);
                }
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                m.animateCamera(update);
                m.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    /**
     * Scans every stop from the same URI used for nearby stops, looking for idParada. A match gets
     * a marker and sets lParadaMostrar; with no match both stay unset, and if several rows share
     * the id, each gets a marker and the last one sets the position.
     */
    private void comenzarBusqueda() {
        String[] projection = new String[]{"id_parada", "paradas.codigo", "nombre_corto", "nombre_largo", "paradas.latitud", "paradas.longitud"};
        Cursor cursor = getContentResolver().query(Contract.Paradas.buildParadaFechaUri(Util.myDateTimeCalendario()), projection, null, null, "nombre_largo");
        if (cursor.moveToFirst()) {
            do {
                Parada parada_local = new Parada(cursor.getLong(0));
                parada_local.setCodigo(cursor.getString(1));
                parada_local.setNombreCorto(cursor.getString(2));
                parada_local.setNombreLargo(cursor.getString(3));
                parada_local.setLatitud(cursor.getDouble(4));
                parada_local.setlongitud(cursor.getDouble(5));
                if (parada_local.getIdParada() == idParada) {
                    Marker marker = m.addMarker(new MarkerOptions().position(new LatLng(parada_local.getLatitud(), parada_local.getlongitud())).title(parada_local.getNombreLargo()));
                    hashmap.put(marker, parada_local.getIdParada());
                    hashmapParada.put(marker, true);
                    lParadaMostrar = new LatLng(parada_local.getLatitud(), parada_local.getlongitud());
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
}
