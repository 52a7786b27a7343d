package com.tordano.buskbus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * What a phone does around the app under Robolectric: permissions, a position fix, real time
 * passing on the main looper, taps, and opening each screen that the app starts.
 */
public final class Telefono {

    public static final double LATITUD = 42.6002, LONGITUD = -5.5703;

    private Telefono() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void concederUbicacion(boolean fina) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fina) {
            shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /** A fix from the GPS and network providers, which become enabled. */
    public static void fijarPosicion(double latitud, double longitud) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(proveedor, true);
            Location l = new Location(proveedor);
            l.setLatitude(latitud);
            l.setLongitude(longitud);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
    }

    /** Lets ms of real time pass, running what reaches the main looper (network answers, timers). */
    public static void esperar(long ms) {
        long fin = System.currentTimeMillis() + ms;
        do {
            pasoDelReloj();
        } while (System.currentTimeMillis() < fin);
    }

    public static boolean esperarHasta(BooleanSupplier condicion, long msMaximo) {
        long fin = System.currentTimeMillis() + msMaximo;
        while (System.currentTimeMillis() < fin) {
            pasoDelReloj();
            if (condicion.getAsBoolean()) {
                return true;
            }
        }
        return condicion.getAsBoolean();
    }

    private static void pasoDelReloj() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(java.time.Duration.ofMillis(20));
        // The services that the app started run, as Android would run them.
        for (Intent servicio; (servicio = shadowOf(app()).getNextStartedService()) != null; ) {
            arrancarServicio(servicio);
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every service that ran, in order. */
    public static final java.util.List<android.app.Service> SERVICIOS = new java.util.ArrayList<>();

    private static void arrancarServicio(Intent intent) {
        try {
            Class<? extends android.app.Service> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            SERVICIOS.add(Robolectric.buildService(clase, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        T actividad = Robolectric.buildActivity(pantalla, intent).setup().get();
        esperar(300);
        return actividad;
    }

    /** The screen that the given one starts next (null when none starts within ms), opened. */
    public static Activity siguiente(Activity actual, long ms) {
        Intent[] intent = new Intent[1];
        esperarHasta(() -> {
            // Intents of the system (such as the permission request) have no component: passed by.
            while ((intent[0] = shadowOf(actual).getNextStartedActivity()) != null && intent[0].getComponent() == null) {
            }
            return intent[0] != null;
        }, ms);
        if (intent[0] == null) {
            return null;
        }
        try {
            return abrir(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's start: SplashScreenActivity asks for location and gets coarse and (when fina)
     * fine location; a refusal's notice is accepted. Returns the screen that opens next.
     */
    public static Activity arrancar(boolean fina) {
        Activity splash = abrir(com.tordano.buskbus.ui.activities.SplashScreenActivity.class, new Intent());
        if (shadowOf(splash).getLastRequestedPermission() == null) {
            // Granted before: nothing is asked.
            return siguiente(splash, 4000);
        }
        concederUbicacion(fina);
        splash.onRequestPermissionsResult(10, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED,
                        fina ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED});
        esperar(200);
        if (!fina) {
            android.app.AlertDialog aviso = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("aviso: " + shadowOf(aviso).getMessage());
            aviso.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return siguiente(splash, 4000);
    }

    /** One run of the app's daily data sync against the stand-in server; what onSincroEnd said. */
    public static Boolean sincronizar() {
        Boolean[] fin = new Boolean[1];
        com.tordano.buskbus.comunicaciones.UtilidadesComunicaciones comm =
                new com.tordano.buskbus.comunicaciones.UtilidadesComunicaciones(app());
        comm.setOnSincroEnd(ok -> fin[0] = ok);
        comm.realizarComunicacionesIniciales();
        esperarHasta(() -> fin[0] != null, 30000);
        return fin[0];
    }

    /**
     * A server in front of the stand-in: each answer goes on as cambio leaves it, given the
     * request's path and query and the answer; null answers 500.
     */
    public static com.sun.net.httpserver.HttpServer delante(java.util.function.BinaryOperator<String> cambio) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer falso = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        falso.createContext("/", intercambio -> {
            String ruta = intercambio.getRequestURI().toString();
            String cuerpo;
            try (java.io.InputStream in = new java.net.URL(Config.SERVIDOR + ruta.substring(1)).openStream()) {
                cuerpo = cambio.apply(ruta, new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
            if (cuerpo == null) {
                intercambio.sendResponseHeaders(500, -1);
            } else {
                byte[] bytes = cuerpo.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                intercambio.sendResponseHeaders(200, bytes.length);
                intercambio.getResponseBody().write(bytes);
            }
            intercambio.close();
        });
        falso.start();
        return falso;
    }

    public static int contar(android.net.Uri uri) {
        try (android.database.Cursor c = app().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** A finger down and up on the middle of the view. */
    public static void pulsar(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        MotionEvent abajo = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent arriba = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(abajo);
        esperar(150);
        v.dispatchTouchEvent(arriba);
        esperar(400);
    }

    /** The visible views with that id under raiz, in drawing order. */
    public static java.util.List<View> vistas(View raiz, int id) {
        java.util.List<View> encontradas = new java.util.ArrayList<>();
        if (raiz.getVisibility() == View.VISIBLE) {
            if (raiz.getId() == id) {
                encontradas.add(raiz);
            }
            if (raiz instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                    encontradas.addAll(vistas(((ViewGroup) raiz).getChildAt(i), id));
                }
            }
        }
        return encontradas;
    }

    /** The texts of the visible TextViews with that id on the screen. */
    public static java.util.List<String> textos(Activity pantalla, int id) {
        java.util.List<String> textos = new java.util.ArrayList<>();
        for (View v : vistas(pantalla.getWindow().getDecorView(), id)) {
            textos.add(((TextView) v).getText().toString());
        }
        return textos;
    }

    /** The visible views, one a line, with the text of each TextView. */
    public static String arbol(View v) {
        StringBuilder sb = new StringBuilder();
        arbol(v, "", sb);
        return sb.toString();
    }

    private static void arbol(View v, String sangria, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append(sangria).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException sinNombre) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText().toString().replace("\n", "\\n")).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                arbol(((ViewGroup) v).getChildAt(i), sangria + "  ", sb);
            }
        }
    }
}
