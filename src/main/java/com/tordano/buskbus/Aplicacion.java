package com.tordano.buskbus;

import android.app.Application;

import com.tordano.buskbus.util.MyVolley;
import com.tordano.buskbus.util.Typefaces;

/**
 * Arranque de la aplicación: prepara las fuentes y la cola de Volley que usan las pantallas y
 * los servicios.
 */
public class Aplicacion extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Typefaces.init(this);
        MyVolley.init(this);
    }
}
