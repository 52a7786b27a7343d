package com.fennebex.rgpd.Utilidades;

/**
 * Utilidades de la librería.
 */
public class Util {

    /**
     * Servidor de textos legales (el sustituto de stubs/ en esta máquina).
     */
    public static String RAIZ_API = "http://127.0.0.1:8765/rgpd/";

    /**
     * @param produccion Entorno de la API; los dos apuntan al mismo servidor.
     * @return La URL base de la API, terminada en "/".
     */
    public static String getRaizApi(boolean produccion) {
        return RAIZ_API;
    }
}
