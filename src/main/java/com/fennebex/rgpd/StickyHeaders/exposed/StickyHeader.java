package com.fennebex.rgpd.StickyHeaders.exposed;

/**
 * Marca los elementos de la lista que son cabeceras fijas.
 */
public interface StickyHeader {
}
