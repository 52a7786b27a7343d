/*
 * Opens the stop, route-list and timetable screens under Robolectric and checks their text against
 * synced data. Arrival minutes are also checked against what the API returns at that moment.
 * Before every test, the setup grants location, sets the position and requires a sync. The
 * arrivals test puts a local server in front of the API that counts the time requests for P001 and
 * answers the second one with null; the test then follows the screen's refresh cycle until pausing
 * stops it. The timetable tests depend on today's weekday, or pick dates through the screen's
 * DatePickerDialog with elegir.
 */
package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpServer;
import com.tordano.buskbus.ui.activities.ActividadHorarios;
import com.tordano.buskbus.ui.activities.ActividadParada;
import com.tordano.buskbus.ui.activities.ActividadTrayectos;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A stop and its arrivals, and its timetable; opened as the lists open them (idParada).
 */
@RunWith(RobolectricTestRunner.class)
public class ParadaTest {

    @Before
    public void datos() {
        Telefono.concederUbicacion(true);
        Telefono.fijarPosicion(Telefono.LATITUD, Telefono.LONGITUD);
        assertTrue(Telefono.sincronizar());
    }

    private static ActividadParada parada(long id) {
        return Telefono.abrir(ActividadParada.class, new Intent().putExtra("idParada", id));
    }

