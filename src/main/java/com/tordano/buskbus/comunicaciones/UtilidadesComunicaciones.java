/*
 * Synchronizes eight local transit tables from a remote API into a content provider.
 * realizarComunicacionesIniciales first fetches the server's table versions and checks an MD5 hash
 * over them. It then calls comprobarDescargarTabla for each table, which compares the server
 * version with the newest stored one and downloads only tables whose server version sorts later.
 * Each table's result comes back as delete-then-insert operations through the onTratarTablaEnd
 * listener, which is replaced step by step to start the next table and pool the operations. After
 * the eighth table reports, the pooled list is applied in one batch and onSincroEnd receives
 * whether everything worked.
 */
package com.tordano.buskbus.comunicaciones;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tordano.buskbus.Config;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaAll;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaCabeceras;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaCalendario;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaDetalles;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaLineas;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaParadas;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaPuntosItinerario;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaTipoDia;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaTrayectos;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaVersiones;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.objetos.Calendario;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.ModeloServicioCabecera;
import com.tordano.buskbus.ui.objetos.ModeloServicioDetalle;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.ui.objetos.Punto_Itinerario;
import com.tordano.buskbus.ui.objetos.TipoDia;
import com.tordano.buskbus.ui.objetos.Trayecto;
import com.tordano.buskbus.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the state of one sync in instance fields. The current chain listener and the failure flag
 * are written and read by the worker threads started for every table response, so they belong to
 * the sync that is running.
 */
public class UtilidadesComunicaciones {
    /**
     * Supplies both the API client and the content resolver. The constructor stores it and
     * realizarComunicacionesIniciales reads it when it starts the chain and applies the batch.
     */
    private Context context;
    /**
     * Caller's callback, read only when a sync finishes or when the versions request fails. If it
     * is null at that moment, the outcome is simply not reported.
     */
    private OnSincroEnd onSincroEnd;
    /**
     * The current step of the chain. tratarTablaEnd hands each finished table's operations to
     * whatever listener is stored here at that moment. Each step replaces this listener before it
     * starts the next table.
     */
    private OnTratarTablaEnd onTratarTablaEnd;
    /**
     * Only tratarTablaFallida writes this flag (to true). The final chain step reads it, so one
     * failed table makes the reported result false even when the batch of the other tables
     * applies.
     */
    private boolean tablaFallida;

    /**
     * Returns the highest stored version of a table as text. It queries only the "version" column
     * sorted descending and reads the first row. When the cursor is null or the table is empty, it
     * returns "1". Callers compare the result with the server's version using String.compareTo, so
     * the ordering is lexicographic.
     */
    private String getVersionTabla(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(uri,new String[]{"version"},null,
                null,"version DESC");
        String r = null;
        // moveToFirst returns false on an empty table, so r stays null and the "1" default below
        // applies.
        if (c != null && c.moveToFirst()) {
            r = c.getString(0)+"";
        }
        // The cursor is closed whether or not a row was read, before the default is considered.
        if (c != null) c.close();
        // Example: for an empty table, a server version "3" gives "3".compareTo("1") = 2, which is
        // positive, so the table is downloaded. A server version "1" gives 0, so nothing is
        // downloaded.
        if (r == null) r="1";
        return r;
    }
    
