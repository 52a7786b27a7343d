/*
 * Robolectric test that drives a host activity through the legal-texts consent flow. The host sets
 * up RGPD and starts the check. The test then ticks the notice's checkbox, presses accept, and
 * clicks the first row of the reading screen. View trees are printed along the way and nothing is
 * asserted, so the test fails only when a step throws, such as a failed lookup or cast.
 */
package com.fennebex.rgpd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennebex.rgpd.Objetos.CustomizacionAvisoTextos;
import com.fennebex.rgpd.Objetos.CustomizacionLeerTextos;
import com.tordano.buskbus.Telefono;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a host app uses the legal-texts library, run under Robolectric against the
 * stand-in server: mvn -B test -Dtest=EjemploRgpd
 */
@RunWith(RobolectricTestRunner.class)
public class EjemploRgpd {

    /** The host: on start it checks consent; once given, it fetches the texts, accepts them all and opens the reading screen. */
    public static class Anfitrion extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The user id ends with the current time in milliseconds, so two runs do not share it.
            final RGPD rgpd = new RGPD(this, 6L, "es", "usuario-" + System.currentTimeMillis(), "Ejemplo", false);
            // Colours of the notice's button and of the reading screen's toolbar.
            CustomizacionAvisoTextos aviso = new CustomizacionAvisoTextos();
            aviso.setBackgroundColorAceptar(R.color.color_fondo_toolbar);
            rgpd.setCustomizacionAvisoTextos(aviso);
            CustomizacionLeerTextos leer = new CustomizacionLeerTextos();
            leer.setBackgroundColorToolbar(R.color.color_fondo_boton_aceptar);
            rgpd.setCustomizacionLeerTextos(leer);
            rgpd.setComprobacionTextosEndKO(mensaje -> System.out.println("Sin consentimiento: " + mensaje));
            rgpd.setComprobacionTextosEndError(mensaje -> System.out.println("Error: " + mensaje));
            // Each step starts in the previous step's callback. The texts are fetched only after
            // consent, and the reading screen opens only after every text has been accepted.
            rgpd.setComprobacionTextosEndOK(() -> {
                System.out.println("Consentimiento dado");
                rgpd.obtenerTextosLegales((ok, textos) -> {
                    System.out.println(textos.size() + " textos");
                    rgpd.aceptarTodosTextos(textos, aceptados -> {
                        System.out.println("Aceptados: " + aceptados);
                        rgpd.abrirLecturaTextos();
                    });
                });
            });
            // All three outcome callbacks are set before this call starts the check.
            rgpd.comprobarTextosLegales();
        }
    }

    @Test
    public void ejemplo() {
        // The activity returned by siguiente is the one the test treats as the notice, and later
        // as the reading screen.
        Activity host = Telefono.abrir(Anfitrion.class, new Intent());
        Activity aviso = Telefono.siguiente(host, 5000);
        // Prints the notice's view tree, so the output shows the layout the test is about to use.
        System.out.println("Aviso:\n" + Telefono.arbol(aviso.getWindow().getDecorView()));
        ((CheckBox) aviso.findViewById(R.id.checkbox_aviso)).setChecked(true);
        // The checkbox is ticked before the click. performClick runs the accept button's click
        // listener as a tap would.
        aviso.findViewById(R.id.boton_aceptar).performClick();
        Activity lectura = Telefono.siguiente(host, 10000);
        Telefono.esperar(1000);
        // Takes the first laid-out row of recycler_info and clicks it. Its txt_titulo text is then
        // printed as the title of the text that was opened.
        View cabecera = ((android.support.v7.widget.RecyclerView) lectura.findViewById(R.id.recycler_info)).getChildAt(0);
        cabecera.performClick();
        Telefono.esperar(300);
        System.out.println("Lectura (" + ((TextView) cabecera.findViewById(R.id.txt_titulo)).getText() + " abierto):\n"
                + Telefono.arbol(lectura.getWindow().getDecorView()));
    }
}
