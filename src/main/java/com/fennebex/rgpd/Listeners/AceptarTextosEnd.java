package com.fennebex.rgpd.Listeners;

/**
 * Listener para el fin de la aceptación de textos.
 *
 */

public interface AceptarTextosEnd {
    /**
     * Fin de proceso
     *
     * @param aceptados Los textos se han aceptado o no.
     */
    void onEnd(boolean aceptados);
}
