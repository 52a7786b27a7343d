/*
 * Drives the legal-texts library from a bare host activity. Each test builds an RGPD for app 6 in
 * Spanish, and its three end callbacks append "OK", "KO " plus a message, or "Error" to the avisos
 * list. The tests then assert on that list and on the screens the library starts. Checks run
 * asynchronously, so each test polls with Telefono.esperarHasta and fetches started screens with
 * Telefono.siguiente, both under timeouts. A fresh user per test keeps one test's acceptances from
 * hiding pending texts in another; reusing a user is how a test sees nothing pending.
 */
package com.fennebex.rgpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennebex.rgpd.Activitys.ActivityAvisoRGPD;
import com.fennebex.rgpd.Activitys.LeerTextosActivityRGPD;
import com.fennebex.rgpd.Objetos.CustomizacionLeerTextos;
import com.fennebex.rgpd.Objetos.TextoLegal;
import com.fennebex.rgpd.Utilidades.Util;
import com.sun.net.httpserver.HttpServer;
import com.tordano.buskbus.Telefono;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The legal-texts library as a host app calls it, against the stand-in server (app 6,
 * three texts in Spanish, the privacy policy "aceptable").
 */
@RunWith(RobolectricTestRunner.class)
public class RgpdTest {

    /**
     * Plain activity set up anew before every test; it is the context passed to each RGPD and the
     * activity whose started screens are awaited.
     */
    private Activity host;
    /**
     * Gets one entry per end callback, in firing order; JUnit 4 makes a new test instance per
     * test, so entries never carry over between tests.
     */
    private final List<String> avisos = new ArrayList<>();

    @Before
    public void host() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RGPD rgpd(String usuario) {
        // App id 6 with language es is what yields the three texts; one test uses id 99 to get
        // none.
        RGPD rgpd = new RGPD(host, 6L, "es", usuario, "BuskBus", false);
        rgpd.setComprobacionTextosEndOK(() -> avisos.add("OK"));
        rgpd.setComprobacionTextosEndKO(m -> avisos.add("KO " + m));
        // The error message is dropped, so tests match only the bare "Error" entry.
        rgpd.setComprobacionTextosEndError(m -> avisos.add("Error"));
        return rgpd;
    }

    private static String usuarioNuevo() {
        // nanoTime gives each call a distinct user, for whom the tests expect every text still
        // pending.
        return "usuario-" + System.nanoTime();
    }

    private ActivityAvisoRGPD aviso(RGPD rgpd) {
        rgpd.comprobarTextosLegales();
        // Waits up to 5 s for the screen the check opens; the cast fails if it is anything but the
        // notice.
        return (ActivityAvisoRGPD) Telefono.siguiente(host, 5000);
    }

    @Test
    public void conTextosPendientesElAvisoLosListaYAceptarLlevaAOK() {
        String usuario = usuarioNuevo();
        ActivityAvisoRGPD aviso = aviso(rgpd(usuario));
        // The title joins the three text names, keeping the leading space and the spaces around
        // the comma.
        assertEquals(" Política de privacidad , Condiciones de uso y Política de cookies",
                ((TextView) aviso.findViewById(R.id.titulo_texto)).getText().toString());
        assertEquals(View.VISIBLE, aviso.findViewById(R.id.contenedor_check).getVisibility());
        ((CheckBox) aviso.findViewById(R.id.checkbox_aviso)).setChecked(true);
        // With the box ticked, the "aceptable" privacy policy no longer blocks accepting.
        aviso.findViewById(R.id.boton_aceptar).performClick();
        assertTrue(Telefono.esperarHasta(() -> avisos.contains("OK"), 5000));
        assertTrue(aviso.isFinishing());
        // Accepted: a second check has nothing pending.
        avisos.clear();
        rgpd(usuario).comprobarTextosLegales();
        assertTrue(Telefono.esperarHasta(() -> avisos.contains("OK"), 5000));
        // Same user, new RGPD: the earlier acceptance holds, so the check ends OK and opens no
        // notice.
        assertNull(Telefono.siguiente(host, 500));
    }

    @Test
    public void unTextoAceptableExigeMarcarLaCasilla() {
        ActivityAvisoRGPD aviso = aviso(rgpd(usuarioNuevo()));
        aviso.findViewById(R.id.boton_aceptar).performClick();
        // No condition to poll for the dialog, so a fixed wait lets it appear.
        Telefono.esperar(500);
        AlertDialog nota = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(nota.isShowing());
        assertEquals(aviso.getString(R.string.acepte_condiciones),
                ((TextView) nota.findViewById(android.R.id.message)).getText().toString());
        // No callback fired and the screen stays open: an unticked accept leaves the check
        // unresolved.
        assertTrue(avisos.isEmpty());
        assertFalse(aviso.isFinishing());
    }

    @Test
    public void atrasEsKO() {
        aviso(rgpd(usuarioNuevo())).onBackPressed();
        // Back fires KO exactly once with the message OnBackPressed.
        assertEquals(List.of("KO OnBackPressed"), avisos);
    }

