/*
 * Holds the app's single Volley queue, with a disk cache in a "volley" folder of the cache
 * directory and HurlStack networking. init must run first, which Aplicacion.onCreate does; before
 * that getRequestQueue returns null.
 */
package com.tordano.buskbus.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Cola de peticiones Volley de la aplicación; init la crea al arrancar.
 */
public class MyVolley {

    private static RequestQueue requestQueue;

    public static void init(Context context) {
        // Each call builds and starts a new queue, replacing the reference held so far.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // start launches Volley's cache and network dispatcher threads; requests added before this
        // wait in the queue.
        requestQueue.start();
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
