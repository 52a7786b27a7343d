package com.fennebex.rgpd.Comunication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fennebex.rgpd.Utilidades.Util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Esta clase aglutina las peticiones a la API.
 *
 */

public class Api {

    /**
     * Inicia la comunicación con la API y crea un servicio de retrofit.
     *
     * @param produccion Indica el entorno de la API que se usa.
     * @return El servicio de retrofit.
     */
    private static Retrofit communicate(boolean produccion) {

        // Se configura el cliente HTTP.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read and write timeouts are 10 seconds each. The connect timeout is not set here, so it
        // keeps the OkHttp default.
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        // An application interceptor runs once per call, before any network interceptor sees the
        // request.
        builder.addInterceptor(new AccessTokenInterceptorNormal());
        // Registered as a network interceptor, so it logs the request as actually sent, including
        // headers added by earlier interceptors.
        builder.networkInterceptors().add(new LoggerInterceptor());
        OkHttpClient okHttpClient = builder.build();

        // Preparamos el constructor de objetos Gson a partir del JSON de respuesta.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        // Creamos el adaptador con la configuración.
        return new Retrofit.Builder()
                .baseUrl(Util.getRaizApi(produccion))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }

    private enum Type {
        GET,
        POST
    }

    public static class RaizApi {
        public static class Normal {
            public static ApiMethods.RaizApi.Normal.Get get(boolean produccion) {
                // Each call builds a new OkHttpClient and Retrofit instance. Nothing is reused
                // between services or calls.
                return Api.communicate(produccion).create(ApiMethods.RaizApi.Normal.Get.class);
            }

            public static ApiMethods.RaizApi.Normal.Post post(boolean produccion) {
                return Api.communicate(produccion).create(ApiMethods.RaizApi.Normal.Post.class);
            }
        }
    }
}
