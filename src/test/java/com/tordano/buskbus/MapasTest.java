/*
 * Drives the map screens under Robolectric and checks what each one draws on its GoogleMap: the
 * marker titles, the polylines and their points, and the activity that a marker tap opens. Before
 * every test, the setup grants location, sets the phone position and requires a sync. The helpers
 * mapa, titulos and pulsarMarcador read the map from the fragment with id map, and they tap a
 * marker by projecting its position to screen pixels. The trip-planner tests share comoLlegar,
 * obtenerRuta and sugerirCalleAncha. One of them points Config.URL_API at a local server placed in
 * front of the API, and it restores the field in a finally block.
 */
package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;
import com.tordano.buskbus.ui.activities.ActividadListado;
import com.tordano.buskbus.ui.activities.ActividadParada;
import com.tordano.buskbus.ui.activities.BuscarParadaEnMapa;
import com.tordano.buskbus.ui.activities.ComoLlegar;
import com.tordano.buskbus.ui.activities.Mapa;
import com.tordano.buskbus.ui.activities.MapaLinea;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Collectors;

/**
 * The route to a stop, the my-location map, finding a stop on the map, the trip planner and a
 * line's map; through the Google Maps stand-in and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MapasTest {

    /**
     * Runs before every test in this order: location is granted, then the position is set, then
     * the sync runs. assertTrue ends the test at once if the sync reports failure.
     */
    @Before
    public void datos() {
        Telefono.concederUbicacion(true);
        Telefono.fijarPosicion(Telefono.LATITUD, Telefono.LONGITUD);
        assertTrue(Telefono.sincronizar());
    }

    /**
     * getMapAsync hands the map to a callback, so the callback stores it in a one-element array
     * that the lambda can write to. The short wait gives the callback time to run, and null is
     * returned if it has not run yet.
     */
    static GoogleMap mapa(FragmentActivity pantalla) {
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) pantalla.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        Telefono.esperar(50);
        return mapa[0];
    }

    /**
     * Keeps the order that getMarkers gives and keeps duplicates, so callers can count the markers
     * that share a title.
     */
    static List<String> titulos(GoogleMap mapa) {
        return mapa.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    /** A tap on the marker with that title, which stands for a tap on its info window. */
    static Activity pulsarMarcador(FragmentActivity pantalla, String titulo) {
        GoogleMap mapa = mapa(pantalla);
        // findFirst().get() throws when no marker has that title, so the test fails instead of
        // tapping empty space.
        Marker marcador = mapa.getMarkers().stream().filter(m -> titulo.equals(m.getTitle())).findFirst().get();
        // The map's projection turns the marker's LatLng into pixel coordinates on the fragment's
        // view, which is where the touch is dispatched.
        Point p = mapa.getProjection().toScreenLocation(marcador.getPosition());
        View vista = ((SupportMapFragment) pantalla.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        long t = SystemClock.uptimeMillis();
        // A tap is a down event followed by an up event 50 ms later at the same point. Both events
        // share the down time t.
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Returns the activity that the tap starts within 2000 ms. Callers expect null when the
        // tap opens nothing.
        return Telefono.siguiente(pantalla, 2000);
    }

    @Test
    public void laRutaHastaUnaParadaSeMuestraPorPasos() {
        // ActividadParada reads its stop from the idParada extra. Stop 5 gives the route checked
        // below: a walk first, then a bus.
        ActividadParada parada = Telefono.abrir(ActividadParada.class, new Intent().putExtra("idParada", 5L));
        Telefono.pulsar(parada.findViewById(R.id.botonlocalizacion));
        // The location button opens Mapa, and Mapa must list at least one step in tvIndex within 8
        // s.
        Mapa mapa = (Mapa) Telefono.siguiente(parada, 2000);
        assertTrue(Telefono.esperarHasta(() -> Telefono.textos(mapa, R.id.tvIndex).size() > 0, 8000));
        GoogleMap m = mapa(mapa);
        // Walk to Plaza Mayor, then line 1 to the Hospital.
        assertTrue(Telefono.textos(mapa, R.id.tvIndex).contains("Camina hasta la parada Plaza Mayor"));
        List<String> titulos = titulos(m);
        // The route's Origen and Destino markers are the last two titles, after the stop markers.
        assertEquals(List.of("Origen", "Destino"), titulos.subList(titulos.size() - 2, titulos.size()));
        assertEquals(1, m.getPolylines().size());
        // Point 1 of the first step's line lies at latitude 42.6000.
        LatLng fin = m.getPolylines().get(0).getPoints().get(1);
        assertEquals(42.6000, fin.latitude, 1e-6);
        // A click on the step pager moves to the next step. Its polyline replaces the first one,
        // has more than two points and ends at 42.6080.
        mapa.findViewById(R.id.av_pager).performClick();
        Telefono.esperar(300);
        List<LatLng> tramo = m.getPolylines().get(0).getPoints();
        assertEquals(42.6080, tramo.get(tramo.size() - 1).latitude, 1e-6);
        assertTrue(tramo.size() > 2);
        // The route's own markers open nothing.
        assertNull(pulsarMarcador(mapa, "Destino"));
        // 300 m further on, a new route takes the place of the first one.
        Telefono.fijarPosicion(Telefono.LATITUD + 0.003, Telefono.LONGITUD);
        // The route counts as recomputed once the line's first point sits at the new latitude.
        // 0.003 degrees is about 333 m, since one degree of latitude is about 111 km.
        assertTrue(Telefono.esperarHasta(() -> Math.abs(m.getPolylines().get(0).getPoints().get(0).latitude - Telefono.LATITUD - 0.003) < 1e-6, 8000));
        assertEquals(1, Telefono.vistas(mapa.getWindow().getDecorView(), 10).size());
        // A few metres on, the route and the step shown stay.
        mapa.findViewById(R.id.av_pager).performClick();
        Telefono.esperar(300);
        // The first point is read after the pager has advanced. The check after the 1 s wait then
        // shows that a move of 0.0001 degrees, about 11 m, leaves that line untouched.
        LatLng inicio = m.getPolylines().get(0).getPoints().get(0);
        Telefono.fijarPosicion(Telefono.LATITUD + 0.0031, Telefono.LONGITUD);
        Telefono.esperar(1000);
        assertEquals(inicio.latitude, m.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
    }

    @Test
    public void unaParadaSinServicioHoyNoTieneRuta() {
        // Antigua Estación de Tren closed in 2020.
        Mapa mapa = Telefono.abrir(Mapa.class, new Intent().putExtra("idparada", 13L).putExtra("titulo", "Parada"));
        Telefono.esperar(1500);
        assertTrue(Telefono.textos(mapa, R.id.tvIndex).isEmpty());
        assertFalse(mapa.isFinishing());
    }

    @Test
    public void miUbicacionMuestraTodasLasParadasYAbreUna() {
        // ArranqueTest.principal(true) gives the main screen, and its my-location button opens
        // Mapa.
        Activity principal = ArranqueTest.principal(true);
        Telefono.pulsar(principal.findViewById(R.id.boton_mi_ubicacion));
        Mapa mapa = (Mapa) Telefono.siguiente(principal, 2000);
        Telefono.esperar(500);
        List<String> titulos = titulos(mapa(mapa));
        assertTrue(titulos.containsAll(List.of("Plaza Mayor", "Hospital Comarcal", "Villanueva del Páramo", "Cajero Estación")));
        // Once the markers whose titles start with Cajero are left out, exactly 16 stop markers
        // remain.
        assertEquals(16, titulos.stream().filter(t -> !t.startsWith("Cajero")).count());
        // A tap on the marker for Villanueva del Páramo opens a stop screen whose idParada extra
        // is 12.
        Activity parada = pulsarMarcador(mapa, "Villanueva del Páramo");
        assertEquals(12L, parada.getIntent().getLongExtra("idParada", -1));
    }

    @Test
    public void buscarUnaParadaEnElMapa() {
        Activity principal = ArranqueTest.principal(true);
        principal.findViewById(R.id.contenedor_buscar_en_mapa).performClick();
        BuscarParadaEnMapa buscar = (BuscarParadaEnMapa) Telefono.siguiente(principal, 2000);
        ((EditText) buscar.findViewById(R.id.textoparadamapa)).setText("plaza");
        buscar.findViewById(R.id.botonbuscarparadamapa).performClick();
        Telefono.esperar(200);
        List<String> titulos = titulos(mapa(buscar));
        assertEquals(List.of("Plaza Mayor", "Plaza de Toros"), titulos.stream().filter(t -> !t.startsWith("Cajero")).collect(Collectors.toList()));
        Activity parada = pulsarMarcador(buscar, "Plaza de Toros");
        assertEquals(11L, parada.getIntent().getLongExtra("idParada", -1));
    }

    @Test
    public void elMapaDeUnaLinea() {
        // The main screen loads the cash machines.
        ArranqueTest.principal(true);
        Activity paradas = Telefono.abrir(ActividadListado.class, new Intent().putExtra("destino", 2).putExtra("idlinea", 2L));
        assertEquals(View.VISIBLE, paradas.findViewById(R.id.verlineaenelmapa).getVisibility());
        Telefono.pulsar(paradas.findViewById(R.id.verlineaenelmapa));
        MapaLinea mapa = (MapaLinea) Telefono.siguiente(paradas, 2000);
        Telefono.esperar(300);
        GoogleMap m = mapa(mapa);
        // MapaLinea titles itself with the name of the line's first route.
        assertEquals(List.of("San Juan - Polígono Norte"), Telefono.textos(mapa, R.id.txt_titulo));
        // One polyline through the points of line 2's three routes (9 + 9 + 5).
        assertEquals(1, m.getPolylines().size());
        assertEquals(23, m.getPolylines().get(0).getPoints().size());
        assertTrue(titulos(m).containsAll(List.of("Barrio de San Juan", "Polígono Industrial Norte", "Calle Ancha")));
        // After the first fix, too, with the cash machines.
        Telefono.esperar(600);
        assertTrue(titulos(m).containsAll(List.of("Calle Ancha", "Cajero Estación")));
        assertEquals(1, m.getPolylines().size());
        // On the line map, a stop marker opens ActividadParada, as it does on the other maps.
        assertEquals(ActividadParada.class, pulsarMarcador(mapa, "Calle Ancha").getClass());
    }

    /**
     * Opens the trip planner with an empty intent. The 500 ms wait gives the first location fix
     * time to fill the origin field before the tests read it.
     */
    private static ComoLlegar comoLlegar() {
        ComoLlegar como = Telefono.abrir(ComoLlegar.class, new Intent());
        Telefono.esperar(500);
        return como;
    }

    private static void obtenerRuta(ComoLlegar como) {
        Telefono.pulsar(como.findViewById(R.id.botonobtenerruta));
    }

    /** Types "calle an" as the destination and waits for the server geocoder's two suggestions. */
    private static ListView sugerirCalleAncha(ComoLlegar como) {
        ((EditText) como.findViewById(R.id.busquedadestino)).setText("calle an");
        ListView sugerencias = como.findViewById(R.id.listalocalizaciones);
        // The adapter is null until suggestions arrive, so both the null and the count are
        // checked, for up to 8 s.
        assertTrue(Telefono.esperarHasta(() -> sugerencias.getAdapter() != null && sugerencias.getAdapter().getCount() == 2, 8000));
        return sugerencias;
    }

    @Test
    public void comoLlegarSugiereDireccionesYDaLaRuta() {
        ComoLlegar como = comoLlegar();
        // The first fix fills the origin with the phone geocoder's nearest address.
        assertEquals("Plaza Mayor, 1", ((EditText) como.findViewById(R.id.busquedaorigen)).getText().toString());
        ListView sugerencias = sugerirCalleAncha(como);
        Telefono.esperar(200);
        // The 200 ms wait lets the ListView lay out its rows. The rows are then read from its
        // child views through each one's txtdireccion.
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < sugerencias.getChildCount(); i++) {
            textos.add(((TextView) sugerencias.getChildAt(i).findViewById(R.id.txtdireccion)).getText().toString());
        }
        assertEquals(List.of("Calle Ancha, 5", "Calle Ancha, 40"), textos);
        // Picking row 0 copies that suggestion's text into the destination field.
        shadowOf(sugerencias).performItemClick(0);
        assertEquals("Calle Ancha, 5", ((EditText) como.findViewById(R.id.busquedadestino)).getText().toString());
        obtenerRuta(como);
        // Waits up to 8 s for the first step to appear, then 800 ms more before the step texts are
        // checked.
        assertTrue(Telefono.esperarHasta(() -> !Telefono.textos(como, R.id.tvIndex).isEmpty(), 8000));
        Telefono.esperar(800);
        assertTrue(Telefono.textos(como, R.id.tvIndex).contains("Camina hasta la parada Plaza Mayor"));
        // The first step's line starts at the origin's address.
        GoogleMap m = mapa(como);
        assertEquals(1, m.getPolylines().size());
        assertEquals(42.6001, m.getPolylines().get(0).getPoints().get(0).latitude, 1e-6);
    }

    @Test
    public void comoLlegarDesdeLaDireccionMasCercanaALaSegundaSugerencia() throws Exception {
        Telefono.fijarPosicion(42.5984, -5.5729);
        ComoLlegar como = comoLlegar();
        assertEquals("Calle del Mercado, 8", ((EditText) como.findViewById(R.id.busquedaorigen)).getText().toString());
        ListView sugerencias = sugerirCalleAncha(como);
        shadowOf(sugerencias).performItemClick(1);
        assertEquals("Calle Ancha, 40", ((EditText) como.findViewById(R.id.busquedadestino)).getText().toString());
        // A server in front that takes 2 s over the route: its progress shows meanwhile.
        HttpServer lento = Telefono.delante((ruta, cuerpo) -> {
            if (ruta.startsWith("/api/ruta?")) {
                LockSupport.parkNanos(2_000_000_000L);
            }
            return cuerpo;
        });
        String original = Config.URL_API;
        // All of the app's requests now go through the slow server. The finally block restores the
        // field and stops the server even when an assertion fails, so later tests use the usual
        // URL.
        Config.URL_API = "http://127.0.0.1:" + lento.getAddress().getPort() + "/api/";
        try {
            obtenerRuta(como);
            // Read straight after the tap, while the route request is still held, so the latest
            // dialog is the progress dialog. It must be dismissed once the steps appear.
            AlertDialog progreso = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(progreso.isShowing());
            assertEquals(como.getString(R.string.obteniendoruta), shadowOf(progreso).getMessage().toString());
            assertTrue(Telefono.esperarHasta(() -> !Telefono.textos(como, R.id.tvIndex).isEmpty(), 8000));
            assertFalse(progreso.isShowing());
        } finally {
            Config.URL_API = original;
            lento.stop(0);
        }
        assertTrue(Telefono.textos(como, R.id.tvIndex).contains("Toma la línea 2 en Mercado de Abastos y baja en Calle Ancha (1 paradas)"));
    }

    @Test
    public void unaDireccionDesconocidaDaSuAviso() {
        ComoLlegar como = comoLlegar();
        ((EditText) como.findViewById(R.id.busquedadestino)).setText("Calle que no existe");
        obtenerRuta(como);
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        assertEquals(como.getString(R.string.direccionesnovalidas), shadowOf(aviso).getMessage().toString());
    }
}
