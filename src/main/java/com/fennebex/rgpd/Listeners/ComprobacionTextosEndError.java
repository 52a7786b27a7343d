package com.fennebex.rgpd.Listeners;

/**
 * Listener para cuando se produce un error
 *
 */

public interface ComprobacionTextosEndError {

    /**
     * Se ha producido un error
     *
     * @param mensaje Detalle del error
     */
    void onError(String mensaje);
}
