/*
 * Runs the start-up work once the main screen's last entrance animation ends: it reveals the about
 * text, then either syncs data first or goes straight on. Sync runs on a worker thread behind a
 * non-cancelable progress dialog. Its end callback returns to the UI thread to call
 * cogerUltimaPosicion and metodoOnResume and to request the cajeros points. Those points are
 * copied into Config.listaCajeros on success. On the sync path the dialog closes when that request
 * completes, whatever its status.
 */
package com.tordano.buskbus.ui.activities;

import android.app.ProgressDialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.comunicaciones.Api;
import com.tordano.buskbus.comunicaciones.MyCallback;
import com.tordano.buskbus.comunicaciones.UtilidadesComunicaciones;
import com.tordano.buskbus.util.DatosFicha;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;

class AnimacionInicioListener implements Animation.AnimationListener {

    final ActividadPrincipal principal;

    AnimacionInicioListener(ActividadPrincipal principal) {
        this.principal = principal;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((TextView) principal.findViewById(R.id.txt_acerca_de)).setVisibility(View.VISIBLE);

        // Sync happens when Util.hayQueSincronizar asks for it or when Config.SINCRO_SIEMPRE
        // forces it.
        if (Util.hayQueSincronizar(principal) || Config.SINCRO_SIEMPRE) {
            final ProgressDialog progressDialog = new ProgressDialog(principal);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(principal.getString(R.string.sincronizacion_inicial_progress));
            progressDialog.show();

            final AnimacionInicioListener listenerAnimacionInicio = this;

            new Thread(() -> {
                final UtilidadesComunicaciones comm = new UtilidadesComunicaciones(listenerAnimacionInicio.principal);
                // The end callback is registered before realizarComunicacionesIniciales starts. It
                // ignores error, so the same steps follow a failed sync.
                comm.setOnSincroEnd(error -> {
                    listenerAnimacionInicio.principal.runOnUiThread(() -> {
                        listenerAnimacionInicio.principal.cogerUltimaPosicion();
                        listenerAnimacionInicio.principal.metodoOnResume();

                        Api.RaizApi.Usuario.get(listenerAnimacionInicio.principal)
                                .getCajeros("empty")
                                .enqueue(new MyCallback<>((status, arrPuntos, call, response, t) -> {
                                    switch (status) {
                                        case SUCCESSFULL:
                                            // Only SUCCESSFULL fills the list. A new list replaces
                                            // the old one, and every point is copied field by
                                            // field into a fresh DatosFicha.
                                            ArrayList<DatosFicha> arrayPuntos = response.body().getCajeros();
                                            Config.listaCajeros = new ArrayList<>();
                                            for (DatosFicha punto : arrayPuntos){
                                                DatosFicha ficha = new DatosFicha();
                                                ficha.setId(punto.getId());
                                                ficha.setTipo(punto.getTipo());
                                                ficha.setTitulo(punto.getTitulo());
                                                ficha.setTexto(punto.getTexto());
                                                ficha.setLatitud(punto.getLatitud());
                                                ficha.setLongitud(punto.getLongitud());
                                                Config.listaCajeros.add(ficha);
                                            }

                                            break;
                                    }

                                    progressDialog.dismiss();
                                }));



                    });
                });

                comm.realizarComunicacionesIniciales();
            }).start();
        } else {
            // Without sync the same three steps run directly, and there is no dialog to close.
            principal.cogerUltimaPosicion();
            principal.metodoOnResume();

            Api.RaizApi.Usuario.get(principal)
                    .getCajeros("empty")
                    .enqueue(new MyCallback<>((status, arrPuntos, call, response, t) -> {
                        switch (status) {
                            case SUCCESSFULL:
                                ArrayList<DatosFicha> arrayPuntos = response.body().getCajeros();
                                Config.listaCajeros = new ArrayList<>();
                                for (DatosFicha punto : arrayPuntos){
                                    DatosFicha ficha = new DatosFicha();
                                    ficha.setId(punto.getId());
                                    ficha.setTipo(punto.getTipo());
                                    ficha.setTitulo(punto.getTitulo());
                                    ficha.setTexto(punto.getTexto());
                                    ficha.setLatitud(punto.getLatitud());
                                    ficha.setLongitud(punto.getLongitud());
                                    Config.listaCajeros.add(ficha);
                                }

                                break;
                        }

                    }));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
