/*
 * Clears ActividadPrincipal's search field when the search bar's closing animation ends, so the
 * text disappears only after the bar is hidden.
 */
package com.tordano.buskbus.ui.activities;

import android.view.animation.Animation;

class CierreBusquedaListener implements Animation.AnimationListener {

    final ActividadPrincipal principal;

    CierreBusquedaListener(ActividadPrincipal principal) {
        this.principal = principal;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        principal.txtBarraBusqueda.setText("");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
