package com.tordano.buskbus.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Window;

/**
 * Clase para obtener medidas de elementos de sistema de manera sencilla
 */


public class Medidas {
    /**
     * Metodo para obtener el ancho en pixeles de la pantalla
     *
     * @param context instancia del contexto
     * @return el ancho de la pantalla del dispositivo
     */
    public static int screenWidth(final Context context) {
        // Gives the current orientation's width, read from the display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Metodo para obtener el alto en pixeles de la pantalla
     *
     * @param context instancia del contexto
     * @return el alto de la pantalla del dispositivo
     */
    public static int screenHeigtht(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Metodo para obtener el alto de la barra superior de notificaciones en pixeles
     *
     * @param context instancia de la activity donde consultar
     * @return el alto de la barra superior de la pantalla
     */
    public static int statusBarHeigtht(final Activity context) {
        // The top offset of the content view gives the space taken above it. Before the first
        // layout pass this is 0.
        int result = context.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        Log.i("Medidas", "Posicion y del layout: " + result);
        return result;
    }

}
