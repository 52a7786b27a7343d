package com.fennebex.rgpd.Comunication;

/**
 * Códigos de operación de los servicios REST.
 *
 */

public enum ApiCode {
    /**
     * LaravelCallback reports OK for HTTP 2xx. Every other outcome, including a network failure,
     * is FAIL.
     */
    OK, // Operación realizada con éxito.
    FAIL // Error en la operación.
}
