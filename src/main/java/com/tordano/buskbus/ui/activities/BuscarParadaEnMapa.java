/*
 * Map screen that finds stops by name and also shows the points in Config.listaCajeros. Once the
 * map is ready, it wires info-window clicks. If a location permission is granted, it also enables
 * the my-location layer, centres on the configured point and draws the Config.listaCajeros pins. A
 * search, from the button or the keyboard's search action, clears the map and both marker maps and
 * pins each stop whose long name contains the text. It then re-adds the Config.listaCajeros pins
 * and zooms to fit them all. Two HashMaps keyed by Marker record each pin's id and whether it is a
 * stop.
 */
package com.tordano.buskbus.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.util.DatosFicha;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class BuscarParadaEnMapa extends FragmentActivity {

	EditText textoabuscar;
	Button buscarparada;
	SupportMapFragment mapa;
	GoogleMap googleMap;

	TextView txtTitulo;

	/**
	 * Holds the id of the stop or Config.listaCajeros entry behind each pin. It is cleared
	 * together with hashmapParada and the map, so pins from an earlier search don't linger.
	 */
	private HashMap<Marker, Long> hashmap = new HashMap<Marker, Long>();
	/**
	 * Holds true for stop pins and false for Config.listaCajeros pins. Only pins marked true open
	 * ActividadParada from their info window.
	 */
	private HashMap<Marker, Boolean> hashmapParada = new HashMap<Marker, Boolean>();

	String textoCaja = "";
	/**
	 * Points the camera must fit after a search. comenzarBusqueda resets the list, and it is then
	 * filled with the matching stops and the Config.listaCajeros points.
	 */
	ArrayList<LatLng> locations = new ArrayList<LatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.mapabuscarparadas);
		findViews();
		setTypefaces();

		mapa.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				googleMap = map;
				googleMap
						.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

							@Override
							public void onInfoWindowClick(Marker marker) {

								long idParada = hashmap.get(marker);
								if (hashmapParada.get(marker)) {
									Intent i = new Intent(
											BuscarParadaEnMapa.this,
											ActividadParada.class);
									i.putExtra("idParada", idParada);
									startActivity(i);

								}

							}
						});

				// Without fine or coarse location permission the callback returns here. The
				// my-location layer, the initial camera move and the Config.listaCajeros pins are
				// then not set up.
				if (ActivityCompat.checkSelfPermission(
						BuscarParadaEnMapa.this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat
								.checkSelfPermission(
										BuscarParadaEnMapa.this,
										android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
				googleMap.setMyLocationEnabled(true);
				// Runs later on the map view's message queue. It moves the camera to zoom 10
				// around the Config centring point, then draws the Config.listaCajeros pins.
				mapa.getView().post(new Runnable() {
					@Override
					public void run() {
						CameraUpdate myLocation = CameraUpdateFactory
								.newLatLngZoom(new LatLng(
										Config.LATITUD_CENTRADO,
										Config.LONGITUD_CENTRADO), 10);
						googleMap.moveCamera(myLocation);
						buscarCajeros();
					}
				});

			}
		});

		buscarparada.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (textoabuscar.getText().length() > 0) {
					textoCaja = textoabuscar.getText().toString();
					googleMap.clear();
					hashmap.clear();
					hashmapParada.clear();
					comenzarBusqueda();
				}
			}
		});
	}

	private void setTypefaces() {
		buscarparada.setTypeface(Typefaces.getNormalTypeface());
		textoabuscar.setTypeface(Typefaces.getNormalTypeface());
		txtTitulo.setTypeface(Typefaces.getNormalTypeface());
	}

	private void findViews() {
		buscarparada = (Button) findViewById(R.id.botonbuscarparadamapa);
		textoabuscar = (EditText) findViewById(R.id.textoparadamapa);
		textoabuscar
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is handled: it hides the keyboard and
						// runs the same reset and search as the button. It returns true even when
						// the field is empty, and other actions return false.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							if (textoabuscar.getText().length() > 0) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										((EditText) findViewById(R.id.textoparadamapa))
												.getWindowToken(), 0);
								textoCaja = textoabuscar.getText().toString();
								googleMap.clear();
								hashmap.clear();
								hashmapParada.clear();
								comenzarBusqueda();
							}
							return true;
						}
						return false;
					}
				});
		txtTitulo = (TextView) findViewById(R.id.txt_titulo);
		mapa = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void comenzarBusqueda() {
		locations = new ArrayList<LatLng>();
		String[] projection = new String[6];
		projection[0] = "id_parada";
		projection[1] = "paradas.codigo";
		projection[2] = "nombre_corto";
		projection[3] = "nombre_largo";
		projection[4] = "paradas.latitud";
		projection[5] = "paradas.longitud";

		// Gets the stops from the URI built with Util.myDateTimeCalendario(), ordered by long
		// name. Values are read by their position in the projection.
		Cursor c = getContentResolver().query(
				Contract.Paradas.buildParadaFechaUri(Util.myDateTimeCalendario()),
				projection, null, null, "nombre_largo");

		googleMap.clear();
		hashmap.clear();
		hashmapParada.clear();

		if (c != null && c.moveToFirst()) {
			do {
				Parada p = new Parada(c.getLong(0));
				p.setCodigo(c.getString(1));
				p.setNombreCorto(c.getString(2));
				p.setNombreLargo(c.getString(3));
				p.setLatitud(c.getDouble(4));
				p.setlongitud(c.getDouble(5));

				// A case-insensitive substring match against the field's current text, so "plaza"
				// matches "Plaza Mayor".
				if (p.getNombreLargo().toLowerCase().contains(textoabuscar.getText().toString().toLowerCase())) {

					Marker pin = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(p.getLatitud(), p
									.getlongitud())).title(p.getNombreLargo()));

					hashmap.put(pin, p.getIdParada());
					hashmapParada.put(pin, true);

					LatLng l = new LatLng(p.getLatitud(), p.getlongitud());
					locations.add(l);
				}

			} while (c.moveToNext());
		}
		if (c != null) c.close();
		// The Config.listaCajeros pins are added again after every search because the map was
		// cleared. Their positions join locations, so centrar fits the stops and these points
		// together.
		buscarCajeros();
		centrar(locations);
	}

	private void buscarCajeros()
	{
		// Puntos de recarga

		if (locations == null){
			locations = new ArrayList<LatLng>();
		}

		for (int i = 0; i < Config.listaCajeros.size(); i++) {
			DatosFicha d = Config.listaCajeros.get(i);

			// Entries with a blank latitude or longitude are skipped. Otherwise both strings go
			// through Double.parseDouble, once for the marker and once for locations.
			if (!d.getLatitud().trim().equals("")) {
				if (!d.getLongitud().trim().equals("")) {

					BitmapDescriptor pinCajero = BitmapDescriptorFactory
							.fromResource(R.drawable.money_marker);
					Marker pin = googleMap.addMarker(new MarkerOptions()
							.position(
									new LatLng(Double.parseDouble(d
											.getLatitud()), Double
											.parseDouble(d
													.getLongitud())))
							.title(d.getTitulo()).icon(pinCajero));

					hashmap.put(pin, Long.parseLong(""+d.getId()));
					hashmapParada.put(pin, false);

					LatLng cajero = new LatLng(Double.parseDouble(d.getLatitud()), Double.parseDouble(d.getLongitud()));
					locations.add(cajero);
				}
			}
		}

	}

	/**
	 * Does nothing for a null or empty list. Otherwise it animates to the smallest bounds holding
	 * every point, with 200 pixels of padding at the edges.
	 */
	private void centrar(ArrayList<LatLng> locations) {
		if (locations != null) {
			if (locations.size() > 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LatLng l : locations) {
					builder.include(l);
				}
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
						builder.build(), 200));
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		}
	}
}
