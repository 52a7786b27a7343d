package com.fennebex.rgpd.StickyHeaders.exposed;

import java.util.List;

/**
 * Adapter that hands its rows to the sticky-header layout manager; the rows that implement
 * StickyHeader are the headers.
 */
public interface StickyHeaderHandler {

    List<?> getAdapterData();
}
