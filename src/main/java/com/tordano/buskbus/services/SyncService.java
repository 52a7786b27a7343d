package com.tordano.buskbus.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tordano.buskbus.Config;
import com.tordano.buskbus.ui.activities.ComoLlegar;
import com.tordano.buskbus.ui.objetos.Polyline;
import com.tordano.buskbus.util.LogUtils;
import com.tordano.buskbus.util.MyVolley;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SyncService
 */
public class SyncService extends Service {

    private static final String TAG = LogUtils.makeLogTag(SyncService.class);
    /**
     * Set in handleIntent; cleared when the last request ends (after the SyncEndListener, when one
     * is set), or at once when the intent starts no request.
     */
    public static boolean sincronizando = false;
    /**
     * Number of requests in flight. Each one is incremented before queue.add and decremented once
     * by endQueue from its success or error path.
     */
    private static final AtomicInteger startedQueues = new AtomicInteger();
    private static SyncEndListener syncEndListener;
    private static SyncImageEndListener syncImageEndListener;

    /**
     * Tipos de sync
     */
    public static final int POSICION = 4;
    public static final int RUTAS = 5;
    public static final int SUGERENCIAS = 6;

    /**
     * Si queremos mostrar la consola de lo que hace el sync
     */
    public static boolean mostrarConsole = true;

    /**
     * Set by callers before starting the service. direccionSugerencias replaces the "$" in the
     * geocoder URL.
     */
    public static String codigoParadaTiempos = "0";
    public static String direccionSugerencias = "0";


    private boolean hayCambios;

    /**
     * Dentro del handleintent es donde vamos a hacer toda la sincronizacion
     * Aqui comprobamos si se pueden hacer las operaciones y las lanzamos
     */
    private void handleIntent(Intent intent) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        Bundle extras = intent.getExtras();

        /**
         * Obtenemos el requestqueue para hacer los request
         */
        RequestQueue queue = MyVolley.getRequestQueue();