    /**
     * Handles one table. It compares the server version (from the first element of the versions
     * list) with the stored one. If the server's sorts later, it requests the table with its own
     * hash label, verifies the response hash and builds a whole-table delete plus one insert per
     * row. Every branch written here ends in one call to tratarTablaEnd, either directly or
     * through tratarTablaFallida, because the caller's chain advances one step per call.
     * Operations are only collected here, never applied.
     */
    private void comprobarDescargarTabla(final Context context,
                                         final Response<RespuestaVersiones> respuestaVersiones,
                                         final Tablas tabla) {
        // All eight cases share the same shape. They differ only in the version getter, the
        // endpoint, the hash label, the content URI and the column mapping.
        switch (tabla) {
            case LINEAS:
                //Comprobar si hay que actualizar la tabla linea
                if (respuestaVersiones.body()
                        .getVersiones()
                        .get(0)
                        .getLineas()
                        .compareTo(getVersionTabla(context, Contract.Lineas.CONTENT_URI)) > 0) {
                    // The request hash uses the label "linea", and the checkGetTabla call below
                    // uses the same label to verify the reply.
                    Api.RaizApi.Normal.get(context).getLineas(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("linea"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaLineas>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaLineas body, Call<RespuestaLineas> call, final @Nullable Response<RespuestaLineas> response, @Nullable Throwable t) {
                                    // The row loop and the chain step it triggers run on a newly
                                    // started thread rather than inside the callback, as in every
                                    // other case.
                                    final Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // SUCCESSFULL still needs a matching hash before any
                                            // row is used. UNSUCCESSFULL and FAILURE both count as
                                            // a failed table.
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    // Recomputes the expected hash from the label, the
                                                    // first eight characters of getFechaHora() and the
                                                    // API key, then compares it with getHash() from the
                                                    // same body.
                                                    if(checkGetTabla("linea",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getLineas");
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        // The delete goes first because the whole pooled
                                                        // list is applied in list order. The table is
                                                        // emptied just before its new rows go in, and only
                                                        // after the response passed the hash check.
                                                        operations.add(vaciarTabla(Tablas.LINEAS));
                                                        for (Linea linea : response.body().getLineas()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            contentValues.put("linea_id", Long.valueOf(linea.getIdLinea()));
                                                            // Joins the code and the suffix unless the suffix is
                                                            // null or the literal text "null". For example,
                                                            // codigo "5" with sufijo "B" is stored as "5B",
                                                            // while sufijo "null" stores just "5".
                                                            contentValues.put("codigo", linea.getSufijo()!=null && !linea.getSufijo().equals("null")?linea.getCodigo()+linea.getSufijo():linea.getCodigo());
                                                            contentValues.put("codigo_panel", linea.getCodigoPanel());
                                                            contentValues.put("codigo_empresa", linea.getCodigoEmpresa());
                                                            Log.e("EMPRESA LINEA", linea.getCodigoEmpresa());
                                                            contentValues.put("nombre", linea.getNombre());
                                                            contentValues.put("tipo", linea.getTipo());
                                                            contentValues.put("color_fondo", linea.getColorFondo());
                                                            contentValues.put("color_texto", linea.getColorTexto());
                                                            contentValues.put("fecha_alta", linea.getFechaAlta());
                                                            contentValues.put("fecha_baja", linea.getmFechaBaja());
                                                            // Every row is tagged with the response's
                                                            // getFechaHora(), so the next getVersionTabla call
                                                            // returns this value as the stored version.
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            operations.add(ContentProviderOperation.newInsert(Contract.Lineas.CONTENT_URI).withValues(contentValues).build());
                                                        }
                                                        // Hands the operations to the current chain step.
                                                        // They are written only when the last step applies
                                                        // the pooled batch.
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getLineas");
                                                        // On a hash mismatch no operation is built at all,
                                                        // and the failure is recorded for the final result.
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                // FAILURE falls through to the same handling as
                                                // UNSUCCESSFULL.
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA LINEAS");
                    // No newer version exists. An empty list still counts as one chain step, so
                    // the next table gets started. This call runs synchronously on the caller's
                    // thread.
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
            // Same flow as LINEAS, using the label "parada" and the Paradas URI.
            case PARADAS:
                //Comprobar si hay que actualizar la tabla parada
                if (respuestaVersiones.body().getVersiones().get(0).getParadas()
                        .compareTo(getVersionTabla(context, Contract.Paradas.CONTENT_URI)) > 0) {
                    Api.RaizApi.Normal.get(context).getParadas(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("parada"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaParadas>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaParadas body, Call<RespuestaParadas> call, final @Nullable Response<RespuestaParadas> response, @Nullable Throwable t) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    if(checkGetTabla("parada",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getParadas");
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        // Because the table is emptied first, any stop
                                                        // skipped by the coordinate filter below will be
                                                        // missing after the batch, even if it was stored
                                                        // before.
                                                        operations.add(vaciarTabla(Tablas.PARADAS));
                                                        for (Parada parada : response.body().getParadas()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            contentValues.put("id_parada", Long.valueOf(parada.getIdParada()));
                                                            contentValues.put("codigo", parada.getCodigo());
                                                            contentValues.put("nombre_corto", parada.getNombreCorto());
                                                            contentValues.put("codigo_empresa", parada.getCodigoEmpresa());
                                                            Log.e("EMPRESA PARADA", parada.getCodigoEmpresa());
                                                            contentValues.put("nombre_largo", parada.getNombreLargo());
                                                            contentValues.put("latitud", parada.getLatitud());
                                                            contentValues.put("longitud", parada.getlongitud());
                                                            contentValues.put("fecha_alta", parada.getFechaAlta());
                                                            contentValues.put("fecha_baja", parada.getFechaBaja());
                                                            // The version is put into the values before the
                                                            // filter, but a filtered-out row never reaches the
                                                            // list.
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            // The try wraps each row's filter separately. An
                                                            // exception only skips that stop and the loop goes
                                                            // on with the next one.
                                                            try {
                                                                // A stop is inserted only when both coordinates are
                                                                // non-null and have an absolute value above 1. For
                                                                // example, latitude 40.4 with longitude -3.7 is
                                                                // kept, while a longitude of -0.4 or 0 drops the
                                                                // stop.
                                                                if (parada.getlongitud() != null && (parada.getlongitud() > 1 || parada.getlongitud() < -1)) {
                                                                    if (parada.getLatitud() != null && (parada.getLatitud() > 1 || parada.getLatitud() < -1)) {
                                                                        operations.add(ContentProviderOperation.newInsert(Contract.Paradas.CONTENT_URI).withValues(contentValues).build());
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                Log.e("UT_COMUNICACIONES","ERROR CATCH al añadir las paradas a la tabla");
                                                            }
                                                        }
                                                        // The list holds the delete plus only the stops that
                                                        // passed the coordinate check.
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getParadas");
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA PARADAS");
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
            // Same flow, using the label "itinerario" and the PuntosItinerario URI.
            case PUNTOS_ITINERARIO:
                //Comprobar si hay que actualizar la tabla itinerario
                if (respuestaVersiones.body().getVersiones().get(0).getPuntoItinerario()
                        .compareTo(getVersionTabla(context, Contract.PuntosItinerario.CONTENT_URI)) > 0) {
                    Api.RaizApi.Normal.get(context).getPuntosItinerario(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("itinerario"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaPuntosItinerario>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaPuntosItinerario body, Call<RespuestaPuntosItinerario> call, final @Nullable Response<RespuestaPuntosItinerario> response, @Nullable Throwable t) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    if(checkGetTabla("itinerario",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getPuntoItinerario");
                                                        // The list is built on the worker thread and belongs
                                                        // to this response until tratarTablaEnd passes it
                                                        // on.
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        operations.add(vaciarTabla(Tablas.PUNTOS_ITINERARIO));
                                                        for (Punto_Itinerario punto : response.body().getPuntosItinerarios()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            // The valueOf calls set the stored types of these
                                                            // columns as Long, Integer and Double rather than
                                                            // passing the getters' values as they come.
                                                            contentValues.put("id_punto", Long.valueOf(punto.getIdPunto()));
                                                            contentValues.put("id_trayecto", Long.valueOf(punto.getIdTrayecto()));
                                                            contentValues.put("orden", Integer.valueOf(punto.getOrden()));
                                                            contentValues.put("distancia_origen", Integer.valueOf(punto.getDistanciaOrigen()));
                                                            contentValues.put("tiempo_origen", Integer.valueOf(punto.getTiempoOrigen()));
                                                            contentValues.put("latitud", Double.valueOf(punto.getLatitud()));
                                                            contentValues.put("longitud", Double.valueOf(punto.getlongitud()));
                                                            contentValues.put("idparada", Long.valueOf(punto.getIdParada()));
                                                            contentValues.put("codigo_parada", punto.getCodigoParada());
                                                            // Each point carries the response's version, like
                                                            // every other table.
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            operations.add(ContentProviderOperation.newInsert(Contract.PuntosItinerario.CONTENT_URI).withValues(contentValues).build());
                                                        }
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getPuntoItinerario");
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA PUNTOS ITINERARIO");
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
            // Same flow, using the label "trayecto" and the Trayectos URI.
            case TRAYECTOS:
                //Comprobar si hay que actualizar la tabla trayecto
                if (respuestaVersiones.body().getVersiones().get(0).getTrayectos()
                        .compareTo(getVersionTabla(context, Contract.Trayectos.CONTENT_URI)) > 0) {
                    Api.RaizApi.Normal.get(context).getTrayectos(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("trayecto"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaTrayectos>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaTrayectos body, Call<RespuestaTrayectos> call, final @Nullable Response<RespuestaTrayectos> response, @Nullable Throwable t) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    if(checkGetTabla("trayecto",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getTrayectos");
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        operations.add(vaciarTabla(Tablas.TRAYECTOS));
                                                        for (Trayecto trayecto : response.body().getTrayectos()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            // The route id and line id are stored as Long
                                                            // values. The code and description are stored as the
                                                            // getters return them.
                                                            contentValues.put("id_trayecto", Long.valueOf(trayecto.getIdTrayecto()));
                                                            contentValues.put("codigo", trayecto.getCodigo());
                                                            contentValues.put("id_linea", Long.valueOf(trayecto.getIdLinea()));
                                                            contentValues.put("descripcion", trayecto.getDescripcion());
                                                            contentValues.put("fecha_alta", trayecto.getFechaAlta());
                                                            contentValues.put("fecha_baja", trayecto.getFechaBaja());
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            operations.add(ContentProviderOperation.newInsert(Contract.Trayectos.CONTENT_URI).withValues(contentValues).build());
                                                        }
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getTrayectos");
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA TRAYECTOS");
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
            // Same flow, using the label "cabecera" and the ModelosServicioCabeceras URI.
            case MODELO_SERVICIO_CABECERA:
                //Comprobar si hay que actualizar la tabla modelo servicio cabecera
                if (respuestaVersiones.body().getVersiones().get(0).getModeloServicioCabecera()
                        .compareTo(getVersionTabla(context, Contract.ModelosServicioCabeceras.CONTENT_URI)) > 0) {
                    Api.RaizApi.Normal.get(context).getCabeceras(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("cabecera"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaCabeceras>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaCabeceras body, Call<RespuestaCabeceras> call, final @Nullable Response<RespuestaCabeceras> response, @Nullable Throwable t) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    if(checkGetTabla("cabecera",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getCabeceras");
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        // Its vaciarTabla case builds the delete from
                                                        // ModelosServicioCabeceras.buildModelosServiciosDetallesUri().
                                                        operations.add(vaciarTabla(Tablas.MODELO_SERVICIO_CABECERA));
                                                        for (ModeloServicioCabecera cabecera : response.body().getCabeceras()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            contentValues.put("modelo_servicio_cabecera_id", Long.valueOf(cabecera.getId()));
                                                            // Unlike the codigo column of the other tables, this
                                                            // one is stored as a Long.
                                                            contentValues.put("codigo", Long.valueOf(cabecera.getCodigo()));
                                                            contentValues.put("id_linea", Long.valueOf(cabecera.getIdLinea()));
                                                            contentValues.put("dias", cabecera.getDias());
                                                            contentValues.put("descripcion", cabecera.getDescripcion());
                                                            contentValues.put("fecha_alta_cabecera", cabecera.getFechaAlta());
                                                            contentValues.put("fecha_baja_cabecera", cabecera.getFechaBaja());
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            operations.add(ContentProviderOperation.newInsert(Contract.ModelosServicioCabeceras.CONTENT_URI).withValues(contentValues).build());
                                                        }
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getCabeceras");
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA MODELO SERVICIO CABECERA");
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
            // Same flow, using the label "detalle" and the ModelosServicioDetalles URI.
            case MODELO_SERVICIO_DETALLE:
                //Comprobar si hay que actualizar la tabla modelo servicio detalle
                if (respuestaVersiones.body().getVersiones().get(0).getModeloServicioDetalle()
                        .compareTo(getVersionTabla(context, Contract.ModelosServicioDetalles.CONTENT_URI)) > 0) {
                    Api.RaizApi.Normal.get(context).getDetalles(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("detalle"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaDetalles>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaDetalles body, Call<RespuestaDetalles> call, final @Nullable Response<RespuestaDetalles> response, @Nullable Throwable t) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    if(checkGetTabla("detalle",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getDetalles");
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        operations.add(vaciarTabla(Tablas.MODELO_SERVICIO_DETALLE));
                                                        for (ModeloServicioDetalle detalle : response.body().getDetalles()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            contentValues.put("modelo_servicio_detalle_id", Long.valueOf(detalle.getId()));
                                                            // Each detail row stores its header id as a Long in
                                                            // modelo_servicio_cabecera_id.
                                                            contentValues.put("modelo_servicio_cabecera_id", Long.valueOf(detalle.getIdModeloServicioCabecera()));
                                                            contentValues.put("codigo_trayecto", detalle.getCodigoTrayecto());
                                                            contentValues.put("hora_inicio", detalle.getHoraInicio());
                                                            contentValues.put("servicio_autobus", detalle.getServicioAutobus());
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            operations.add(ContentProviderOperation.newInsert(Contract.ModelosServicioDetalles.CONTENT_URI).withValues(contentValues).build());
                                                        }
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getDetalles");
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA MODELO SERVICIO DETALLE");
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
            // Same flow, using the label "calendario" and the Calendario URI.
            case CALENDARIO:
                //Comprobar si hay que actualizar la tabla calendario
                if (respuestaVersiones.body().getVersiones().get(0).getCalendario()
                        .compareTo(getVersionTabla(context, Contract.Calendario.CONTENT_URI)) > 0) {
                    Api.RaizApi.Normal.get(context).getCalendario(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("calendario"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaCalendario>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaCalendario body, Call<RespuestaCalendario> call, final @Nullable Response<RespuestaCalendario> response, @Nullable Throwable t) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    if(checkGetTabla("calendario",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getCalendario");
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        operations.add(vaciarTabla(Tablas.CALENDARIO));
                                                        for (Calendario calendario : response.body().getCalendarios()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            contentValues.put("id_registro_calendario", Long.valueOf(calendario.getId()));
                                                            // The day-type id is stored as a Long, next to the
                                                            // day-type code read from the same entry.
                                                            contentValues.put("id_tipo_dia", Long.valueOf(calendario.getIdTipoDia()));
                                                            contentValues.put("calendario_codigo_tipo_dia", calendario.getCodigoTipoDia());
                                                            contentValues.put("descripcion_calendario", calendario.getDescripcion());
                                                            contentValues.put("fecha_calendario", calendario.getFecha());
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            operations.add(ContentProviderOperation.newInsert(Contract.Calendario.CONTENT_URI).withValues(contentValues).build());
                                                        }
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getCalendarios");
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }
                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA CALENDARIOS");
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
            // Same flow, using the label "tipodia" and the TipoDia URI.
            case TIPO_DIA:
                //Comprobar si hay que actualizar la tabla tipo dia
                if (respuestaVersiones.body().getVersiones().get(0).getTipoDia()
                        .compareTo(getVersionTabla(context, Contract.TipoDia.CONTENT_URI)) > 0) {
                    Api.RaizApi.Normal.get(context).getTipoDia(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetTabla("tipodia"))
                            .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaTipoDia>() {
                                @Override
                                public void onResponse(final Status status, @Nullable RespuestaTipoDia body, Call<RespuestaTipoDia> call, final @Nullable Response<RespuestaTipoDia> response, @Nullable Throwable t) {
                                    Thread thread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            switch (status) {
                                                case SUCCESSFULL:
                                                    if(checkGetTabla("tipodia",response.body().getFechaHora(),response.body().getHash())) {
                                                        Log.e("UT_COMUNICACIONES","EXITO al comprobar hash de la respuesta de getTipoDia");
                                                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                                                        operations.add(vaciarTabla(Tablas.TIPO_DIA));
                                                        for (TipoDia tipoDia : response.body().getTiposDia()) {
                                                            ContentValues contentValues = new ContentValues();
                                                            // The id is stored as a Long. The code and
                                                            // description are stored as the getters return them.
                                                            contentValues.put("tipo_dia_id", Long.valueOf(tipoDia.getId()));
                                                            contentValues.put("codigo_tipo_dia", tipoDia.getCodigo());
                                                            contentValues.put("descripcion_tipo_dia", tipoDia.getDescripcion());
                                                            contentValues.put("version",response.body().getFechaHora());
                                                            operations.add(ContentProviderOperation.newInsert(Contract.TipoDia.CONTENT_URI).withValues(contentValues).build());
                                                        }
                                                        tratarTablaEnd(operations);
                                                    } else {
                                                        Log.e("UT_COMUNICACIONES","ERROR al comprobar hash de la respuesta de getTipoDia");
                                                        tratarTablaFallida();
                                                    }
                                                    break;
                                                case UNSUCCESSFULL:
                                                case FAILURE:
                                                    tratarTablaFallida();
                                                    break;
                                            }
                                        }
                                    });
                                    thread.start();
                                }

                            }));
                } else {
                	Log.e("UT_COMUNICACIONES","NO HACE FALTA COMUNICAR LA TABLA TIPO DIA");
                    tratarTablaEnd(new ArrayList<ContentProviderOperation>());
                }
                break;
        }
    }
    /**
     * Applies the whole pooled list in a single applyBatch call against the authority
     * "buskbusandroidBaza". It returns true only when applyBatch returns without throwing. An
     * empty list, which happens when no table needed an update, is still passed through.
     */
    private boolean comunicarConBBDD(Context context, ArrayList<ContentProviderOperation> listaBatch) {
        boolean exito;
        try {
            // Operations run in list order, so each table's delete precedes that table's inserts.
            context.getContentResolver().applyBatch("buskbusandroidBaza",listaBatch);
            exito = true;
        } catch (RemoteException e) {
            e.printStackTrace();
            exito = false;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            exito = false;
        } catch (Exception e) {
            exito = false;
        }
        return exito;
    }
    /**
     * Builds a delete on a table's base URI with no selection. The provider receives it as a
     * request over the whole table URI, which is how each download replaces rather than merges its
     * rows.
     */
    private ContentProviderOperation vaciarTabla (Tablas cual) {
        switch (cual) {
            case LINEAS:
                return ContentProviderOperation.newDelete(
                        Contract.Lineas.buildLineaUri()
                ).build();
            case PARADAS:
                return ContentProviderOperation.newDelete(
                        Contract.Paradas.buildParadaUri()
                ).build();
            case PUNTOS_ITINERARIO:
                return ContentProviderOperation.newDelete(
                        Contract.PuntosItinerario.buildPuntoUri()
                ).build();
            case TRAYECTOS:
                return ContentProviderOperation.newDelete(
                        Contract.Trayectos.buildTrayectoUri()
                ).build();
            case MODELO_SERVICIO_CABECERA:
                return ContentProviderOperation.newDelete(
                        Contract.ModelosServicioCabeceras.buildModelosServiciosDetallesUri()
                ).build();
            case MODELO_SERVICIO_DETALLE:
                return ContentProviderOperation.newDelete(
                        Contract.ModelosServicioDetalles.buildModelosServiciosDetallesUri()
                ).build();
            case CALENDARIO:
                return ContentProviderOperation.newDelete(
                        Contract.Calendario.buildCalendarioUri()
                ).build();
            case TIPO_DIA:
                return ContentProviderOperation.newDelete(
                        Contract.TipoDia.buildTipoDiaUri()
                ).build();
        }
        // Every Tablas value has a case above that returns. This line only satisfies Java's
        // requirement that the method end with a return.
        return null;
    }
    /**
     * Called only from inside chain steps and the final step. Each call replaces the listener that
     * tratarTablaEnd will use next.
     */
    private void setOnTratarTablaEnd(OnTratarTablaEnd onTratarTablaEnd) {
        this.onTratarTablaEnd = onTratarTablaEnd;
    }
    // The tables are treated on their own threads: one at a time, so each end moves the chain one step.
    private synchronized void tratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
        if(onTratarTablaEnd != null) onTratarTablaEnd.onTratarTablaEnd(operaciones);
    }
    // A table that fails keeps its rows: the chain goes on, so the sync ends, and reports the failure.
    private void tratarTablaFallida() {
        // The flag is set before the empty step is reported, so the final step sees it even when
        // this very call is the one that finishes the sync.
        tablaFallida = true;
        tratarTablaEnd(new ArrayList<ContentProviderOperation>());
    }
    /**
     * Request hash for a table: MD5 of Util.getFechaActualHash(), "<#>", the table label, the
     * company code, "<#>" and the API key. For "linea" the input is getFechaActualHash() +
     * "<#>linea" + CODIGO_EMPRESA + "<#>" + API_KEY.
     */
    private String hashGetTabla(String tabla) {
        return md5(Util.getFechaActualHash() + "<#>" + tabla + Config.CODIGO_EMPRESA + "<#>" + Config.API_KEY);
    }
    /**
     * Same scheme as hashGetTabla, with the fixed label "versiones".
     */
    private String hashGetVersiones() {
        return md5(Util.getFechaActualHash() + "<#>versiones" + Config.CODIGO_EMPRESA + "<#>" + Config.API_KEY);
    }
    /**
     * The expected hash covers only three versions, concatenated in this order: lineas, paradas
     * and modelo servicio detalle. The other five versions are not part of it. It also reads only
     * the first element of the versions list.
     */
    private boolean checkGetVersiones(RespuestaVersiones respuestaVersiones) {
        String hash = md5(Util.getFechaActualHash() + "<#>" + respuestaVersiones.getVersiones().get(0).getLineas()
        		+ respuestaVersiones.getVersiones().get(0).getParadas()
        		+ respuestaVersiones.getVersiones().get(0).getModeloServicioDetalle()
        		+ "<#>" + Config.API_KEY);
        return hash.equals(respuestaVersiones.getHash());
    }
    /**
     * The expected hash is built from the label followed by "response" and the first eight
     * characters of the response version. substring(0,8) needs at least eight characters,
     * otherwise it throws StringIndexOutOfBoundsException. Util.getFechaActualHash() is read again
     * at check time, not taken from the request.
     */
    private boolean checkGetTabla(String tabla, String versionRespuesta, String hashRespuesta) {
        String hash = md5(Util.getFechaActualHash() + "<#>" + tabla + "response" + versionRespuesta.substring(0,8) + "<#>" + Config.API_KEY);
        return hash.equals(hashRespuesta);
    }
    /**
     * Same verification scheme, with the label "allresponse" and the value of the response
     * detail's getFechaHora().
     */
    private boolean checkGetAll(RespuestaAll respuestaAll) {
        String hash = md5(Util.getFechaActualHash() + "<#>allresponse" + respuestaAll.getRespuestaAllDetalle().getFechaHora().getValor() + "<#>" + Config.API_KEY);
        return hash.equals(respuestaAll.getHash());
    }
    /**
     * Same request scheme as hashGetTabla, with the label "all".
     */
    private String hashGetAll() {
        return md5(Util.getFechaActualHash() + "<#>all" + Config.CODIGO_EMPRESA + "<#>" + Config.API_KEY);
    }
    /**
     * Returns the MD5 digest as lowercase hexadecimal, two characters per byte, so 32 characters
     * in all. getBytes() uses the platform's default charset.
     */
    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            //Crea un string hexadecimal
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest){
                // Masking turns a signed byte into 0 to 255, so byte -1 becomes 255 and is written
                // as "ff" instead of a negative value.
                int b = 0xFF & aMessageDigest;
                // Values below 16 get a leading zero to keep two digits per byte. For example, 10
                // becomes "0a" rather than "a".
                if (b < 0x10) hexString.append('0').append(Integer.toHexString(b));
                else hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();

        }
        catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable and getInstance threw.
        return "";
    }

    /**
     * Entry point of a sync. It requests the versions, verifies their hash, then starts the
     * eight-step table chain. The result reaches onSincroEnd from a worker thread, not from the
     * caller's thread.
     */
    public void realizarComunicacionesIniciales() {
        // The versions request is signed with the "versiones" label hash.
        Api.RaizApi.Normal.get(context).getVersiones(Config.CODIGO_EMPRESA, Config.ID_APLICACION, hashGetVersiones())
                .enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaVersiones>() {
                    @Override
                    public void onResponse(final Status status, @Nullable RespuestaVersiones body, Call<RespuestaVersiones> call, final @Nullable Response<RespuestaVersiones> response, @Nullable final Throwable t) {
                        // As with the tables, the response is handled on a newly started thread.
                        final Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                switch (status) {
                                    case SUCCESSFULL:
                                        // A success status without a body only logs. onSincroEnd
                                        // is not called in this branch.
                                        if (response == null || response.body() == null) {
                                            Log.e("UT_COMUNICACIONES","Error en la sincronización de versiones: respuesta nula");
                                        } else {
                                            // The hash is checked once here and decides whether
                                            // any table is touched.
                                            boolean hashCorrecto = checkGetVersiones(response.body());
                                            Log.e("UT_COMUNICACIONES",hashCorrecto?"Éxito en la sincronización de versiones":"Error en la sincronización de versiones: " + response.body().getMensaje());
                                            // Pools the operations of every table. It is captured
                                            // by all eight chain steps, and each step adds to it
                                            // inside the synchronized tratarTablaEnd.
                                            final ArrayList<ContentProviderOperation> myOperations = new ArrayList<>();
                                            if (hashCorrecto) {
                                                //Descarga y crea las tablas que tienen que ser actualizadas
                                                setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                    @Override
                                                    public void onTratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
                                                        // Operations are pooled in the order tables finish,
                                                        // not in table order. Each table's own delete still
                                                        // stays ahead of its own inserts.
                                                        myOperations.addAll(operaciones);
                                                        setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                            @Override
                                                            public void onTratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
                                                                myOperations.addAll(operaciones);
                                                                setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                                    @Override
                                                                    public void onTratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
                                                                        myOperations.addAll(operaciones);
                                                                        setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                                            @Override
                                                                            public void onTratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
                                                                                myOperations.addAll(operaciones);
                                                                                setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                                                    @Override
                                                                                    public void onTratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
                                                                                        myOperations.addAll(operaciones);
                                                                                        setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                                                            @Override
                                                                                            public void onTratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
                                                                                                myOperations.addAll(operaciones);
                                                                                                setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                                                                    @Override
                                                                                                    public void onTratarTablaEnd(ArrayList<ContentProviderOperation> operaciones) {
                                                                                                        myOperations.addAll(operaciones);
                                                                                                        // The final step. It handles the eighth table to
                                                                                                        // report, whichever table that is.
                                                                                                        setOnTratarTablaEnd(new OnTratarTablaEnd() {
                                                                                                            @Override
                                                                                                            public void onTratarTablaEnd(ArrayList<ContentProviderOperation> ultimas) {
                                                                                                        myOperations.addAll(ultimas);
                                                                                                        // Clearing the listener makes any further
                                                                                                        // tratarTablaEnd call do nothing.
                                                                                                        setOnTratarTablaEnd(null);
                                                                                                        if (onSincroEnd != null)
                                                                                                            onSincroEnd.onSincroEnd(comunicarConBBDD(context,myOperations) && !tablaFallida);
                                                                                                        Log.e("UT_COMUNICACIONES","FIN DE LA SINCRONIZACION");
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });
                                                                                                // Step six starts CALENDARIO after installing step
                                                                                                // seven, which only installs the final step. This
                                                                                                // keeps the eight calls to tratarTablaEnd matched
                                                                                                // with eight steps.
                                                                                                comprobarDescargarTabla(context,
                                                                                                        response,
                                                                                                        Tablas.CALENDARIO);
                                                                                            }
                                                                                        });
                                                                                        comprobarDescargarTabla(context,
                                                                                                response,
                                                                                                Tablas.TIPO_DIA);
                                                                                    }
                                                                                });
                                                                                comprobarDescargarTabla(context,
                                                                                        response,
                                                                                        Tablas.MODELO_SERVICIO_DETALLE);
                                                                            }
                                                                        });
                                                                        comprobarDescargarTabla(context,
                                                                                response,
                                                                                Tablas.MODELO_SERVICIO_CABECERA);
                                                                    }
                                                                });
                                                                comprobarDescargarTabla(context,
                                                                        response,
                                                                        Tablas.PUNTOS_ITINERARIO);
                                                            }
                                                        });
                                                        comprobarDescargarTabla(context,
                                                                response,
                                                                Tablas.TRAYECTOS);
                                                    }
                                                });
                                                // PARADAS and LINEAS start back to back, so up to
                                                // two tables are outstanding from here on. If
                                                // PARADAS needs no update, step one runs right here
                                                // and starts TRAYECTOS before LINEAS is even
                                                // checked.
                                                comprobarDescargarTabla(context, response, Tablas.PARADAS);
                                                comprobarDescargarTabla(context, response, Tablas.LINEAS);
                                            } else if (onSincroEnd != null) {
                                                onSincroEnd.onSincroEnd(false);
                                            }
                                        }
                                        break;
                                    case UNSUCCESSFULL:
                                    case FAILURE:
                                        // The try swallows any exception thrown from the caller's
                                        // callback or while logging.
                                        try {
                                            if (onSincroEnd != null) onSincroEnd.onSincroEnd(false);
                                            Log.e("UT_COMUNICACIONES","FIN DE LA SINCRONIZACION");
                                            // Falls back to a fixed text when there is no
                                            // throwable or it has no message.
                                            Log.e("UT_COMUNICACIONES","Error en la sincronización de versiones: "+(t == null || t.getMessage() == null ? "ERROR CON LA WIFI??" : t.getMessage()));
                                        } catch (Exception e) {
                                            //DO NOTHING
                                        }
                                        break;
                                }
                            }
                        });
                        thread.start();
                    }
                }));
    }

    /**
     * Only stores the context. setOnSincroEnd must be called before the sync finishes for the
     * result to be delivered.
     */
    public UtilidadesComunicaciones(Context context) {
        this.context = context;
    }

    /**
     * Exactly eight values. Each one has a case in comprobarDescargarTabla and in vaciarTabla, and
     * the chain in realizarComunicacionesIniciales starts each one once.
     */
    enum Tablas {
        LINEAS, PARADAS, PUNTOS_ITINERARIO, TRAYECTOS, MODELO_SERVICIO_CABECERA, MODELO_SERVICIO_DETALLE, CALENDARIO, TIPO_DIA
    }

    /**
     * Read only at the end of a sync or when the versions request fails, so it can also be set
     * after realizarComunicacionesIniciales, as long as that happens before completion.
     */
    public void setOnSincroEnd(OnSincroEnd onSincroEnd) {
        this.onSincroEnd = onSincroEnd;
    }

    /**
     * Static, so it can be used without an instance. It uses the same request-hash scheme with the
     * label "tiemposP".
     */
    public static String hashGetTiempos() {
        return md5(Util.getFechaActualHash() + "<#>tiemposP" + Config.CODIGO_EMPRESA + "<#>" + Config.API_KEY);
    }
}
