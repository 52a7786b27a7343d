/*
 * Starts the app's services under Robolectric and checks what they leave behind. The checks cover
 * vehicle coordinates written into Config fields, a full sync that starts NotificationService with
 * both services then stopping themselves, a wake lock released after repeated starts, and the old
 * SegundoGrid menu opening its screens. Running services are looked up in Telefono.SERVICIOS
 * through servicio, which keeps the last instance of the requested class.
 */
package com.tordano.buskbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;

import com.tordano.buskbus.services.NotificationService;
import com.tordano.buskbus.services.SyncIntentService;
import com.tordano.buskbus.services.SyncService;
import com.tordano.buskbus.ui.activities.ActividadLinea;
import com.tordano.buskbus.ui.activities.ActividadListado;
import com.tordano.buskbus.ui.activities.BuscarParada;
import com.tordano.buskbus.ui.activities.BuscarParadaEnMapa;
import com.tordano.buskbus.ui.activities.ListaLineas;
import com.tordano.buskbus.ui.activities.SegundoGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

/**
 * Vehicle positions, the full sync service and the legacy menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiciosTest {

    private static Service servicio(Class<? extends Service> clase) {
        // reduce((a, b) -> b) keeps the last match, so a later instance wins over an earlier one.
        // The result is null when no instance of the class is listed.
        return Telefono.SERVICIOS.stream().filter(clase::isInstance).reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void laPosicionDeLosVehiculosLlegaDelServidor() {
        // Zeroed first, so a nonzero latitude proves a fresh write by the POSICION request.
        Config.LATITUD_VEHICULO = 0;
        Config.LONGITUD_VEHICULO = 0;
        Telefono.app().startService(new Intent(Telefono.app(), SyncService.class).putExtra(SyncService.TAG_TIPO, SyncService.POSICION));
        // The airfield shuttle runs day and night, so some bus is always on its way.
        assertTrue(Telefono.esperarHasta(() -> Config.LATITUD_VEHICULO != 0, 8000));
        // Loose bounds rather than exact values, because the position changes over time.
        assertTrue(Config.LATITUD_VEHICULO > 42.54 && Config.LATITUD_VEHICULO < 42.63);
        assertTrue(Config.LONGITUD_VEHICULO > -5.63 && Config.LONGITUD_VEHICULO < -5.49);
    }

    @Test
    public void laSincronizacionCompletaArrancaLasNotificacionesQueTerminan() {
        Telefono.app().startService(new Intent(Telefono.app(), SyncIntentService.class));
        // NotificationService appearing within 8 s shows that the full sync started it.
        assertTrue(Telefono.esperarHasta(() -> servicio(NotificationService.class) != null, 8000));
        // The result of this wait is ignored; the assertion after it reports any failure.
        Telefono.esperarHasta(() -> shadowOf(servicio(NotificationService.class)).isStoppedBySelf(), 3000);
        assertTrue(shadowOf(servicio(NotificationService.class)).isStoppedBySelf());
        assertTrue(shadowOf(servicio(SyncIntentService.class)).isStoppedBySelf());
        // The latest wake lock created must be NotificationService's, as its tag shows.
        PowerManager.WakeLock bloqueo = ShadowPowerManager.getLatestWakeLock();
        assertEquals("NotificationService", shadowOf(bloqueo).getTag());
    }

    @Test
    public void unSegundoArranqueDeLasNotificacionesNoDejaCogidoElBloqueo() {
        ServiceController<NotificationService> notificaciones = Robolectric.buildService(NotificationService.class).create();
        notificaciones.startCommand(0, 1);
        // The first start's lock is kept before the second start, so both it and the latest lock
        // can be checked once the service is destroyed.
        PowerManager.WakeLock primero = ShadowPowerManager.getLatestWakeLock();
        notificaciones.startCommand(0, 2);
        notificaciones.destroy();
        assertFalse(primero.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void elMenuAntiguoAbreSusTresPantallas() {
        // This class has no setup method, so the sync and the location grant run inside the test.
        assertTrue(Telefono.sincronizar());
        Telefono.concederUbicacion(true);
        Activity menu = Telefono.abrir(SegundoGrid.class, new Intent());
        // All lines, and one of them.
        menu.findViewById(R.id.relativotodaslaslineas).performClick();
        ListaLineas lineas = (ListaLineas) Telefono.siguiente(menu, 2000);
        assertEquals(List.of("1", "10", "2", "3C", "4", "7"), Telefono.textos(lineas, R.id.txtcuadradolinea));
        ListView lista = lineas.findViewById(R.id.list_menu_derecho);
        lista.getChildAt(0).findViewById(R.id.contenedor_item_derecha).performClick();
        Activity linea = Telefono.siguiente(lineas, 2000);
        assertTrue(linea instanceof ActividadLinea);
        assertEquals(1L, linea.getIntent().getLongExtra("idlinea", 0));
        // A stop by name.
        menu.findViewById(R.id.relativobuscarparada).performClick();
        BuscarParada buscar = (BuscarParada) Telefono.siguiente(menu, 2000);
        ((EditText) buscar.findViewById(R.id.textoparada)).setText("hospital");
        buscar.findViewById(R.id.botonbuscarparada).performClick();
        Activity resultado = Telefono.siguiente(buscar, 2000);
        assertTrue(resultado instanceof ActividadListado);
        // The result list fills in later, so the test waits up to 5 s for its names.
        assertTrue(Telefono.esperarHasta(() -> Telefono.textos(resultado, R.id.txtnombrelinea).equals(List.of("Hospital Comarcal")), 5000));
        // The map search.
        menu.findViewById(R.id.relativobuscarenelmapa).performClick();
        assertTrue(Telefono.siguiente(menu, 2000) instanceof BuscarParadaEnMapa);
    }
}
