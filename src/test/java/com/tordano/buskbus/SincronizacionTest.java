/*
 * Runs the app's data sync through Telefono.sincronizar against the server at Config.URL_API, then
 * counts the rows of eight content-provider tables. The first test compares each count with the
 * length of the Datos array that the server itself returns for that table. The second runs the
 * sync twice and expects the counts not to change. The third puts a local server from
 * Telefono.delante in front, spoils the Hash of one answer and expects the sync to report failure.
 */
package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.tordano.buskbus.provider.Contract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The daily data sync stores the server's 8 tables, checking the hash of each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SincronizacionTest {

    /**
     * Matched by index to RECURSOS and to the table names in the first test, so one position must
     * name the same table in all three arrays.
     */
    private static final Uri[] TABLAS = {Contract.Lineas.CONTENT_URI, Contract.Paradas.CONTENT_URI,
            Contract.PuntosItinerario.CONTENT_URI, Contract.Trayectos.CONTENT_URI, Contract.ModelosServicioCabeceras.CONTENT_URI,
            Contract.ModelosServicioDetalles.CONTENT_URI, Contract.Calendario.CONTENT_URI, Contract.TipoDia.CONTENT_URI};
    private static final String[] RECURSOS = {"lineas", "paradas", "puntos_itinerario", "trayectos", "cabeceras", "detalles",
            "calendario", "tipo_dia"};

    /** How many rows the stand-in server answers for a table (asked with the app's own hash). */
    private static int filasDelServidor(String recurso, String tabla) throws Exception {
        // The hash is the hex MD5 of three parts joined by "<#>": the app's date hash, the table
        // name followed directly by the company code, and the API key.
        String hash = md5(com.tordano.buskbus.util.Util.getFechaActualHash() + "<#>" + tabla + Config.CODIGO_EMPRESA + "<#>" + Config.API_KEY);
        try (InputStream in = new URL(Config.URL_API + recurso + "?codigo_empresa=" + Config.CODIGO_EMPRESA + "&hash=" + hash).openStream()) {
            // The "\\A" delimiter reads the whole body as one token, and only the size of its
            // Datos array is returned; an answer without Datos makes getJSONArray throw, so the
            // test fails.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("Datos").length();
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void unaSincronizacionLlenaLasOchoTablasConLasFilasDelServidor() throws Exception {
        assertEquals(Boolean.TRUE, Telefono.sincronizar());
        // These are the table names used in the hash, and they differ from the resource paths:
        // index 2 pairs "puntos_itinerario" with "itinerario".
        String[] tablas = {"linea", "parada", "itinerario", "trayecto", "cabecera", "detalle", "calendario", "tipodia"};
        for (int i = 0; i < TABLAS.length; i++) {
            // The resource name is the failure message, so a mismatch names the table.
            assertEquals(RECURSOS[i], filasDelServidor(RECURSOS[i], tablas[i]), Telefono.contar(TABLAS[i]));
        }
    }

    @Test
    public void conLasMismasVersionesNoSeDescargaNadaYTerminaIgual() {
        // The first sync fills the tables so that the second starts with the server's versions
        // already stored.
        assertEquals(Boolean.TRUE, Telefono.sincronizar());
        int[] antes = new int[TABLAS.length];
        for (int i = 0; i < TABLAS.length; i++) {
            antes[i] = Telefono.contar(TABLAS[i]);
        }
        // The second run must still report success, and each count must equal the one taken before
        // it.
        assertEquals(Boolean.TRUE, Telefono.sincronizar());
        for (int i = 0; i < TABLAS.length; i++) {
            assertEquals(antes[i], Telefono.contar(TABLAS[i]));
        }
    }

    @Test
    public void unaRespuestaConHashQueNoCuadraNoSeGuardaYLaSincronizacionTerminaMal() throws Exception {
        // URL_API is a static field seen by every test, so it is restored in finally even when an
        // assertion fails.
        String original = Config.URL_API;
        // With versiones spoiled, both paradas and lineas stay empty; with paradas spoiled, only
        // paradas stays empty.
        for (String estropeado : new String[]{"versiones", "paradas"}) {
            // In front of the server: that answer's hash was not made with the shared key.
            HttpServer falso = Telefono.delante((ruta, cuerpo) -> !ruta.startsWith("/api/" + estropeado + "?") ? cuerpo
                    : cuerpo.replaceFirst("\"Hash\": *\"\\w+\"", "\"Hash\": \"" + "0".repeat(32) + "\""));
            // delante binds port 0, so the system picks a free port, which is read back here so
            // that the app's requests pass through the front server.
            Config.URL_API = "http://127.0.0.1:" + falso.getAddress().getPort() + "/api/";
            try {
                assertEquals(estropeado, Boolean.FALSE, Telefono.sincronizar());
                assertEquals(0, Telefono.contar(Contract.Paradas.CONTENT_URI));
                // The other tables are stored when only one answer is spoiled.
                assertEquals(estropeado.equals("paradas"), Telefono.contar(Contract.Lineas.CONTENT_URI) > 0);
            } finally {
                Config.URL_API = original;
                // stop(0) closes the server without waiting for open exchanges.
                falso.stop(0);
            }
        }
    }
}
