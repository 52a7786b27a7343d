/*
 * Listener interface with one callback that takes no arguments.
 */
package com.tordano.buskbus.ui.eventos;

public interface DireccionSeleccionada {
    void onDireccionSeleccionada();
}
