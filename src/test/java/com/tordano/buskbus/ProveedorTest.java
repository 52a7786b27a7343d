/*
 * Queries the app's content provider through the ContentResolver after a sync in setup. The tests
 * cover selection of lines and stops by date, by a LIKE-style day pattern such as %j%, by line
 * type and by text. They also check how a caller's selection combines with the URI's own, deleting
 * the whole database URI, and storing favourites. The helper columna reads one column, sorted by
 * that same column, and keeps each distinct value once, in the order first seen.
 */
package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.objetos.Parada;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider, registered by the manifest, answers Contract's URIs on the rows that the sync's
 * ContentProviderOperations stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ProveedorTest {

    @Before
    public void sincronizar() {
        assertTrue(Telefono.sincronizar());
    }

    private static List<String> columna(Uri uri, String columna, String seleccion, String... args) {
        List<String> valores = new ArrayList<>();
        // The column is also the sort order, so values come back sorted as text: "10" comes before
        // "2".
        try (Cursor c = Telefono.app().getContentResolver().query(uri, new String[]{columna}, seleccion, args, columna)) {
            while (c.moveToNext()) {
                // Repeated values are dropped while the first-seen order is kept.
                if (!valores.contains(c.getString(0))) {
                    valores.add(c.getString(0));
                }
            }
        }
        return valores;
    }

    /**
     * The expected order "1", "10", "2", "3C", "7" follows from columna sorting the codes as text.
     */
    @Test
    public void lineasEnServicioSegunFechaYLetraDelDia() {
        // A Thursday: line 4 ended in 2019; lines 1, 2, 3, 7 and 10 run.
        assertEquals(List.of("1", "10", "2", "3C", "7"), columna(Contract.Lineas.buildLineaUri("2026-12-17", "%j%"), "lineas.codigo", null));
        // Before its end, line 4 was in service.
        assertTrue(columna(Contract.Lineas.buildLineaUri("2019-06-03", "%l%"), "lineas.codigo", null).contains("4"));
        // Line 3 does not run on Sundays and holidays.
        assertEquals(List.of("1", "10", "2", "7"), columna(Contract.Lineas.buildLineaUri("2026-12-20", "%d%"), "lineas.codigo", null));
        // Interurban lines only.
        assertEquals(List.of("10"), columna(Contract.Lineas.buildLineaUriTipo("I", "2026-12-17", "%j%"), "lineas.codigo", null));
    }

    @Test
    public void paradasPorFechaYPorTexto() {
        // Fifteen distinct stop codes are valid on 2026-12-17.
        List<String> vigentes = columna(Contract.Paradas.buildParadaFechaUri("2026-12-17"), "codigo", null);
        assertEquals(15, vigentes.size());
        assertFalse(vigentes.contains("P013"));   // closed in 2020
        assertTrue(vigentes.contains("P014"));    // no end date: its start (2099) is not looked at here
        // On 2015-03-01, before it closed, P013 is still listed.
        assertTrue(columna(Contract.Paradas.buildParadaFechaUri("2015-03-01"), "codigo", null).contains("P013"));
        // The % wildcards let "mayor" match anywhere in the long name, and exactly one stop
        // matches.
        assertEquals(List.of("Plaza Mayor"), columna(Contract.Paradas.buildParadaFiltroUri("%mayor%"), "nombre_largo", null));
    }

    @Test
    public void laSeleccionDelQueLlamaSeSumaConAndALaDeLaUri() {
        Uri conA = Contract.Paradas.buildParadaFiltroUri("%a%");
        assertTrue(columna(conA, "codigo", null).size() > 2);
        // The filter alone gives more than two codes, and adding codigo = ? narrows them to P007.
        // With the %mayor% filter the same condition leaves nothing, so both conditions must hold
        // at once.
        assertEquals(List.of("P007"), columna(conA, "codigo", "codigo = ?", "P007"));
        assertEquals(List.of(), columna(Contract.Paradas.buildParadaFiltroUri("%mayor%"), "codigo", "codigo = ?", "P007"));
    }

    @Test
    public void borrarLaUriDeLaBaseLaVacia() {
        // An equal URI, not the same object as Contract's.
        assertEquals(1, Telefono.app().getContentResolver().delete(Uri.parse("content://buskbusandroidBaza"), null, null));
        assertEquals(0, Telefono.contar(Contract.Lineas.CONTENT_URI));
    }

    @Test
    public void favoritosSeGuardanCuentanYQuitan() {
        // Every Parada call takes the application context. After stops 7 and 3 are marked, the
        // favourites URI counts 2 rows; removing 7 leaves only "3" in id_parada.
        Parada parada = new Parada(7);
        assertFalse(parada.esFavorito(Telefono.app()));
        parada.hacerFavorito(Telefono.app());
        new Parada(3).hacerFavorito(Telefono.app());
        assertTrue(parada.esFavorito(Telefono.app()));
        assertEquals(2, Telefono.contar(Contract.Favoritos.buildFavoritoUri()));
        parada.quitarFavorito(Telefono.app());
        assertFalse(parada.esFavorito(Telefono.app()));
        assertEquals(List.of("3"), columna(Contract.Favoritos.buildFavoritoUri(), "id_parada", null));
    }
}
