package com.tordano.buskbus;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The phone's own geocoder (Android's, which belongs to the host) with the answers the tests give
 * it: a few street addresses of the stand-in town.
 */
@Implements(Geocoder.class)
public class GeocoderDelTelefono {

    public static final Map<String, double[]> DIRECCIONES = new LinkedHashMap<>();

    static {
        DIRECCIONES.put("Plaza Mayor, 1", new double[]{42.6001, -5.5702});
        DIRECCIONES.put("Calle Ancha, 5", new double[]{42.6042, -5.5745});
        DIRECCIONES.put("Calle del Hospital, 3", new double[]{42.6076, -5.5612});
        DIRECCIONES.put("Avenida de la Universidad, 20", new double[]{42.6118, -5.5785});
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    private static Address direccion(String linea, double[] coordenadas) {
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, linea);
        a.setLatitude(coordenadas[0]);
        a.setLongitude(coordenadas[1]);
        return a;
    }

    @Implementation
    protected List<Address> getFromLocationName(String nombre, int maximo) {
        List<Address> encontradas = new ArrayList<>();
        for (Map.Entry<String, double[]> d : DIRECCIONES.entrySet()) {
            if (encontradas.size() < maximo && d.getKey().toLowerCase(Locale.ROOT).contains(nombre.trim().toLowerCase(Locale.ROOT))) {
                encontradas.add(direccion(d.getKey(), d.getValue()));
            }
        }
        return encontradas;
    }

    /** The known address nearest to the point. */
    @Implementation
    protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
        Map.Entry<String, double[]> cercana = null;
        float[] metros = new float[1];
        float mejor = Float.MAX_VALUE;
        for (Map.Entry<String, double[]> d : DIRECCIONES.entrySet()) {
            Location.distanceBetween(latitud, longitud, d.getValue()[0], d.getValue()[1], metros);
            if (metros[0] < mejor) {
                mejor = metros[0];
                cercana = d;
            }
        }
        List<Address> encontradas = new ArrayList<>();
        encontradas.add(direccion(cercana.getKey(), cercana.getValue()));
        return encontradas;
    }
}
