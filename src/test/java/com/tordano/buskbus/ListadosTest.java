/*
 * Exercises the listing screens reached from the main screen: search, stops near the phone,
 * favourites, the all-lines list, a line's map with its routes and stops, and the calendar that
 * decides which lines run. @Before sets the position and waits for a synced main screen through
 * ArranqueTest.principal, so every test starts from the same data. @After resets
 * Config.MILSEG_DESFASE, a static clock offset that the calendar test shifts. The helpers buscar,
 * paradas and abrirFila drive the search bar, wait for a list to fill and open a row by its text.
 */
package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.tordano.buskbus.ui.activities.ActividadLinea;
import com.tordano.buskbus.ui.activities.ActividadListado;
import com.tordano.buskbus.ui.activities.ActividadParada;
import com.tordano.buskbus.ui.activities.ActividadPrincipal;
import com.tordano.buskbus.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Search, nearby stops, favourites, all lines and a line, from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListadosTest {

    private ActividadPrincipal principal;

    @Before
    public void principal() {
        Telefono.fijarPosicion(Telefono.LATITUD, Telefono.LONGITUD);
        principal = ArranqueTest.principal(true);
    }

    @After
    public void sinDesfase() {
        // The offset is static, so without this reset a shifted date would leak into later tests.
        Config.MILSEG_DESFASE = 0;
    }

    private Activity buscar(String texto) {
        principal.findViewById(R.id.boton_buscar_parada).performClick();
        // The bar must be open before text goes in; 400 ms lets it appear.
        Telefono.esperar(400);
        EditText barra = principal.findViewById(R.id.txt_barra_busqueda);
        barra.setText(texto);
        barra.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The IME search action submits; the result screen is returned, or null if none starts
        // within a second.
        return Telefono.siguiente(principal, 1000);
    }

    private static List<String> paradas(Activity listado) {
        // Waits up to 8 s for row names or the no-results banner; the wait's outcome is ignored,
        // so on timeout whatever names exist are returned.
        Telefono.esperarHasta(() -> !Telefono.textos(listado, R.id.txtnombrelinea).isEmpty()
                || listado.findViewById(R.id.cartel_sin_resultados).getVisibility() == View.VISIBLE, 8000);
        return Telefono.textos(listado, R.id.txtnombrelinea);
    }

    /** Taps the row whose name is texto. */
    private static Activity abrirFila(Activity listado, String texto) {
        // Rows are tried in order and the first whose view tree holds the text in quotes is
        // clicked.
        for (View fila : Telefono.vistas(listado.getWindow().getDecorView(), R.id.contenedor_item_derecha)) {
            if (Telefono.textos(listado, R.id.txtnombrelinea).contains(texto)
                    && Telefono.arbol(fila).contains("\"" + texto + "\"")) {
                fila.performClick();
                return Telefono.siguiente(listado, 2000);
            }
        }
        // Reached only when no row matched.
        throw new AssertionError(texto + " no está en la lista");
    }

    @Test
    public void buscarParadasPorNombreYAbrirUna() {
        Activity listado = buscar("abastos");
        assertTrue(listado instanceof ActividadListado);
        // "abastos" in lower case finds "Mercado de Abastos", so the match ignores case.
        assertEquals(List.of("Mercado de Abastos"), paradas(listado));
        android.view.ViewGroup lineas = (android.view.ViewGroup) Telefono.vistas(listado.getWindow().getDecorView(), R.id.contenedorlineas).get(0);
        // The row's lines are text children in order: 1, then 2.
        assertEquals("1", ((android.widget.TextView) lineas.getChildAt(0)).getText().toString());
        assertEquals("2", ((android.widget.TextView) lineas.getChildAt(1)).getText().toString());
        Activity parada = abrirFila(listado, "Mercado de Abastos");
        assertTrue(parada instanceof ActividadParada);
        // The stop screen gets the stop id as a long extra; Mercado de Abastos is 3.
        assertEquals(3L, parada.getIntent().getLongExtra("idParada", -1));
    }

    @Test
    public void conMenosDeTresLetrasAvisaYNoBusca() {
        // Two letters is under the three-letter minimum: no screen starts and a dialog says why.
        assertNull(buscar("ab"));
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(principal.getString(R.string.texto_insuficiente), shadowOf(aviso).getMessage().toString());
    }

    @Test
    public void soloSeListanParadasYTrayectosVigentes() {
        // "Antigua Estación de Tren" closed in 2020; "Nuevo Barrio de la Vega" opens in 2099.
        assertEquals(List.of("Estación de Autobuses"), paradas(buscar("estación")));
        // The search bar is closed before the next search.
        principal.findViewById(R.id.img_cerrar_busqueda).performClick();
        Telefono.esperar(400);
        assertEquals(List.of("Barrio de San Juan"), paradas(buscar("barrio")));
        // Line 2's "Refuerzo Campus" route ended in 2018.
        Activity trayectos = Telefono.abrir(ActividadListado.class, new Intent().putExtra("destino", 6).putExtra("idlinea", 2L));
        assertEquals(List.of("San Juan - Polígono Norte", "Polígono Norte - San Juan"), Telefono.textos(trayectos, R.id.txtnombretrayecto));
        // Rows drawn again, as when the list scrolls, keep their stripes.
        StickyListHeadersListView lista = trayectos.findViewById(R.id.list_menu_derecho);
        List<Integer> franjas = new ArrayList<>();
        // Positions 0, 1, 1, 0 are rendered with no view to recycle, so the colour must come from
        // the position alone: even rows grey, odd rows white.
        for (int fila : new int[]{0, 1, 1, 0}) {
            View v = lista.getAdapter().getView(fila, null, lista);
            franjas.add(((ColorDrawable) v.findViewById(R.id.contenedor_item_derecha).getBackground()).getColor());
        }
        int gris = trayectos.getResources().getColor(R.color.gris_fondo_item);
        assertEquals(List.of(gris, Color.WHITE, Color.WHITE, gris), franjas);
    }

    @Test
    public void unaLineaSinColorDeTextoSeEscribeEnNegro() {
        // Line 7's text colour is unset ("#").
        Activity listado = buscar("aeródromo");
        // The search finds the single Aeródromo stop.
        assertEquals(List.of("Aeródromo"), paradas(listado));
        TextView codigo = (TextView) ((android.view.ViewGroup) Telefono.vistas(listado.getWindow().getDecorView(), R.id.contenedorlineas).get(0)).getChildAt(0);
        assertEquals("7", codigo.getText().toString());
        // Falls back to black instead of failing to parse.
        assertEquals(Color.BLACK, codigo.getCurrentTextColor());
    }

    @Test
    public void paradasCercanasDeLaMasProximaALaMasLejana() {
        Telefono.pulsar(principal.findViewById(R.id.boton_paradas_cercanas));
        Activity listado = Telefono.siguiente(principal, 2000);
        // The near-stops button opens the list with destino 3.
        assertEquals(3, listado.getIntent().getIntExtra("destino", 0));
        // Nearest first; each distance is whole metres, as in "120 m".
        assertEquals(List.of("Plaza Mayor", "Ayuntamiento", "Mercado de Abastos"), paradas(listado));
        List<String> distancias = Telefono.textos(listado, R.id.distancia_parada);
        assertEquals(3, distancias.size());
        for (String d : distancias) {
            assertTrue(d, d.matches("\\d+ m"));
        }
    }

    @Test
    public void sinPosicionConocidaLasCercanasEsperanLaPrimera() {
        // Saved coordinates of 0 and no last known location on any provider leave the list with no
        // position, so it must register for updates.
        Util.setLatitud(principal, "0");
        Util.setLongitud(principal, "0");
        LocationManager lm = (LocationManager) principal.getSystemService(Context.LOCATION_SERVICE);
        for (String proveedor : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(proveedor, null);
        }
        // The count before opening shows whether the list added a listener.
        int escuchas = shadowOf(lm).getLocationUpdateListeners().size();
        Activity listado = Telefono.abrir(ActividadListado.class, new Intent().putExtra("destino", 3));
        assertTrue(Telefono.esperarHasta(() -> shadowOf(lm).getLocationUpdateListeners().size() > escuchas, 5000));
        Telefono.fijarPosicion(Telefono.LATITUD, Telefono.LONGITUD);
        // Once the position arrives the list fills with the same three stops.
        assertEquals(List.of("Plaza Mayor", "Ayuntamiento", "Mercado de Abastos"), paradas(listado));
        // Left, the list asks for no more fixes.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(listado);
        // Destroying the list brings the listener count back to what it was.
        assertEquals(escuchas, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void sinPermisoDeUbicacionLasCercanasLlevanALosAjustes() {
        // Both location permissions denied: the button warns instead of opening a list.
        shadowOf(Telefono.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Telefono.pulsar(principal.findViewById(R.id.boton_paradas_cercanas));
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(principal.getString(R.string.aviso_click_cercanas_no_gps), shadowOf(aviso).getMessage().toString());
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Telefono.esperar(100);
        Intent ajustes = shadowOf(principal).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ajustes.getAction());
        // Positive opens this app's details in settings, addressed by a package: URI.
        assertEquals("package:" + principal.getPackageName(), ajustes.getDataString());
    }

    @Test
    public void unaParadaSeGuardaEnFavoritosYSeLista() {
        Activity parada = abrirFila(buscar("ayuntamiento"), "Ayuntamiento");
        Telefono.pulsar(parada.findViewById(R.id.id_img_favoritos));
        AlertDialog pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(parada.getString(R.string.deseaanadir), shadowOf(pregunta).getMessage().toString());
        pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Telefono.esperar(100);
        // Once confirmed, the button's text turns into the remove label.
        assertEquals(List.of(parada.getString(R.string.eliminar_de_favoritos)), Telefono.textos(parada, R.id.txt_mis_favoritos));
        // Back on the main screen: the count, and the favourites list.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(principal);
        // The count is read on resume, so resume is run by hand to refresh it.
        assertEquals(List.of("1"), Telefono.textos(principal, R.id.label_mis_favoritos));
        Telefono.pulsar(principal.findViewById(R.id.boton_mis_favoritos));
        assertEquals(List.of("Ayuntamiento"), paradas(Telefono.siguiente(principal, 2000)));
        // And out again.
        Telefono.pulsar(parada.findViewById(R.id.id_img_favoritos));
        // The same stop screen is still open; a second tap now asks to remove.
        pregunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(parada.getString(R.string.deseaeliminar), shadowOf(pregunta).getMessage().toString());
        pregunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Telefono.esperar(100);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(principal);
        // Count back to 0 after removal.
        assertEquals(List.of("0"), Telefono.textos(principal, R.id.label_mis_favoritos));
    }

    @Test
    public void todasLasLineasYUnaLineaConSusTrayectosYParadas() {
        principal.findViewById(R.id.boton_todas_las_lineas).performClick();
        Activity lineas = Telefono.siguiente(principal, 2000);
        Telefono.esperar(300);
        boolean circular = "lmxjvs".contains(Util.diaSemanaTexto(principal).toLowerCase());
        assertEquals(circular ? List.of("1", "2", "3C", "7", "10") : List.of("1", "2", "7", "10"), Telefono.textos(lineas, R.id.txtcuadradolinea));
        for (View fila : Telefono.vistas(lineas.getWindow().getDecorView(), R.id.contenedor_item_derecha)) {
            // Each row whose tree holds this name is clicked.
            if (Telefono.arbol(fila).contains("\"Estación - Hospital\"")) {
                fila.performClick();
            }
        }
        ActividadLinea linea = (ActividadLinea) Telefono.siguiente(lineas, 2000);
        Telefono.esperar(500);
        assertEquals(List.of("Estación - Hospital"), Telefono.textos(linea, R.id.nombrelinea));
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) linea.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        Telefono.esperar(100);
        // Two polylines, matching the line's two routes; the first has 11 points.
        assertEquals(2, mapa[0].getPolylines().size());
        assertEquals(11, mapa[0].getPolylines().get(0).getPoints().size());
        assertTrue(mapa[0].getMarkers().stream().anyMatch(m -> "Hospital Comarcal".equals(m.getTitle())));
        // Información: the line's routes, then a route's stops in order, then a stop.
        Telefono.pulsar(linea.findViewById(R.id.botoninformacion));
        Activity trayectos = Telefono.siguiente(linea, 2000);
        // The line's two routes, one each way.
        assertEquals(List.of("Estación - Hospital", "Hospital - Estación"), Telefono.textos(trayectos, R.id.txtnombretrayecto));
        // Row 1 is Hospital - Estación, whose stops start at Hospital Comarcal.
        Telefono.vistas(trayectos.getWindow().getDecorView(), R.id.contenedor_item_derecha).get(1).performClick();
        Activity paradas = Telefono.siguiente(trayectos, 2000);
        assertEquals(List.of("Hospital Comarcal", "Plaza de Toros", "Ayuntamiento", "Plaza Mayor", "Mercado de Abastos",
                "Estación de Autobuses"), paradas(paradas));
        // Stop rows open the stop screen.
        assertTrue(abrirFila(paradas, "Plaza de Toros") instanceof ActividadParada);
    }

    @Test
    public void elCalendarioDaLaLetraDelDia() throws Exception {
        // Christmas is a holiday ("F") in the calendar, whatever its weekday.
        long navidad = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-25 12:00").getTime();
        // The date is parsed in the default time zone; the offset makes the app take noon that day
        // as now.
        Config.MILSEG_DESFASE = navidad - System.currentTimeMillis();
        // F for Christmas, whatever its weekday.
        assertEquals("F", Util.diaSemanaTexto(principal));
        // Line 3 does not run on holidays.
        Activity lineas = Telefono.abrir(ActividadListado.class, new Intent().putExtra("destino", -1));
        assertEquals(List.of("1", "2", "7", "10"), Telefono.textos(lineas, R.id.txtcuadradolinea));
    }
}