    @Test
    public void sinServidorOSinRespuestaEsError() throws Exception {
        // A server that answers OK with no body.
        HttpServer vacio = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        vacio.createContext("/", intercambio -> {
            // Status 204 with length -1 sends headers and no body: a success code with nothing to
            // read.
            intercambio.sendResponseHeaders(204, -1);
            intercambio.close();
        });
        vacio.start();
        // RAIZ_API is static and shared by every RGPD, so it is saved here and restored in finally
        // for later tests.
        String raiz = Util.RAIZ_API;
        try {
            // The first URL is a port expected to have no listener; the second is the empty-answer
            // server.
            for (String otra : new String[]{"http://127.0.0.1:9/", "http://127.0.0.1:" + vacio.getAddress().getPort() + "/"}) {
                avisos.clear();
                Util.RAIZ_API = otra;
                rgpd(usuarioNuevo()).comprobarTextosLegales();
                // The URL is the failure message, so a failure names its case.
                assertTrue(otra, Telefono.esperarHasta(() -> avisos.contains("Error"), 10000));
                // An error must not open the notice screen.
                assertNull(Telefono.siguiente(host, 200));
            }
        } finally {
            Util.RAIZ_API = raiz;
            vacio.stop(0);
        }
    }

    @Test
    public void laLecturaMuestraUnaCabeceraPorTextoQueAbreYCierraSuTexto() {
        rgpd(usuarioNuevo()).abrirLecturaTextos();
        LeerTextosActivityRGPD lectura = (LeerTextosActivityRGPD) Telefono.siguiente(host, 3000);
        RecyclerView lista = lectura.findViewById(R.id.recycler_info);
        // Six rows for three texts, a header then a body row each, so child 1 is the first text's
        // body.
        assertTrue(Telefono.esperarHasta(() -> lista.getAdapter() != null && lista.getChildCount() == 6, 5000));
        TextView texto = lista.getChildAt(1).findViewById(R.id.descripcion);
        assertEquals(View.GONE, texto.getVisibility());
        lista.getChildAt(0).performClick();
        Telefono.esperar(300);
        // Looked up again after the click in case the list rebound its rows.
        texto = lista.getChildAt(1).findViewById(R.id.descripcion);
        assertEquals(View.VISIBLE, texto.getVisibility());
        assertTrue(texto.getText().toString().startsWith("Valdeorno Bus trata tu ubicación"));
        lista.getChildAt(0).performClick();
        Telefono.esperar(300);
        assertEquals(View.GONE, lista.getChildAt(1).findViewById(R.id.descripcion).getVisibility());
    }

    @Test
    public void obtenerTextosDaLosDeLaAppONadaSiNoHay() {
        List<Object> fin = new ArrayList<>();
        rgpd(usuarioNuevo()).obtenerTextosLegales((ok, textos) -> fin.add(ok + " " + textos.size()));
        // For app 99 the callback gets false and an empty list, not null, since size() is called
        // on it.
        new RGPD(host, 99L, "es", "x", "Otra", false).obtenerTextosLegales((ok, textos) -> fin.add(ok + " " + textos.size()));
        assertTrue(Telefono.esperarHasta(() -> fin.size() == 2, 5000));
        // The two lookups finish in any order, so membership is checked, not position.
        assertTrue(fin.contains("true 3"));
        assertTrue(fin.contains("false 0"));
    }

    @Test
    public void aceptarTodosLosTextosQuedaApuntadoEnElServidor() {
        String usuario = usuarioNuevo();
        RGPD rgpd = rgpd(usuario);
        List<ArrayList<TextoLegal>> textos = new ArrayList<>();
        rgpd.obtenerTextosLegales((ok, lista) -> textos.add(lista));
        assertTrue(Telefono.esperarHasta(() -> textos.size() == 1, 5000));
        List<Boolean> aceptados = new ArrayList<>();
        rgpd.aceptarTodosTextos(textos.get(0), aceptados::add);
        assertTrue(Telefono.esperarHasta(() -> aceptados.size() == 1, 5000));
        // The acceptance callback fires once, with true.
        assertEquals(List.of(true), aceptados);
        rgpd.comprobarTextosLegales();
        // The acceptance was recorded: a check for the same user ends OK.
        assertTrue(Telefono.esperarHasta(() -> avisos.contains("OK"), 5000));
    }

    @Test
    public void laPersonalizacionSeVeEnLasPantallas() {
        RGPD rgpd = rgpd(usuarioNuevo());
        CustomizacionLeerTextos leer = new CustomizacionLeerTextos();
        // These are colour resource ids; the assertions resolve the same ids through resources to
        // compare.
        leer.setBackgroundColorToolbar(R.color.color_fondo_boton_aceptar);
        leer.setBackgroundColorCollapseHeaders(R.color.color_fondo_division);
        rgpd.setCustomizacionLeerTextos(leer);
        // The notice customisation is changed in place through its getter, while the reading one
        // is replaced by a setter.
        rgpd.getCustomizacionAvisoTextos().setVisibilityToolbar(View.GONE);
        rgpd.abrirLecturaTextos();
        Activity lectura = Telefono.siguiente(host, 3000);
        RecyclerView lista = lectura.findViewById(R.id.recycler_info);
        assertTrue(Telefono.esperarHasta(() -> lista.getChildCount() == 6, 5000));
        int verde = host.getResources().getColor(R.color.color_fondo_boton_aceptar);
        assertEquals(verde, ((ColorDrawable) lectura.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(host.getResources().getColor(R.color.color_fondo_division),
                ((ColorDrawable) lista.getChildAt(0).findViewById(R.id.cabecera).getBackground()).getColor());
        // The notice, opened after the reading screen, picks up the hidden toolbar.
        assertEquals(View.GONE, aviso(rgpd).findViewById(R.id.toolbar).getVisibility());
    }
}
