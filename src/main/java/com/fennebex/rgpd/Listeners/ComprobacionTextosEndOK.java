package com.fennebex.rgpd.Listeners;

/**
 * Listener para cuando la comprobación de textos devuelve que todas las versiones coinciden.
 *
 */

public interface ComprobacionTextosEndOK {

    /**
     * Las versiones coinciden
     */
    void onOK();
}
