package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.tordano.buskbus.comunicaciones.UtilidadesComunicaciones;
import com.tordano.buskbus.provider.Contract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * J2: the daily data sync stores the server's 8 tables, checking the hash of each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SincronizacionTest {

    private static final Uri[] TABLAS = {Contract.Lineas.CONTENT_URI, Contract.Paradas.CONTENT_URI,
            Contract.PuntosItinerario.CONTENT_URI, Contract.Trayectos.CONTENT_URI, Contract.ModelosServicioCabeceras.CONTENT_URI,
            Contract.ModelosServicioDetalles.CONTENT_URI, Contract.Calendario.CONTENT_URI, Contract.TipoDia.CONTENT_URI};
    private static final String[] RECURSOS = {"lineas", "paradas", "puntos_itinerario", "trayectos", "cabeceras", "detalles",
            "calendario", "tipo_dia"};

    /** How many rows the stand-in server answers for a table (asked with the app's own hash). */
    private static int filasDelServidor(String recurso, String tabla) throws Exception {
        String hash = md5(com.tordano.buskbus.util.Util.getFechaActualHash() + "<#>" + tabla + Config.CODIGO_EMPRESA + "<#>" + Config.API_KEY);
        try (InputStream in = new URL(Config.URL_API + recurso + "?codigo_empresa=" + Config.CODIGO_EMPRESA + "&hash=" + hash).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("Datos").length();
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void unaSincronizacionLlenaLasOchoTablasConLasFilasDelServidor() throws Exception {
        assertEquals(Boolean.TRUE, Telefono.sincronizar());
        String[] tablas = {"linea", "parada", "itinerario", "trayecto", "cabecera", "detalle", "calendario", "tipodia"};
        for (int i = 0; i < TABLAS.length; i++) {
            assertEquals(RECURSOS[i], filasDelServidor(RECURSOS[i], tablas[i]), Telefono.contar(TABLAS[i]));
        }
    }

    @Test
    public void conLasMismasVersionesNoSeDescargaNadaYTerminaIgual() {
        assertEquals(Boolean.TRUE, Telefono.sincronizar());
        int[] antes = new int[TABLAS.length];
        for (int i = 0; i < TABLAS.length; i++) {
            antes[i] = Telefono.contar(TABLAS[i]);
        }
        assertEquals(Boolean.TRUE, Telefono.sincronizar());
        for (int i = 0; i < TABLAS.length; i++) {
            assertEquals(antes[i], Telefono.contar(TABLAS[i]));
        }
    }

    @Test
    public void unaRespuestaConHashQueNoCuadraNoSeGuarda() throws Exception {
        // A server that answers the versions with a hash that was not made with the shared key.
        HttpServer falso = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        falso.createContext("/", intercambio -> {
            byte[] cuerpo = ("{\"Estado\":\"OK\",\"FechaHora\":\"20261201090000\",\"Hash\":\"" + "0".repeat(32) + "\",\"Datos\":[{"
                    + "\"lineas\":\"2\",\"paradas\":\"2\",\"punto_itinerario\":\"2\",\"trayectos\":\"2\",\"modelo_servicio_cabecera\":\"2\","
                    + "\"modelo_servicio_detalle\":\"2\",\"calendario\":\"2\",\"tipo_dia\":\"2\"}]}").getBytes(StandardCharsets.UTF_8);
            intercambio.sendResponseHeaders(200, cuerpo.length);
            intercambio.getResponseBody().write(cuerpo);
            intercambio.close();
        });
        falso.start();
        String original = Config.URL_API;
        Config.URL_API = "http://127.0.0.1:" + falso.getAddress().getPort() + "/api/";
        try {
            Boolean[] fin = new Boolean[1];
            UtilidadesComunicaciones comm = new UtilidadesComunicaciones(Telefono.app());
            comm.setOnSincroEnd(ok -> fin[0] = ok);
            comm.realizarComunicacionesIniciales();
            Telefono.esperar(3000);
            assertNull(fin[0]);
            for (Uri tabla : TABLAS) {
                assertEquals(0, Telefono.contar(tabla));
            }
        } finally {
            Config.URL_API = original;
            falso.stop(0);
        }
    }
}
