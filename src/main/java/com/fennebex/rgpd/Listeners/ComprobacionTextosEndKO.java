package com.fennebex.rgpd.Listeners;

/**
 * Listener para cuando la comprobación de textos devuelve que no todas las versiones coinciden.
 *
 */

public interface ComprobacionTextosEndKO {

    /**
     * Las versiones no coinciden
     *
     * @param mensaje Detalle de los errores
     */
    void onKO(String mensaje);
}
