/*
 * Caches a regular and a bold font, loaded from the app's assets, in static fields shared across
 * the app. init must run before either getter. Until then each getter throws
 * IllegalStateException.
 */
package com.tordano.buskbus.util;

import android.content.Context;
import android.graphics.Typeface;

public class Typefaces {
    private static Typeface normalTypeface;
    private static Typeface bolTypeface;

    /**
     * Calling init again replaces both cached fonts with newly loaded instances.
     */
    public static void init(Context context) {
        normalTypeface = Typeface.createFromAsset(context.getAssets(), "HelveticaCd.ttf");
        bolTypeface = Typeface.createFromAsset(context.getAssets(), "HelveticaCdBd.ttf");
    }

    public static Typeface getNormalTypeface() {
        if (normalTypeface == null) {
            throw new IllegalStateException("Se debe llamar al metodo init antes de poder usar cualquier metodo de esta clase");
        } else {
            return normalTypeface;
        }
    }

    public static Typeface getBolTypeface() {
        if (bolTypeface == null) {
            throw new IllegalStateException("Se debe llamar al metodo init antes de poder usar cualquier metodo de esta clase");
        } else {
            return bolTypeface;
        }
    }
}
