// Stand-in for Google Maps' Projection: where a coordinate lies on the stand-in map's view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        float[] xy = map.aPantalla(latLng, map.encuadre());
        return new Point(Math.round(xy[0]), Math.round(xy[1]));
    }
}