    /** The stand-in server's minutes to the next arrival of each line at the stop, right now. */
    private static JSONArray tiempos(String codigoParada) throws Exception {
        // Builds a tiempos request from the company code, the stop code and the hash given by
        // UtilidadesComunicaciones. It uses whatever Config.URL_API holds at the moment of the
        // call.
        String url = Config.URL_API + "tiempos?codigo_empresa=" + Config.CODIGO_EMPRESA + "&codigo_parada=" + codigoParada
                + "&hash=" + com.tordano.buskbus.comunicaciones.UtilidadesComunicaciones.hashGetTiempos();
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes Scanner return the whole body as a single token. The
            // arrivals are the Datos array of that JSON object.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("Datos");
        }
    }

    /**
     * Captures the map through a one-element array after a 50 ms wait, as the map helpers do.
     * Markers are counted by title, so a duplicate marker shows as a count above 1.
     */
    private static int marcadores(ActividadParada parada, String titulo) {
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) parada.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> mapa[0] = m);
        Telefono.esperar(50);
        return (int) mapa[0].getMarkers().stream().filter(m -> titulo.equals(m.getTitle())).count();
    }

    @Test
    public void laParadaMuestraSusLineasConLosMinutosDelServidorYLosRefresca() throws Exception {
        // Called before URL_API is swapped, so this request goes straight to the API and the front
        // server does not count it.
        JSONArray servidor = tiempos("P001");
        // In front of the server: the app's first refresh of the times fails.
        AtomicInteger pedidos = new AtomicInteger();
        // Screens of other tests may still ask for their own stops.
        HttpServer delante = Telefono.delante((ruta, cuerpo) -> ruta.startsWith("/api/tiempos?") && ruta.contains("codigo_parada=P001&")
                && pedidos.incrementAndGet() == 2 ? null : cuerpo);
        String original = Config.URL_API;
        Config.URL_API = "http://127.0.0.1:" + delante.getAddress().getPort() + "/api/";
        try {
            ActividadParada parada = parada(1);
            assertEquals(List.of("Plaza Mayor"), Telefono.textos(parada, R.id.nombreparada));
            // Waits up to 5 s until some arrival row ends in " min", which shows that server times
            // have reached the screen.
            assertTrue(Telefono.esperarHasta(() -> Telefono.textos(parada, R.id.txt_tiempo_llegada).stream().anyMatch(t -> t.endsWith(" min")), 5000));
            List<String> lineas = Telefono.textos(parada, R.id.txtcuadradolinea);
            // Works on a copy because each matched row is overwritten with "visto". That way no
            // row is matched twice, and the rows left over can be checked afterwards.
            List<String> minutos = new ArrayList<>(Telefono.textos(parada, R.id.txt_tiempo_llegada));
            for (int i = 0; i < servidor.length(); i++) {
                JSONObject t = servidor.getJSONObject(i);
                int esperado = t.getInt("tiempo_llegada_minutos");
                // Server line ids lose their C before the lookup, so "3C" is looked up as "3".
                int fila = lineas.indexOf(t.getString("id_linea").replace("C", ""));
                if (fila < 0) {
                    continue;   // a line with no service today, whose next bus runs tomorrow
                }
                String mostrado = minutos.set(fila, "visto");
                // The clock may turn a minute between the two questions.
                assertTrue(mostrado, mostrado.matches("(" + (esperado - 1) + "|" + esperado + "|" + (esperado + 1) + ") min"));
            }
            // A line in service today without a next arrival from the server.
            for (String resto : minutos) {
                // Every row that no server entry matched must show the sin_informacion text.
                assertTrue(resto, resto.equals("visto") || resto.equals(parada.getString(R.string.sin_informacion)));
            }
            // The stop's marker, once; the failed refresh (10 s) is followed by the next one.
            assertEquals(1, marcadores(parada, "Plaza Mayor"));
            // A count of 3 means a refresh after the failed one reached the server. 21 s leaves
            // room for two refresh periods of 10 s each.
            assertTrue(Telefono.esperarHasta(() -> pedidos.get() == 3, 21000));
            // The refresh redraws the stop without adding a second marker for it.
            assertEquals(1, marcadores(parada, "Plaza Mayor"));
            // Left, the stop asks no more.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(parada);
            Telefono.esperar(10500);
            assertEquals(3, pedidos.get());
        } finally {
            // Restored in finally, so later tests use the usual URL and the front server's port is
            // released.
            Config.URL_API = original;
            delante.stop(0);
        }
    }

    @Test
    public void unaParadaQueNoExisteCierraSuPantalla() {
        // The screen finishes itself while it is being created when the stop id is not found.
        assertTrue(parada(999).isFinishing());
    }

    /** The route rows of ActividadTrayectos, and "línea X" for each line's header. */
    private static List<String> filas(ActividadTrayectos trayectos) {
        ViewGroup contenedor = trayectos.findViewById(R.id.contenedortrayectos);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < contenedor.getChildCount(); i++) {
            View v = contenedor.getChildAt(i);
            // A ViewGroup child is a line header, and its first child holds the line code. A plain
            // TextView is a route name. Views of any other kind are skipped.
            if (v instanceof ViewGroup) {
                filas.add("línea " + ((TextView) ((ViewGroup) v).getChildAt(0)).getText());
            } else if (v instanceof TextView) {
                filas.add(((TextView) v).getText().toString());
            }
        }
        return filas;
    }

    @Test
    public void losHorariosDeUnTrayectoDeLaParada() {
        ActividadParada parada = parada(10);
        Telefono.pulsar(parada.findViewById(R.id.botonhorarios));
        ActividadTrayectos trayectos = (ActividadTrayectos) Telefono.siguiente(parada, 2000);
        assertEquals(List.of("línea 2", "San Juan - Polígono Norte", "Polígono Norte - San Juan",
                "línea 10", "Valdeorno - Villanueva", "Villanueva - Valdeorno"), filas(trayectos));
        ViewGroup contenedor = trayectos.findViewById(R.id.contenedortrayectos);
        // Child indices count every view in the container, including ones that filas skips, so
        // they need not match positions in filas.
        contenedor.getChildAt(2).performClick();
        ActividadHorarios horarios = (ActividadHorarios) Telefono.siguiente(trayectos, 2000);
        assertEquals(List.of("San Juan - Polígono Norte"), Telefono.textos(horarios, R.id.textoNombreTrayecto));
        // Whether the expected first departures are the weekday or the weekend set depends on the
        // day the test runs.
        int dia = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean laborable = dia != Calendar.SATURDAY && dia != Calendar.SUNDAY;
        assertTrue(Telefono.textos(horarios, R.id.textoHorarios).get(0).startsWith(laborable ? "06:45 - 07:05 - 07:25" : "08:15 - 09:15 - 10:15"));
    }

    @Test
    public void soloSalenLosTrayectosQuePasanPorLaParada() {
        // Mercado: line 2's "Refuerzo Campus" (Plaza Mayor - Calle Ancha - Campus) does not stop here.
        ActividadTrayectos trayectos = Telefono.abrir(ActividadTrayectos.class, new Intent().putExtra("idParada", 3L));
        List<String> esperadas = new ArrayList<>(List.of("línea 1", "Estación - Hospital", "Hospital - Estación",
                "línea 2", "San Juan - Polígono Norte", "Polígono Norte - San Juan", "línea 3C"));
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            esperadas.add("Circular Centro");
        }
        assertEquals(esperadas, filas(trayectos));
    }

    @Test
    public void elSelectorDeFechaCambiaElDiaDeLosHorarios() {
        // The route name extra carries a trailing space, and the screen shows it trimmed.
        ActividadHorarios horarios = Telefono.abrir(ActividadHorarios.class,
                new Intent().putExtra("idTrayecto", 101L).putExtra("nombreTrayecto", "Estación - Hospital "));
        assertEquals(List.of("Estación - Hospital"), Telefono.textos(horarios, R.id.textoNombreTrayecto));
        // A Tuesday, then Sunday 31 January: picked from a 30-day month, the 31st stays the 31st.
        elegir(horarios, 2026, 10, 10);
        assertTrue(Telefono.textos(horarios, R.id.textoHorarios).get(0).startsWith("06:30 - 06:45 - 07:00"));
        elegir(horarios, 2027, 0, 31);
        assertTrue(Telefono.textos(horarios, R.id.textoHorarios).get(0).startsWith("08:00 - 08:40 - 09:20"));
    }

    /**
     * Opens the picker from botonCambiarDia, sets the date on the latest dialog and confirms with
     * the positive button. The 100 ms wait gives the timetable time to update.
     */
    private static void elegir(Activity horarios, int anio, int mes, int dia) {
        horarios.findViewById(R.id.botonCambiarDia).performClick();
        DatePickerDialog selector = (DatePickerDialog) ShadowDialog.getLatestDialog();
        selector.updateDate(anio, mes, dia);
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Telefono.esperar(100);
    }
}
