package com.fennebex.rgpd.Comunication;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor de todas las peticiones a la API. Estos servicios no llevan token de acceso, así
 * que la petición sigue tal cual.
 */
public class AccessTokenInterceptorNormal implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
