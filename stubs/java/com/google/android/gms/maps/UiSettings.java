// Stand-in for Google Maps' UiSettings: the stand-in map has no zoom controls to show or hide.
package com.google.android.gms.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
