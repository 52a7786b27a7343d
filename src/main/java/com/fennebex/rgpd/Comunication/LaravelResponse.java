package com.fennebex.rgpd.Comunication;

import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Respuesta de los servicios REST.
 *
 */

public interface LaravelResponse<T> {

    /**
     * Se llama con la respuesta o tras un error en el servicio REST.
     *
     * @param apiCode       Código de la operación.
     * @param call          Petición que se hizo al servicio REST.
     * @param response      Retrofit response.
     * @param throwable     Retrofit throwable.
     * @param rawErrorJson  Cuerpo del error sin parsear.
     */
    void onResponse(ApiCode apiCode, Call<T> call, @Nullable Response<T> response, @Nullable Throwable throwable, @Nullable String rawErrorJson);

}
