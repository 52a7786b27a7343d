package com.fennebex.rgpd.Objetos;

import com.fennebex.rgpd.StickyHeaders.exposed.StickyHeader;

/**
 * Clase dúplex que actua como objeto de TextoLegal y Stickyheader
 */
public class TextoLegalHeader extends TextoLegal implements StickyHeader {
}
