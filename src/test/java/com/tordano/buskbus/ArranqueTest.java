/*
 * Checks the app's start: the splash screen's location request and its two outcomes, the first
 * sync with its progress dialog, the lines near the set position, and the about panel that opens
 * the legal texts. @Before places the phone at Telefono.LATITUD/LONGITUD before anything starts.
 * principal reaches a settled main screen and is shared with ListadosTest.
 */
package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennebex.rgpd.Activitys.LeerTextosActivityRGPD;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.activities.ActividadPrincipal;
import com.tordano.buskbus.ui.activities.SplashScreenActivity;
import com.tordano.buskbus.ui.objetos.Parada;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, the sync on screen, the lines near the phone, the about panel and legal texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    @Before
    public void posicion() {
        // Set before any activity starts, because nearby stops and lines depend on where the phone
        // is.
        Telefono.fijarPosicion(Telefono.LATITUD, Telefono.LONGITUD);
    }

    /** The main screen once the entrance and the sync (its dialog) are over. */
    static ActividadPrincipal principal(boolean fina) {
        // The flag says whether fine location is granted.
        Activity a = Telefono.arrancar(fina);
        assertTrue(a instanceof ActividadPrincipal);
        // instanceof is tested first, so a null latest dialog gives false instead of throwing; the
        // sync counts as over once its ProgressDialog is no longer showing, up to 30 s.
        assertTrue(Telefono.esperarHasta(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing(), 30000));
        // Short pause for the main screen to draw what the sync produced.
        Telefono.esperar(300);
        return (ActividadPrincipal) a;
    }

    @Test
    public void conPermisoSePidenLasDosUbicacionesYALos2SegundosSeAbreLaPrincipal() {
        Activity splash = Telefono.abrir(SplashScreenActivity.class, new Intent());
        String[] pedidos = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Exactly these two are requested, coarse before fine.
        assertEquals(List.of(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION), List.of(pedidos));
        Telefono.concederUbicacion(true);
        // The permission result is delivered by calling the callback directly, both permissions
        // granted.
        splash.onRequestPermissionsResult(10, pedidos, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Nothing starts in the first 1.5 s and the main screen comes in the next 1.5 s, which
        // brackets the two-second wait.
        assertEquals(null, Telefono.siguiente(splash, 1500));
        assertTrue(Telefono.siguiente(splash, 1500) instanceof ActividadPrincipal);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sinUbicacionPrecisaAvisaYLuegoSigue() {
        Activity splash = Telefono.abrir(SplashScreenActivity.class, new Intent());
        Telefono.concederUbicacion(false);
        // Coarse granted but fine denied is the case that brings up the warning.
        splash.onRequestPermissionsResult(10, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.mensaje_inicial), shadowOf(aviso).getMessage().toString());
        assertEquals(splash.getString(R.string.atencion), shadowOf(aviso).getTitle().toString());
        // While the warning is unanswered the splash stays put for 3 s; only the positive button
        // lets it go on.
        assertEquals(null, Telefono.siguiente(splash, 3000));
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Telefono.siguiente(splash, 3000) instanceof ActividadPrincipal);
    }

    @Test
    public void laSincronizacionMuestraSuDialogoYLuegoElNumeroDeFavoritos() {
        // Stop 4 is a favourite before the start, so the count must read 1 after the sync.
        new Parada(4).hacerFavorito(Telefono.app());
        Activity a = Telefono.arrancar(true);
        assertTrue(Telefono.esperarHasta(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 5000));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.sincronizacion_inicial_progress), shadowOf((ProgressDialog) dialogo).getMessage().toString());
        assertTrue(Telefono.esperarHasta(() -> !dialogo.isShowing(), 30000));
        // Sync leaves 16 stops in the provider and three entries in Config.listaCajeros.
        assertEquals(16, Telefono.contar(Contract.Paradas.CONTENT_URI));
        assertEquals(3, Config.listaCajeros.size());
        assertEquals("1", ((TextView) a.findViewById(R.id.label_mis_favoritos)).getText().toString());
    }

    @Test
    public void lasLineasDeLasParadasCercanasSalenEnElInicio() {
        ActividadPrincipal a = principal(true);
        ViewGroup contenedor = a.findViewById(R.id.contenedor_lineas_parada_cercana);
        List<String> lineas = new ArrayList<>();
        for (int i = 0; i < contenedor.getChildCount(); i++) {
            // Child 1 of each row holds the line code.
            lineas.add(((TextView) ((ViewGroup) contenedor.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // Near Plaza Mayor: Ayuntamiento (line 1), Mercado (1, 2, 3C), Plaza Mayor (1, 3C); not
        // the interurban 10, whose nearest stop is 750 m away. Line 3 has no service on Sundays
        // and holidays.
        boolean circular = "lmxjvs".contains(com.tordano.buskbus.util.Util.diaSemanaTexto(a).toLowerCase());
        assertEquals(circular ? List.of("1", "2", "3") : List.of("1", "2"), lineas);
    }

    @Test
    public void acercaDeMuestraLaVersionYAbreLosTextosLegales() {
        ActividadPrincipal a = principal(true);
        View cabecera = a.findViewById(R.id.relativoautobuses);
        a.findViewById(R.id.img_acerca_de).performClick();
        Telefono.esperar(600);
        // The header slides left by its full width, ending with leftMargin equal to minus its
        // width; the 600 ms lets the animation end.
        assertEquals(-cabecera.getWidth(), ((RelativeLayout.LayoutParams) cabecera.getLayoutParams()).leftMargin);
        TextView acerca = a.findViewById(R.id.txt_acerca_de);
        assertEquals(View.VISIBLE, acerca.getVisibility());
        assertTrue(acerca.getText().toString().contains("Versión 1.0"));
        acerca.performClick();
        // Tapping the about text opens the legal-texts reader.
        Activity textos = Telefono.siguiente(a, 2000);
        assertTrue(textos instanceof LeerTextosActivityRGPD);
        RecyclerView lista = textos.findViewById(R.id.recycler_info);
        // Six items, a header and a body for each of the three texts.
        assertTrue(Telefono.esperarHasta(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 6, 5000));
        Telefono.esperar(200);
        assertEquals("Política de privacidad", ((TextView) lista.getChildAt(0).findViewById(R.id.txt_titulo)).getText().toString());
        // The reader's toolbar shows the app name.
        assertEquals(a.getString(R.string.app_name), ((TextView) textos.findViewById(R.id.txt_title_toolbar)).getText().toString());
    }
}
