package com.tordano.buskbus;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's own geocoder (Android's Geocoder, a service of the host that cannot be
 * had here), as a Robolectric shadow named in robolectric.properties. It answers from the town's
 * addresses in stubs/datos.json ("direcciones"), as the stand-in server's geocoder does.
 */
@Implements(Geocoder.class)
public class GeocoderDelTelefono {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /** The town's addresses, read from the data file (the working directory is the project's). */
    private static List<Address> direcciones() throws IOException {
        List<Address> direcciones = new ArrayList<>();
        try (Reader r = new InputStreamReader(new FileInputStream("stubs/datos.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("direcciones")) {
                JsonObject d = e.getAsJsonObject();
                Address a = new Address(Locale.getDefault());
                a.setAddressLine(0, d.get("calle").getAsString() + ", " + d.get("numero").getAsString());
                a.setLatitude(d.get("latitud").getAsDouble());
                a.setLongitude(d.get("longitud").getAsDouble());
                direcciones.add(a);
            }
        }
        return direcciones;
    }

    private static String sinTildes(String texto) {
        return Normalizer.normalize(texto.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{Mn}", "");
    }

    /** The addresses whose "calle, numero" holds the text, accents and case aside. */
    @Implementation
    protected List<Address> getFromLocationName(String nombre, int maximo) throws IOException {
        String texto = sinTildes(nombre).trim();
        List<Address> encontradas = new ArrayList<>();
        for (Address d : direcciones()) {
            if (!texto.isEmpty() && encontradas.size() < maximo && sinTildes(d.getAddressLine(0)).contains(texto)) {
                encontradas.add(d);
            }
        }
        return encontradas;
    }

    /** The town's address nearest to the point. */
    @Implementation
    protected List<Address> getFromLocation(double latitud, double longitud, int maximo) throws IOException {
        Address cercana = null;
        float[] metros = new float[1];
        float mejor = Float.MAX_VALUE;
        for (Address d : direcciones()) {
            Location.distanceBetween(latitud, longitud, d.getLatitude(), d.getLongitude(), metros);
            if (metros[0] < mejor) {
                mejor = metros[0];
                cercana = d;
            }
        }
        List<Address> encontradas = new ArrayList<>();
        encontradas.add(cercana);
        return encontradas;
    }
}
