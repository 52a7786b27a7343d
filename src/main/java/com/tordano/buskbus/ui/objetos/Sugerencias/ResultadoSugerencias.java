package com.tordano.buskbus.ui.objetos.Sugerencias;

import java.io.Serializable;

/**
 * Objeto "results" de la respuesta de sugerencias de direcciones.
 */
public class ResultadoSugerencias implements Serializable {
}
