/*
 * Single-method listener handed a list of ContentProviderOperation entries.
 */
package com.tordano.buskbus.comunicaciones;

import android.content.ContentProviderOperation;

import java.util.ArrayList;

public interface OnTratarTablaEnd {
    void onTratarTablaEnd(ArrayList<ContentProviderOperation> list);
}