        if (queue != null && intent != null) {
            sincronizando = true;


            // The type defaults to 1, which matches no constant, so an intent without a tipo extra
            // starts no request.
            if(extras.getInt(TAG_TIPO, 1) == POSICION) {
                descargaPosicion(queue);
            }else{
               if (extras.getInt(TAG_TIPO, 1) == SUGERENCIAS ){
                    descargaDirecciones(queue);
               } else if (startedQueues.get() <= 0) {
                    sincronizando = false;
               }
            }


        }
    }


    private String crearURLDirecciones(String url){
        // Every "$" is replaced by the encoded text. "Calle Ancha 3" becomes "Calle%20Ancha%203";
        // reserved and non-ASCII characters are escaped as well.
        return url.replace("$", Uri.encode(direccionSugerencias));
    }

    /*****************************************************
     *******         DESCARGA DE DIRECCIONES        *****
     ****************************************************/
    private void descargaDirecciones(RequestQueue queue) {

        console("---------------------------");
        console("Inicio descarga tiempos...");

        /**
         * Hacemos el request para obtener el json con las direcciones del geocoder
         */
        String url = crearURLDirecciones(Config.SERVIDOR_GEOCODER + "maps/api/geocode/json?address=$&components=country:ES|administrative_area:CL|administrative_area:Leon&sensor=false");


        // Volley delivers this on the main thread, so parsing is moved to a new thread.
        JsonObjectRequest myReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {


                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        console("Respuesta");
                        // endQueue sits in finally, so the counter drops exactly once for this
                        // request whether parsing succeeds or fails.
                        try {



                            JSONArray jArrayDirecciones = response.getJSONArray("results");


                                /**
                                 * Vaciamos el array con las direcciones anteriores.
                                 */
                                try {
                                    // The list is replaced rather than cleared, so code holding
                                    // the old reference keeps the previous results. After a parse
                                    // error the new list holds the entries read so far.
                                    ComoLlegar.listaDirecciones = new ArrayList<>();
                                    // Obtenemos el primer componente de cada direccion del JSON y lo añadimos al ArrayList.
                                    for (int j=0; j < jArrayDirecciones.length();j++){
                                        JSONObject obj = jArrayDirecciones.getJSONObject(j);
                                        Log.e("direc","direc");

                                        JSONArray jArrayComponentes = obj.getJSONArray("address_components");

                                        // Only the first address component of each result is kept,
                                        // as its long_name.
                                        JSONObject address = jArrayComponentes.getJSONObject(0);
                                         ComoLlegar.listaDirecciones.add(address.getString("long_name"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            /**
                             * Avisamos de que ya hemos terminado para que si todo va bien que se pare el pull-refresh
                             */
                            endQueue();
                        }
                    }
                };
                thread.start();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null && error.getMessage().length() > 0)
                    LogUtils.LOGE("Error: ", error.getMessage());
                endQueue();
            }
        });

        // 30000 ms first timeout with Volley's default retry count and backoff multiplier. With a
        // multiplier of 1 the retry may wait up to 60000 ms.
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Counted before queue.add, so the endQueue call from either listener always follows the
        // increment.
        startedQueues.incrementAndGet();

        queue.add(myReq);


    }



    /**
     * Metodo que nos separa el polyline en las coordendas
     */
    ArrayList<Polyline> extraerPolyline(JSONArray jArrayPolyline){
        // Returns null, not a partial list, if any element lacks latitud or longitud. An empty
        // array gives an empty list.
        ArrayList<Polyline> polylines = new ArrayList<>();
        try {



            for (int i=0; i < jArrayPolyline.length();i++){

                JSONObject obj = jArrayPolyline.getJSONObject(i);
                Polyline object = new Polyline();
                object.setLatitud(obj.getDouble("latitud"));
                object.setLongitud(obj.getDouble("longitud"));

                polylines.add(object);


            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }



        return polylines;
    }

    /*****************************************************
     *******         DESCARGA DE POSICION           *****
     ****************************************************/
    private void descargaPosicion(RequestQueue queue) {

        console("---------------------------");
        console("Inicio descarga posicion...");

        /**
         * Hacemos el request para obtener el json con la posicion del vehiculo
         */
        String url = crearURL(Config.SYNC_POSICION_VEHICULO);

        JsonObjectRequest myReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {

                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        console("Respuesta");
                        try {
                            JSONArray respuesta = response.getJSONArray("resultado");

                            try {
                                JSONObject jp;

                                // Each element overwrites the shared Config coordinates, so only
                                // the last one remains. An empty "resultado" leaves the previous
                                // values in place.
                                for(int i = 0; i < respuesta.length(); i++) {

                                    jp = respuesta.getJSONObject(i);
                                    Config.LATITUD_VEHICULO = jp.getDouble("latitud");
                                    Config.LONGITUD_VEHICULO = jp.getDouble("longitud");

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {

                            endQueue();
                        }
                    }
                };
                thread.start();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null && error.getMessage().length() > 0)
                    LogUtils.LOGE("Error: ", error.getMessage());
                endQueue();
            }
        });

        myReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        startedQueues.incrementAndGet();

        queue.add(myReq);

    }



    /**
     * Metodo que se tiene que llamar cuando hayamos terminado un sync
     * Quitamos la cuenta de la cola donde estabamos y quitamos el sincronizando para los pull-refresh
     */
    private void endQueue() {
        // The listener fires when the count reaches zero or below. It is posted to the main looper
        // so it runs on the UI thread, and hayCambios is reset after the call. The count is
        // atomic: requests end on their own threads.
        int pendientes = startedQueues.decrementAndGet();
        /**
         * Si hemos terminado todo el sync desactivo el flag para el pull-refresh y ya hemos terminado esto
         */
        if (pendientes <= 0 && syncEndListener == null) {
            sincronizando = false;
        } else if (pendientes <= 0) {
            Handler h = new Handler(getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    sincronizando = false;
                    syncEndListener.onSyncEnd(hayCambios);
                    hayCambios = false;
                    console("FINAL. \u00a1\u00a1\u00a1EXITO!!!");
                }
            });

        }
    }

    /*****************************************************
     *******                CONSOLE                 *****
     ****************************************************/

    /**
     * Metodo que nos muestra en consola los mensajes que enviamos si esta activado
     */
    public static void console(String mensaje) {
        // mostrarConsole starts true, so messages go to the error log under tag SINCRONIZACION
        // unless a caller turns it off.
        if (mostrarConsole) {
           Log.e("SINCRONIZACION", mensaje);
        }
    }

    /*****************************************************
     *******               UTILIDADES               *****
     ****************************************************/
    /**
     * Metodo que nos obtiene la ultima version de la bbdd en la tabla que le pasemos
     */
    private String getVersionTabla(Uri direccionTabla) {
        // version is a TEXT column, so "version DESC" sorts as strings: "9" ranks above "10". An
        // empty table yields "1".
        Cursor cursor = getContentResolver().query(direccionTabla, new String[]{"version"},
                null, null, "version DESC");
        String version = "";
        if (cursor.moveToFirst())
            version = version + cursor.getString(0);
        else
            version = null;
        cursor.close();
        if (version == null) {
            version = "1";
        }
        return version;
    }

    /*****************************************************
     *******               CALLBACKS                *****
     ****************************************************/
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        //devolvemos lo de que no cree otro intent si se mata el actual
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*****************************************************
     *******               LISTENERS Y INFO         *****
     ****************************************************/
    /**
     * Asigna el listener para saber cuando se han sincronizado todas las tablas
     */
    public static void setSyncEndListener(SyncEndListener syncEndListener) {
        SyncService.syncEndListener = syncEndListener;
    }

    /**
     * Asigna el Listener para saber cuando se han sincronizado las imagagenes
     */
    public static void setSyncImageEndListener(SyncImageEndListener syncImageEndListener) {
        SyncService.syncImageEndListener = syncImageEndListener;
    }

    /**
     * A partir de un string obtenemos en md5
     */
    public static String md5(String in) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes(), 0, in.length());
            // toString(16) does not pad, so a digest whose first byte is below 0x10 yields fewer
            // than 32 hex digits.
            return new BigInteger(1, digest.digest()).toString(16);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }

    /**
     * Este metodo nos crea la url magica a partir de la url parcial y la api_key
     */
    private String crearURL(String url) {

        // For url "U" and application id "A", the result is "U/A/" + md5("U/A#" + API_KEY). The
        // hash covers everything before it except the key, which is never sent.
        String primeraParte = url + "/" + Config.ID_APLICACION;
        primeraParte += "/" + md5(primeraParte + "#" + Config.API_KEY);
        return primeraParte;
    }

    /**
     * Intent extra read by handleIntent to choose the request type.
     */
    public static final String TAG_TIPO = "tipo";
    public static final String TAG_IDIOMA = "idioma";
    public static final String TAG_LATITUD_ORIGEN = "lat_origen";
    public static final String TAG_LONGITUD_ORIGEN = "long_origen";
    public static final String TAG_LATITUD_DESTINO = "lat_destino";
    public static final String TAG_LONGITUD_DESTINO = "long_destino";

}
