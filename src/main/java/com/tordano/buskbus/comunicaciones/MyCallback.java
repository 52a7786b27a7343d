/*
 * Turns one Retrofit result into calls to optional handlers. Every constructor registers the
 * instance as the base class's listener, so RetrofitCallback passes each result to
 * onRetrofitResponse. That method dismisses the optional progress dialog, gives everything to
 * onAll, then picks the status-specific handler and finally onKo for any non-success. Handlers are
 * set through chained setters, each replacing the previous one, and an unset handler is simply
 * skipped.
 */
package com.tordano.buskbus.comunicaciones;

import android.app.ProgressDialog;
import android.support.annotation.Nullable;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Response;

public class MyCallback<T> extends RetrofitCallback<T> implements RetrofitCallback.OnRetrofitResponseListener<T>{

    private OnAll<T> onAll;
    private OnOk<T> onOk;
    private OnKo onKo;
    private OnClientSideError onClientSideError;
    private OnServerSideError onServerSideError;
    private ProgressDialog dialogInterface;

    public MyCallback() {
        // Without this the base class finds no listener and drops every result after logging it.
        onRetrofitResponseListener = this;
    }

    public MyCallback(ProgressDialog dialog) {
        onRetrofitResponseListener = this;
        this.dialogInterface = dialog;
        // The dialog must be non-null; it is shown now and dismissed when the result arrives in
        // onRetrofitResponse.
        if(!dialog.isShowing())
            dialog.show();
    }

    public MyCallback(OnOk<T> methodToInvoke) {
        onRetrofitResponseListener = this;
        onOk(methodToInvoke);
    }

    public MyCallback(ProgressDialog dialog, OnOk<T> methodToInvoke) {
        onRetrofitResponseListener = this;
        this.dialogInterface = dialog;
        if(!dialog.isShowing())
            dialog.show();
        onOk(methodToInvoke);
    }

    public MyCallback(OnAll<T> methodToInvoke) {
        onRetrofitResponseListener = this;
        onAll(methodToInvoke);
    }

    public MyCallback(ProgressDialog dialog, OnAll<T> methodToInvoke) {
        onRetrofitResponseListener = this;
        this.dialogInterface = dialog;
        if(!dialog.isShowing())
            dialog.show();
        onAll(methodToInvoke);
    }

    /**
     * Each setter overwrites the earlier handler and returns this, so calls chain, as in new
     * MyCallback<>(dialog).onOk(...).onKo(...).
     */
    public MyCallback<T> onAll(OnAll<T> methodToInvoke) {
        this.onAll = methodToInvoke;
        return this;
    }

    public MyCallback<T> onOk(OnOk<T> methodToInvoke) {
        this.onOk = methodToInvoke;
        return this;
    }

    public MyCallback<T> onKo(OnKo methodToInvoke) {
        this.onKo = methodToInvoke;
        return this;
    }

    public MyCallback<T> onClientSideError(OnClientSideError methodToInvoke) {
        this.onClientSideError = methodToInvoke;
        return this;
    }

    /**
     * The registered handler runs for codes 500 and up and for every failure other than
     * UnknownHostException.
     */
    public MyCallback<T> onServerSideOrParseError(OnServerSideError methodToInvoke) {
        this.onServerSideError = methodToInvoke;
        return this;
    }

    @FunctionalInterface
    public interface OnAll<T> {

        void onResponse(Status status, @Nullable T model, Call<T> callback, @Nullable Response<T> response, @Nullable Throwable error);
    }

    @FunctionalInterface
    public interface OnOk<T> {

        void onResponse(T model);
    }

    @FunctionalInterface
    public interface OnKo {

        void onResponse(@Nullable Integer codeResponse);
    }

    @FunctionalInterface
    public interface OnClientSideError {

        void onResponse(int responseCode);
    }

    @FunctionalInterface
    public interface OnServerSideError {

        void onResponse();
    }

    @Override
    public void onRetrofitResponse(Status status, Call<T> callback, @Nullable Response<T> response, @Nullable Throwable error) {
        // Errors from dismiss are swallowed so a dialog whose window is already gone cannot stop
        // the handlers below.
        if(dialogInterface != null) {
            try {
                dialogInterface.dismiss();
            } catch (Throwable ignored) {
                // removing dialog from window
            }
        }
        // Retrofit gives a null body for non-2xx answers, so model is null for both UNSUCCESSFULL
        // and FAILURE.
        T model = response == null ? null : response.body();
        // onAll runs first for every status, before any status-specific handler.
        if(onAll != null)
            onAll.onResponse(status, model, callback, response, error);
        switch (status) {
            case SUCCESSFULL:
                if(onOk != null) {
                    onOk.onResponse(model);
                }
                break;
            case FAILURE:
                // Only UnknownHostException (no network) is routed to the client-side handler, with
                // -1 as its code. Every other failure, such as an answer that cannot be parsed,
                // reaches the server-side handler.
                if(error != null && error instanceof UnknownHostException) {
                    if(onClientSideError != null) {
                        onClientSideError.onResponse(-1);
                    }
                } else {
                    if(onServerSideError != null) {
                        onServerSideError.onResponse();
                    }
                }
                // onKo runs after the specific handler and, with no HTTP code to report, gets
                // null.
                if(onKo != null) {
                    onKo.onResponse(null);
                }
                break;
            case UNSUCCESSFULL:
                // Here response is non-null because the base class passes it for UNSUCCESSFULL,
                // and isSuccessful has already excluded 200 to 299. A 404 gives
                // onClientSideError(404), then onKo(404); a 503 gives the server-side handler,
                // then onKo(503). Codes in the 300s also count as client side.
                if(response.code() < 500) {
                    if(onClientSideError != null) {
                        onClientSideError.onResponse(response.code());
                    }
                } else {
                    if(onServerSideError != null) {
                        onServerSideError.onResponse();
                    }
                }
                if(onKo != null) {
                    onKo.onResponse(response.code());
                }
                break;
        }
    }
}
