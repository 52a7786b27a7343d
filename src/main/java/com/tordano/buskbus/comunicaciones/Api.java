/*
 * Builds Retrofit clients for the bus company API at Config.URL_API and declares its GET services.
 * Each get in RaizApi builds a new OkHttpClient and Retrofit through communicate, then creates the
 * requested interface. The catalogue services of Metodos.Normal take the company code, application
 * id and a hash as query parameters. lineas through ruta, and cajeros, answer with RespuestaTabla
 * subclasses.
 */
package com.tordano.buskbus.comunicaciones;

import android.content.Context;

import com.fennebex.rgpd.Comunication.LoggerInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tordano.buskbus.Config;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaCabeceras;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaCajeros;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaCalendario;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaDetalles;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaLineas;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaParadas;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaPuntosItinerario;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaRutas;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaTiempos;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaTipoDia;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaTrayectos;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaVersiones;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Peticiones a la API de la empresa de autobuses (Config.URL_API), según el patrón de
 * com.fennebex.rgpd.Comunication.Api.
 */
public class Api {

    private static Retrofit communicate() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read and write time out after 20 s; the connect timeout keeps OkHttp's default.
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // As a network interceptor it runs once for each exchange on the network, including
        // redirects, and not for responses served without the network.
        builder.networkInterceptors().add(new LoggerInterceptor());

        // This pattern applies only to fields typed Date: year-month-day hour:minute:second on a
        // 24-hour clock. A Date in any other layout fails to parse.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        // Config.URL_API is not final and is read on every call, so a change affects only clients
        // built afterwards. Retrofit requires the base URL to end in "/".
        return new Retrofit.Builder()
                .baseUrl(Config.URL_API)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .build();
    }

    public static class RaizApi {
        public static class Normal {
            /**
             * The Context argument is not used; each call returns a service backed by a new
             * client.
             */
            public static Metodos.Normal get(Context context) {
                return communicate().create(Metodos.Normal.class);
            }
        }

        public static class Usuario {
            public static Metodos.Usuario get(Context context) {
                return communicate().create(Metodos.Usuario.class);
            }
        }
    }

    /**
     * Servicios REST.
     */
    public interface Metodos {

        /**
         * Retrofit URL-encodes each query value and leaves out any parameter passed as null.
         */
        interface Normal {
            @GET("versiones")
            Call<RespuestaVersiones> getVersiones(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("lineas")
            Call<RespuestaLineas> getLineas(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("paradas")
            Call<RespuestaParadas> getParadas(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("puntos_itinerario")
            Call<RespuestaPuntosItinerario> getPuntosItinerario(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("trayectos")
            Call<RespuestaTrayectos> getTrayectos(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("cabeceras")
            Call<RespuestaCabeceras> getCabeceras(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("detalles")
            Call<RespuestaDetalles> getDetalles(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("calendario")
            Call<RespuestaCalendario> getCalendario(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            @GET("tipo_dia")
            Call<RespuestaTipoDia> getTipoDia(@Query("codigo_empresa") String codigoEmpresa, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            /**
             * The stop code and the stop's company code sit between the company code and the
             * application id; the query string follows this parameter order.
             */
            @GET("tiempos")
            Call<RespuestaTiempos> getTiemposParada(@Query("codigo_empresa") String codigoEmpresa, @Query("codigo_parada") String codigoParada,
                                                   @Query("codigo_empresa_parada") String codigoEmpresaParada, @Query("id_aplicacion") String idAplicacion, @Query("hash") String hash);

            /**
             * Coordinates go as strings together with a language code; unlike the other Normal
             * services, there is no company code, application id or hash.
             */
            @GET("ruta")
            Call<RespuestaRutas> getRuta(@Query("latitud_origen") String latitudOrigen, @Query("longitud_origen") String longitudOrigen,
                                        @Query("latitud_destino") String latitudDestino, @Query("longitud_destino") String longitudDestino, @Query("idioma") String idioma);
        }

        interface Usuario {
            /**
             * Takes only a filter parameter and returns ATM rows in RespuestaCajeros.
             */
            @GET("cajeros")
            Call<RespuestaCajeros> getCajeros(@Query("filtro") String filtro);
        }
    }
}
