/*
 * Adapts Retrofit's two-method Callback into one listener call tagged with a Status. An HTTP
 * answer becomes SUCCESSFULL or UNSUCCESSFULL and carries its response. A transport or conversion
 * failure becomes FAILURE, with a null response and the throwable. Subclasses must set
 * onRetrofitResponseListener, otherwise results are only logged.
 */
package com.tordano.buskbus.comunicaciones;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

abstract class RetrofitCallback<T> implements Callback<T> {

	protected OnRetrofitResponseListener<T> onRetrofitResponseListener;

	@Override
	public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
		Status status = Status.SUCCESSFULL;
		try {
			// isSuccessful covers codes 200 to 299; anything else is logged and marked
			// UNSUCCESSFULL.
			if(!response.isSuccessful()) {
				status = Status.UNSUCCESSFULL;
				Logger.e("COMMUNICATION ERROR - ON RESPONSE UNSUCESSFULL");
			}
			if(onRetrofitResponseListener != null) {
				onRetrofitResponseListener.onRetrofitResponse(status, call, response, null);
			}
		} catch (Throwable e) {
			Logger.e(e, "COMUNICATION ERROR - CALLBACK");
		}
	}

	@Override
	public void onFailure(@NonNull Call<T> call, @NonNull Throwable throwable) {
		Logger.e(throwable, "COMMUNICATION ERROR - ON FAILURE");
		try {
			if(onRetrofitResponseListener != null) {
				onRetrofitResponseListener.onRetrofitResponse(Status.FAILURE, call, null, throwable);
			}
		} catch (Throwable t) {
			Logger.e(t, "COMUNICATION ERROR - CALLBACK");
		}
	}

	@FunctionalInterface
	public interface OnRetrofitResponseListener<T> {

		void onRetrofitResponse(Status status, Call<T> callback, @Nullable Response<T> response, @Nullable Throwable throwable);
	}
}
