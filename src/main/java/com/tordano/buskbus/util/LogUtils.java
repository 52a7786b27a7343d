/*
 * Thin wrappers over android.util.Log. makeLogTag adds the "buskbus_" prefix to the class's simple
 * name, so MyVolley gives "buskbus_MyVolley".
 */
package com.tordano.buskbus.util;

import android.util.Log;

/**
 * Etiquetas y escritura del log. Un mensaje nulo se escribe como "null".
 */
public class LogUtils {

    /**
     * An anonymous class has an empty simple name, so the tag is just "buskbus_".
     */
    public static String makeLogTag(Class cls) {
        return "buskbus_" + cls.getSimpleName();
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void LOGV(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
