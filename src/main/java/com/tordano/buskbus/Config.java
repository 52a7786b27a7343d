package com.tordano.buskbus;

import com.tordano.buskbus.util.DatosFicha;

import java.util.ArrayList;

/**
 * Ajustes de la aplicación. Las direcciones de los servidores apuntan a esta máquina
 * (127.0.0.1), donde responde el servidor sustituto de stubs/.
 */
public class Config {

    /**
     * Servidor de la empresa de autobuses (API, posiciones y sincronización completa).
     */
    public static final String SERVIDOR = "http://127.0.0.1:8765/";

    public static String URL_API = SERVIDOR + "api/";

    /**
     * Host del geocodificador de direcciones (SyncService tipo 6).
     */
    public static final String SERVIDOR_GEOCODER = SERVIDOR;

    public static final String CODIGO_EMPRESA = "TDN";

    public static final String ID_APLICACION = "7";

    /**
     * Clave compartida con el servidor: sólo entra en los hash, nunca se envía.
     */
    public static final String API_KEY = "k3y-buskbus-2017";

    /**
     * Desfase en milisegundos que se suma a la hora del dispositivo.
     */
    public static long MILSEG_DESFASE = 0;

    public static final double LATITUD_CENTRADO = 42.6000;
    public static final double LONGITUD_CENTRADO = -5.5700;

    /**
     * Metros.
     */
    public static final int DISTANCIA_PARADAS_CERCANAS = 500;
    public static final int DISTANCIA_CENTRAR_MAPAS = 100;

    public static final boolean SINCRO_SIEMPRE = false;

    public static final String SYNC_POSICION_VEHICULO = SERVIDOR + "posicion";
    public static final String SYNC_COMPLETA = SERVIDOR + "sync_completa";

    public static double LATITUD_VEHICULO;
    public static double LONGITUD_VEHICULO;

    public static ArrayList<DatosFicha> listaCajeros = new ArrayList<>();
}
