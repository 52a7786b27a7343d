package com.tordano.buskbus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tordano.buskbus.ui.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a phone would: SplashScreenActivity, the location request
 * answered (granted, or fine location refused with -Dubicacion=aproximada), a position fix
 * (-Dposicion=lat,lon), then every screen that the app starts, until the screen settles. It
 * prints the visible views and saves the screen as target/pantallas/NAME.png.
 * With -Dactivity=CLASS (and -Dextras=clave=valor,... ; numbers go as long) it opens that screen
 * instead, after the app's data sync. Run by: mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(Lanzador.class, "arrancar"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void arrancar() throws Exception {
        String[] posicion = System.getProperty("posicion", Telefono.LATITUD + "," + Telefono.LONGITUD).split(",");
        Telefono.fijarPosicion(Double.parseDouble(posicion[0]), Double.parseDouble(posicion[1]));
        String pantalla = System.getProperty("activity", "");
        Activity actual;
        if (pantalla.isEmpty() || pantalla.equals(SplashScreenActivity.class.getName())) {
            actual = Telefono.arrancar(!"aproximada".equals(System.getProperty("ubicacion")));
        } else {
            // The app's data, as after a first start.
            Telefono.sincronizar();
            Telefono.concederUbicacion(true);
            Intent intent = new Intent();
            String extras = System.getProperty("extras", "");
            for (String par : extras.isEmpty() ? new String[0] : extras.split(",")) {
                String[] kv = par.split("=", 2);
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Long.parseLong(kv[1]));
                } else if (kv[1].equals("true") || kv[1].equals("false")) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
            actual = Telefono.abrir(Class.forName(pantalla).asSubclass(Activity.class), intent);
        }
        for (Activity siguiente; (siguiente = Telefono.siguiente(actual, 3000)) != null; ) {
            actual = siguiente;
        }
        Telefono.esperar(Long.getLong("espera", 6000));
        guardar(actual);
    }

    private static void guardar(Activity actividad) throws Exception {
        View raiz = actividad.getWindow().getDecorView();
        System.out.println("pantalla: " + actividad.getClass().getName());
        System.out.println(Telefono.arbol(raiz));
        android.app.Dialog dialogo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("diálogo:\n" + Telefono.arbol(dialogo.getWindow().getDecorView()));
        }
        Bitmap bmp = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(bmp));
        File salida = new File("target/pantallas/" + actividad.getClass().getSimpleName() + ".png");
        salida.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(salida)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("pantalla guardada: " + salida.getAbsolutePath());
    }
}
