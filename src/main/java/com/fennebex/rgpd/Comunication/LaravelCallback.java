/*
 * Turns Retrofit's two callbacks into the single five-argument onResponse of LaravelResponse,
 * which subclasses implement. A received response counts as OK for codes 200–299 and FAIL
 * otherwise, and a transport failure becomes FAIL with its throwable and no response.
 */
package com.fennebex.rgpd.Comunication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback con la lógica definida para Laravel.
 *
 */

public abstract class LaravelCallback<T> implements Callback<T>, LaravelResponse<T> {

    private LaravelResponse<T> laravelResponse = this;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        String rawString = null;
        if (response.errorBody() != null) {
            try {
                rawString = response.errorBody().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For example, a 204 gives OK, while a 422 gives FAIL plus the raw error body read above.
        if ((response.code() >= 200) && (response.code() < 300)) laravelResponse.onResponse(ApiCode.OK, call, response, null, rawString);
        else laravelResponse.onResponse(ApiCode.FAIL, call, response, null, rawString);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        laravelResponse.onResponse(ApiCode.FAIL, call, null, t, null);
    }
}
