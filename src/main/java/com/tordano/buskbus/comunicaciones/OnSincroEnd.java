/*
 * Single-method listener that receives one boolean flag when notified.
 */
package com.tordano.buskbus.comunicaciones;

public interface OnSincroEnd {

    void onSincroEnd(boolean sincronizar);
}
