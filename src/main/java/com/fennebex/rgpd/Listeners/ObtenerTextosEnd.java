package com.fennebex.rgpd.Listeners;

import com.fennebex.rgpd.Objetos.TextoLegal;

import java.util.ArrayList;

/**
 * Listener para el fin de la obtención de textos.
 *
 */

public interface ObtenerTextosEnd {

    /**
     * Fin de proceso
     *
     * @param obtenidos Los textos se han obtenido o no.
     * @param textoLegal Los textos recibidos
     */
    void onEnd(boolean obtenidos, ArrayList<TextoLegal> textoLegal);
}
