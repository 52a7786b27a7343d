package com.fennebex.rgpd.StickyHeaders;

import android.content.Context;
import android.view.View;

import com.fennebex.rgpd.StickyHeaders.exposed.StickyHeaderHandler;

/**
 * Como StickyLayoutManager, pero la cabecera fija queda siempre pegada arriba: la siguiente
 * cabecera pasa por debajo en vez de empujarla.
 */
public class TopSnappedStickyLayoutManager extends StickyLayoutManager {

    public TopSnappedStickyLayoutManager(Context context, StickyHeaderHandler headerHandler) {
        super(context, headerHandler);
    }

    @Override
    protected int desplazamientoCabecera(View cabecera, int siguienteCabeceraTop) {
        return 0;
    }
}
