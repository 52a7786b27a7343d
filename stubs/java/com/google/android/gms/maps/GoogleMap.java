// Stand-in for Google Maps' GoogleMap: keeps markers, polylines and the camera target;
// the my-location layer passes on the device's LocationManager fixes.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private LocationListener escuchaUbicacion;
    private Location miUbicacion;
    private LatLng camara;
    View vista;

    GoogleMap(Context context) {
        this.context = context;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        redibujar();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        redibujar();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        redibujar();
    }

    /**
     * What the map holds (the stand-in's own view of it; Google's map has no such getters).
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void moveCamera(CameraUpdate update) {
        camara = update.target;
        redibujar();
    }

    public void animateCamera(CameraUpdate update) {
        // This jumps at once, whereas Google Maps animates the camera over time.
        moveCamera(update);
    }

    /** The stand-in draws no tiles, so every map type looks the same. */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        // Each projection works out positions from the map as it stands when asked, whereas Google
        // Maps' Projection is a snapshot that does not follow later camera moves.
        return new Projection(this);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * With the layer on and a fix known, the new listener is told of it too.
     */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
        entregarUbicacion();
    }

    /**
     * Enabled, the layer listens to every enabled provider and hands on the last known fix.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // No permission check is made here, whereas Google Maps throws a SecurityException when
        // location permission is missing.
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (escuchaUbicacion != null) {
            manager.removeUpdates(escuchaUbicacion);
            escuchaUbicacion = null;
        }
        if (!enabled) {
            return;
        }
        escuchaUbicacion = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                nuevaUbicacion(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String proveedor : manager.getProviders(true)) {
            manager.requestLocationUpdates(proveedor, 0, 0, escuchaUbicacion, Looper.getMainLooper());
            Location l = manager.getLastKnownLocation(proveedor);
            if (l != null && (miUbicacion == null || l.getTime() > miUbicacion.getTime())) {
                miUbicacion = l;
            }
        }
        entregarUbicacion();
    }

    private void entregarUbicacion() {
        final OnMyLocationChangeListener listener = onMyLocationChangeListener;
        final Location fijo = miUbicacion;
        if (escuchaUbicacion != null && listener != null && fijo != null) {
            // Like the device's, the layer's report comes a moment later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onMyLocationChange(fijo);
                }
            }, 300);
        }
    }

    private void nuevaUbicacion(Location location) {
        miUbicacion = location;
        if (onMyLocationChangeListener != null) {
            onMyLocationChangeListener.onMyLocationChange(location);
        }
        redibujar();
    }

    private void redibujar() {
        if (vista != null) {
            vista.postInvalidate();
        }
    }

    /**
     * The box that the view shows: the markers, polylines and own location, or else the camera
     * target; null when there is none of them.
     */
    LatLngBounds encuadre() {
        List<LatLng> puntos = new ArrayList<>();
        for (Marker m : markers) puntos.add(m.getPosition());
        for (Polyline l : polylines) puntos.addAll(l.getPoints());
        if (miUbicacion != null) puntos.add(new LatLng(miUbicacion.getLatitude(), miUbicacion.getLongitude()));
        // The camera target frames the view only when nothing else is on the map, so moving the
        // camera does not pan the drawn map as it would with Google Maps.
        if (puntos.isEmpty() && camara != null) puntos.add(camara);
        if (puntos.isEmpty()) {
            return null;
        }
        LatLngBounds.Builder caja = new LatLngBounds.Builder();
        for (LatLng q : puntos) caja.include(q);
        return caja.build();
    }

    /**
     * Screen position of p when the box fills the view with a margin (the view's middle without
     * a box).
     */
    float[] aPantalla(LatLng p, LatLngBounds caja) {
        int ancho = vista == null ? 0 : vista.getWidth();
        int alto = vista == null ? 0 : vista.getHeight();
        if (caja == null) {
            return new float[]{ancho / 2f, alto / 2f};
        }
        float margen = Math.min(ancho, alto) * 0.1f;
        double minLat = caja.southwest.latitude, minLon = caja.southwest.longitude;
        double dLat = Math.max(caja.northeast.latitude - minLat, 1e-4), dLon = Math.max(caja.northeast.longitude - minLon, 1e-4);
        // Both axes scale linearly inside the box, unlike Google Maps' Mercator projection.
        float x = (float) (margen + (p.longitude - minLon) / dLon * (ancho - 2 * margen));
        float y = (float) (alto - margen - (p.latitude - minLat) / dLat * (alto - 2 * margen));
        return new float[]{x, y};
    }

    void dibujar(Canvas canvas) {
        Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
        LatLngBounds caja = encuadre();
        float densidad = vista.getResources().getDisplayMetrics().density;
        for (Polyline l : polylines) {
            pincel.setColor(l.getColor());
            pincel.setStrokeWidth(l.getWidth() * densidad);
            List<LatLng> puntos = l.getPoints();
            for (int i = 1; i < puntos.size(); i++) {
                float[] a = aPantalla(puntos.get(i - 1), caja);
                float[] b = aPantalla(puntos.get(i), caja);
                canvas.drawLine(a[0], a[1], b[0], b[1], pincel);
            }
        }
        pincel.setTextSize(11 * densidad);
        for (Marker m : markers) {
            float[] xy = aPantalla(m.getPosition(), caja);
            pincel.setColor(Color.rgb(198, 40, 40));
            canvas.drawCircle(xy[0], xy[1], 5 * densidad, pincel);
            if (m.getTitle() != null) {
                pincel.setColor(Color.BLACK);
                canvas.drawText(m.getTitle(), xy[0] + 7 * densidad, xy[1] + 4 * densidad, pincel);
            }
        }
        if (miUbicacion != null) {
            float[] xy = aPantalla(new LatLng(miUbicacion.getLatitude(), miUbicacion.getLongitude()), caja);
            pincel.setColor(Color.rgb(21, 101, 192));
            canvas.drawCircle(xy[0], xy[1], 6 * densidad, pincel);
        }
    }

    /**
     * A tap on a marker (within 24 dp) stands for a tap on its info window.
     */
    void pulsar(float x, float y) {
        float radio = 24 * vista.getResources().getDisplayMetrics().density;
        LatLngBounds caja = encuadre();
        for (Marker m : markers) {
            float[] xy = aPantalla(m.getPosition(), caja);
            if (Math.hypot(xy[0] - x, xy[1] - y) <= radio) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(m);
                }
                return;
            }
        }
    }
}
