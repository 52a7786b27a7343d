/*
 * Shows one of several lists of bus stops, lines or trayectos, chosen by the integer "destino"
 * extra of the launching intent, which also sets the title text. onCreate wires the views and
 * marks that it ran, and the next onResume reads destino once and calls the matching loader. Most
 * loaders query the app's content provider, build Parada, Linea or Trayecto objects from the rows,
 * and either set an adapter or show the no-results label. The nearby-stops mode loads all current
 * stops into the shared ActividadPrincipal.listaparadas on a worker thread. It then takes a
 * position from stored coordinates, a last known location or live updates, and lists the stops
 * within Config.DISTANCIA_PARADAS_CERCANAS, nearest first.
 */
package com.tordano.buskbus.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.adapters.AdapterListaLineas;
import com.tordano.buskbus.ui.adapters.AdapterListaLineasSticky;
import com.tordano.buskbus.ui.adapters.AdapterListaParadasSticky;
import com.tordano.buskbus.ui.adapters.AdapterListaTrayectosSticky;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.ui.objetos.Trayecto;
import com.tordano.buskbus.util.DateTime;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ActividadListado extends Activity {

    /**
     * Values of the "destino" intent extra, switched on by onResume and adaptarBarra; adaptarBarra
     * has no title case for LISTADO_TODAS_PARADAS_CERCANAS or LISTADO_TODAS_BAZA.
     */
    public static final int LISTADO_RESULTADO_BUSQUEDA_PARADA=0;
    public static final int LISTADO_TODAS_LINEAS=1;
    public static final int LISTADO_TODAS_PARADAS_LINEA=2;
    public static final int LISTADO_TODAS_PARADAS_CERCANAS=3;
    public static final int LISTADO_FAVORITOS=4;
    public static final int LISTADO_AVISOS=5;
    public static final int LISTADO_TRAYECTOS=6;
    public static final int LISTADO_PARADAS_TRAYECTO=7;
    public static final int LISTADO_TODAS_LINEAS_URBANAS=8;
    public static final int LISTADO_TODAS_LINEAS_INTERURBANAS=9;

    /**
     * Selects the plain, non-sticky line list; the same value is also the default "idlinea" in
     * obtenerListaParadasLinea.
     */
    public static final int LISTADO_TODAS_BAZA=-1;


    StickyListHeadersListView listMenuDerecho;
    /**
     * Kept hidden from onCreate on; only the LISTADO_TODAS_BAZA path makes it visible and fills
     * it.
     */
    private ListView listNormalMenuDerecho;
    AlertDialog alertDialog;
    ProgressDialog progressDialog;
    TextView cartelSinResultados;
    TextView verlineaenmapa;
    /**
     * Bounds of the map button recorded at ACTION_DOWN, in parent coordinates; later UP and MOVE
     * events are tested against it.
     */
    Rect rect;

    /**
     * Read from the intent in onCreate, defaulting to LISTADO_RESULTADO_BUSQUEDA_PARADA.
     */
    int destino;
    /**
     * Line id used by the map button; obtenerParadasTrayecto stores the trayecto id here instead.
     */
    long idLinea;
    String filtro;
    private LocationListener locListener;
    private LocationManager locManager;
    /**
     * Set by onCreate and cleared by the first onResume, so a list loads once per creation and not
     * again when the user comes back from another screen.
     */
    boolean pasaPorOncreate=false;
    /**
     * Latched by the first filtrarYmostrarParadas call; later location updates then leave the list
     * as it is.
     */
    boolean yaFiltradas=false;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar feature must be requested before setContentView; it is hidden at once,
		// and the layout's own txt_titulo and back views serve as the title bar.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
		setContentView(R.layout.listado);
        pasaPorOncreate=true;
		
		listMenuDerecho=(StickyListHeadersListView) findViewById(R.id.list_menu_derecho);
		listNormalMenuDerecho=(ListView) findViewById(R.id.list_normal_menu_derecho);
		listNormalMenuDerecho.setVisibility(View.GONE);
		verlineaenmapa=(TextView) findViewById(R.id.verlineaenelmapa);
		verlineaenmapa.setTypeface(Typefaces.getNormalTypeface());
		verlineaenmapa.setVisibility(View.GONE);
		cartelSinResultados=(TextView) findViewById(R.id.cartel_sin_resultados);
		cartelSinResultados.setTypeface(Typefaces.getNormalTypeface());
		
		destino=getIntent().getIntExtra("destino", LISTADO_RESULTADO_BUSQUEDA_PARADA);
		// adaptarBarra reads destino, so it must run after this assignment.
		adaptarBarra();
		
		// Shared by the background loaders, which show it from their worker thread through
		// runOnUiThread and dismiss it when their result is posted.
		progressDialog=new ProgressDialog(ActividadListado.this);
		
	}

    /**
     * Sets the custom title from destino; modes without a case keep whatever text the layout gives
     * txt_titulo.
     */
    private void adaptarBarra(){
        ((TextView)findViewById(R.id.txt_titulo)).setTypeface(Typefaces.getNormalTypeface());
        // The back arrow behaves like the system back key.
        findViewById(R.id.back).setOnClickListener((v)->onBackPressed());
        switch (destino){
            case LISTADO_AVISOS: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.listado_avisos)); break;
            case LISTADO_FAVORITOS: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.mis_favoritos)); break;
            case LISTADO_PARADAS_TRAYECTO: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.paradas)); break;
            case LISTADO_RESULTADO_BUSQUEDA_PARADA: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.listado_de_paradas)); break;
            case LISTADO_TODAS_LINEAS: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.todaslaslineas_toolbar)); break;
            case LISTADO_TODAS_LINEAS_URBANAS: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.lineas_urbanas_toolbar)); break;
            case LISTADO_TODAS_LINEAS_INTERURBANAS: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.l_neas_ninterurbanas_toolbar)); break;
            case LISTADO_TODAS_PARADAS_LINEA: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.listado_de_paradas)); break;
            case LISTADO_TRAYECTOS: ((TextView) findViewById(R.id.txt_titulo)).setText(getString(R.string.trayectos)); break;
        }
    }

	
	@Override
	protected void onDestroy() {
		// The location updates end with the screen.
		if (locListener != null) locManager.removeUpdates(locListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pasaPorOncreate){
            pasaPorOncreate=false;
			// Loaders called directly here query on the main thread; only the stop search and the
			// nearby-stops mode move their work to a new thread.
			switch(destino){
                case LISTADO_TODAS_LINEAS:
                    obtenerListaLineas(true);
                    break;

                case LISTADO_TODAS_LINEAS_URBANAS:
                    obtenerListaLineasUrbanas();
                    break;

                case LISTADO_TODAS_LINEAS_INTERURBANAS:
                    obtenerListaLineasInterurbanas();
                    break;

                case LISTADO_TODAS_PARADAS_LINEA:
                    obtenerListaParadasLinea();
                    break;

                case LISTADO_RESULTADO_BUSQUEDA_PARADA:
                    // The dialog must be shown on the UI thread while the query runs on this
                    // worker; buscarResultadoBusquedaParada posts its own result back with
                    // runOnUiThread.
                    new Thread(()  ->{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setMessage(getString(R.string.obteniendo_paradas_distancias));
                                progressDialog.show();
                            }
                        });
                        buscarResultadoBusquedaParada();

                    }).start();

                    break;

                case LISTADO_TODAS_PARADAS_CERCANAS:
                    obtenerParadasCercanas();
                    break;

                case LISTADO_TODAS_BAZA:
                    obtenerListaLineas(false);
                    break;

                case LISTADO_FAVORITOS:
                    obtenerFavoritos();
                    break;
                case LISTADO_AVISOS:
                    obtenerAvisos();
                    break;
                case LISTADO_TRAYECTOS:
                    obtenerTrayectos();
                    break;
                case LISTADO_PARADAS_TRAYECTO:
                    obtenerParadasTrayecto();
                    break;
            }
		}
	}
	
	/**
	 * Favorites mode: the map button is hidden and the stop list is built from the favorites
	 * table.
	 */
	private void obtenerFavoritos(){
		listMenuDerecho=(StickyListHeadersListView) findViewById(R.id.list_menu_derecho);
		((TextView) findViewById(R.id.verlineaenelmapa)).setVisibility(View.GONE);
		extraerDatos();
	}

    /**
     * Reads favorite stop ids ordered by id_parada, then queries each stop by id and appends its
     * rows in nombre_largo order. No alta/baja date filter is applied here, unlike the other stop
     * lists. Each stop's lines come from Util.extraerLineas, one lookup per stop, all on the
     * calling thread.
     */
    private void extraerDatos(){
        String[] columnas={"id_parada"};
        Cursor cc=getContentResolver().query(Contract.Favoritos.buildFavoritoUri(), columnas,null,null,"id_parada");
        ArrayList<String> paradas=new ArrayList<String>();
        ArrayList<Parada> listaparadas=new ArrayList<Parada>();

        if(cc.moveToFirst())
        {
            do{
                String[] columnas2={"id_parada","paradas.codigo","nombre_corto","nombre_largo","paradas.latitud","paradas.longitud"};
                Cursor cc2 =getContentResolver().query(Contract.Paradas.buildParadaUriId(""+cc.getLong(0)), columnas2, null, null, "nombre_largo");
                if(cc2.moveToFirst())
                {
                    do{
                        Parada p=new Parada(cc2.getLong(0));
                        p.setCodigo(cc2.getString(1));
                        p.setNombreCorto(cc2.getString(2));
                        p.setNombreLargo(cc2.getString(3));
                        p.setLatitud(cc2.getDouble(4));
                        p.setlongitud(cc2.getDouble(5));
                        p.setListaLineas(Util.extraerLineas(ActividadListado.this, p));
                        listaparadas.add(p);
                    }while(cc2.moveToNext());
                }
                // The inner cursor is closed on every pass, before moving to the next favorite.
                cc2.close();
            }while(cc.moveToNext());
        }
        cc.close();
        // An empty result leaves the adapter unset and only shows the no-results label.
        if (listaparadas.size()>0){
            listMenuDerecho.setAdapter(new AdapterListaParadasSticky(ActividadListado.this,R.layout.item_lista_paradas, listaparadas));
        }else{
            cartelSinResultados.setVisibility(View.VISIBLE);
        }
    }
	
	/**
	 * Loads stops on a worker thread, then hands over to the UI thread for the searching dialog,
	 * the position lookup and the filtering.
	 */
	private void obtenerParadasCercanas(){
		new Thread(() -> {

			runOnUiThread(() -> {
				progressDialog.setMessage(getString(R.string.obteniendo_paradas));
				progressDialog.show();
			});

			((TextView)findViewById(R.id.verlineaenelmapa)).setVisibility(View.GONE);
			listMenuDerecho=(StickyListHeadersListView) findViewById(R.id.list_menu_derecho);

			// The full list of current stops is cached in the static
			// ActividadPrincipal.listaparadas; the query only runs when that cache is null or
			// empty.
			if(ActividadPrincipal.listaparadas==null||ActividadPrincipal.listaparadas.size()==0){
				String[] columnas = {"id_parada", "paradas.codigo", "nombre_corto", "nombre_largo", "paradas.latitud", "paradas.longitud", "paradas.fecha_alta", "paradas.fecha_baja"};
				Cursor cc = getContentResolver().query(Contract.Paradas.buildParadaFechaUri(Util.myDateTimeCalendario()), columnas, null, null, "nombre_largo");
				ArrayList<Parada> listaparadas = new ArrayList<Parada>();
				int fechaactual = Util.myDateTimeNum();
				Log.e("TIEMPOS ANTES", "" + System.currentTimeMillis());

				if (cc.moveToFirst()) {
					do {
						// A stop is kept when today's number is strictly greater than its alta
						// date and either lower than its baja date or the baja equals 19000101,
						// which is treated as having no end. Removing the dashes turns a
						// year-month-day string into an eight-digit number that orders like the
						// date.
						if (fechaactual > Integer.parseInt(cc.getString(6).replace("-", "")) && (fechaactual < Integer.parseInt(cc.getString(7).replace("-", "")) || Integer.parseInt(cc.getString(7).replace("-", "")) == 19000101)) {
							Parada p = new Parada(cc.getLong(0));
							p.setCodigo(cc.getString(1));
							p.setNombreCorto(cc.getString(2));
							p.setNombreLargo(cc.getString(3));
							p.setLatitud(cc.getDouble(4));
							p.setlongitud(cc.getDouble(5));
							p.setListaLineas(Util.extraerLineas(ActividadListado.this, p));
							listaparadas.add(p);
						}

					} while (cc.moveToNext());
				}
				cc.close();
				// A new list is built from the loaded stops before it is placed in the cache.
				ActividadPrincipal.listaparadas = new ArrayList(listaparadas);
			}
			Log.e("TIEMPOS DESPUES", "" + System.currentTimeMillis());

			// MostrarDialogo must run before comenzarLocalizacion, because the filtering path and
			// the missing-permission path both cancel alertDialog.
			runOnUiThread(() -> {
				MostrarDialogo();
				comenzarLocalizacion(cogerUltimaPosicion());
				if (progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			});

		}).start();

	}
	
	/**
	 * Prefers the stored coordinates when both are nonzero, otherwise asks ultimaPosicion; returns
	 * null when neither gives a usable position.
	 */
	private Location cogerUltimaPosicion(){
		double[] coordenadas={0,0};
		if (Util.getLongitud(ActividadListado.this)!=0&&Util.getLatitud(ActividadListado.this)!=0){
			coordenadas[0]=Util.getLatitud(ActividadListado.this);
			coordenadas[1]=Util.getLongitud(ActividadListado.this);
		}else
			coordenadas=ultimaPosicion();
		
		// ultimaPosicion() returns an empty array when location permission is missing
		if (coordenadas.length>0&&coordenadas[0]>0){
			// Only a positive latitude reaches this point; an empty array, the {0,0} meaning no
			// known location, or a latitude of zero or below all yield null. The provider name is
			// left empty.
			Location ultimaUbicacion=new Location("");
			ultimaUbicacion.setLatitude(coordenadas[0]);
			ultimaUbicacion.setLongitude(coordenadas[1]);
			
			return ultimaUbicacion;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Walks the enabled providers from the end of the list backwards and stops at the first with a
	 * last known location. Returns {} when permission is missing and {0,0} when no provider has a
	 * location; with no enabled providers the loop never runs, so {0,0} comes back even without
	 * permission.
	 */
	private double[] ultimaPosicion(){
		LocationManager lm_aux=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers.
		List<String> proveedores=lm_aux.getProviders(true);
		Location current=null;
		
		for (int i=proveedores.size()-1; i>=0; i--)
		{
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return new double[]{};
            }
           current=lm_aux.getLastKnownLocation(proveedores.get(i));
		   if (current!=null) break;
		}
		
		double[] coord={0,0};
		if (current!=null)
		{
		    coord[0]=current.getLatitude();
		    coord[1]=current.getLongitude();
		}
		
		return coord;
	}
	
	/**
	 * Picks a starting position and filters with it, then registers locListener for further
	 * updates unless both location permissions are missing. Order of preference: stored
	 * coordinates, the location passed in, then the GPS last known location.
	 */
	private void comenzarLocalizacion(Location nueva_loc){
		locManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Both stored values must be nonzero to count as a saved position.
		if (Util.getLatitud(ActividadListado.this)!=0&&Util.getLongitud(ActividadListado.this)!=0){
			Location ultimaUbicacion=new Location("");
			ultimaUbicacion.setLatitude(Util.getLatitud(ActividadListado.this));
			ultimaUbicacion.setLongitude(Util.getLongitud(ActividadListado.this));
			filtrarYmostrarParadas(ultimaUbicacion);
		}else if (nueva_loc!=null){
			// Stored through Util so that the stored-coordinate checks elsewhere can find this
			// position.
			Util.setLatitud(ActividadListado.this, nueva_loc.getLatitude()+"");
			Util.setLongitud(ActividadListado.this, nueva_loc.getLongitude()+"");
			filtrarYmostrarParadas(nueva_loc);
			
		}else{
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either permission it returns before a listener is registered, so no
                // updates arrive: the search ends with no results.
                alertDialog.cancel();
                cartelSinResultados.setVisibility(View.VISIBLE);
                return;
            }
            // With no last known location either, the first fix filters.
            Location ultima = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (ultima != null) filtrarYmostrarParadas(ultima);
		}
		// The callbacks arrive on the main thread, because updates are requested from it without a
		// Looper argument.
		locListener=new LocationListener() {
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}
			
			@Override
			public void onProviderEnabled(String provider) {
				
			}
			
			@Override
			public void onProviderDisabled(String provider) {
                if (ActivityCompat.checkSelfPermission(ActividadListado.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActividadListado.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // When a provider is turned off, network updates are requested with the same
                // listener, at most every 30 s and with no minimum distance.
                locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000L, 0, locListener);
			}
			
			@Override
			public void onLocationChanged(Location location) {
				// Every update overwrites the stored coordinates, even though
				// filtrarYmostrarParadas only acts on its first call.
				Util.setLatitud(ActividadListado.this, location.getLatitude()+"");
				Util.setLongitud(ActividadListado.this, location.getLongitude()+"");
				filtrarYmostrarParadas(location);
			}
		};
		
		// Requests GPS updates at most every 30000 ms with a 0 m minimum distance; if the request
		// throws, for example when there is no GPS provider, the network provider is used instead.
		try{
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000L, 0, locListener);
		}catch (Exception e) {
			locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000L, 0, locListener);
		}
	}
	
	/**
	 * Keeps the cached stops whose straight-line distance to ubicacion_actual, in metres as
	 * Location.distanceTo returns it, is at most Config.DISTANCIA_PARADAS_CERCANAS. It writes the
	 * truncated distance on each kept Parada and sorts them nearest first.
	 * ActividadPrincipal.listaparadas must already be loaded.
	 */
	private void filtrarYmostrarParadas(final Location ubicacion_actual){
		if (!yaFiltradas){
			yaFiltradas=true;
			final ArrayList<Parada> listasfiltradas=new ArrayList<Parada>();
			for (int i=0; i<ActividadPrincipal.listaparadas.size(); i++) {
				Location paradadestino=new Location("");
				paradadestino.setLatitude(ActividadPrincipal.listaparadas.get(i).getLatitud());
				paradadestino.setLongitude(ActividadPrincipal.listaparadas.get(i).getlongitud());
				if (ubicacion_actual.distanceTo(paradadestino)<=Config.DISTANCIA_PARADAS_CERCANAS){
					Parada mparada=ActividadPrincipal.listaparadas.get(i);
					// Written on the cached Parada objects themselves, so the cache keeps the last
					// distances computed; a distance of 149.8 m is stored as 149.
					mparada.setmDistancia((int)ubicacion_actual.distanceTo(paradadestino));
					listasfiltradas.add(mparada);
				}
			}

			// Ascending by distance: stops at 120 m and 45 m put 45 first, since 45 - 120 is
			// negative.
			Collections.sort(listasfiltradas, (p1, p2) -> {
				return p1.getmDistancia() - p2.getmDistancia();
			});

			// Adapter, label and dialogs must be touched on the UI thread; when the caller is
			// already on it, runOnUiThread runs the block at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (listasfiltradas.size()>0){
						cartelSinResultados.setVisibility(View.GONE);
						listMenuDerecho.setAdapter(new AdapterListaParadasSticky(ActividadListado.this, R.layout.item_lista_paradas, listasfiltradas));
					}else{
						cartelSinResultados.setVisibility(View.VISIBLE);
					}
					if (progressDialog!=null){
						progressDialog.dismiss();
					}
					// Closes the searching dialog from MostrarDialogo, so that dialog must exist
					// before this runs.
					alertDialog.cancel();
				}
			});

		}	
	}
	
	/**
	 * Builds a new dialog with title and message but no buttons on each call and stores it in
	 * alertDialog; if showing it throws, the error is swallowed, but the field is still set, so
	 * the later cancel calls have a target.
	 */
	private void MostrarDialogo() {
        alertDialog=new AlertDialog.Builder(ActividadListado.this).create();
		alertDialog.setTitle(getString(R.string.aviso));
		alertDialog.setMessage(getString(R.string.buscandoparadascercanas));
		try{
			alertDialog.show();
		}catch (Exception e) {
				
		}
	}
	
	/**
	 * Lists the stops of the line in the "idlinea" extra in route order, keeps those current by
	 * date, and wires the map button to open MapaLinea for that line.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void obtenerListaParadasLinea(){
		verlineaenmapa.setVisibility(View.VISIBLE);
		idLinea=getIntent().getLongExtra("idlinea", LISTADO_TODAS_BAZA);
		String[] columnas={"id_parada","paradas.codigo","nombre_corto","nombre_largo","paradas.latitud","paradas.longitud","paradas.fecha_alta","paradas.fecha_baja"};
		// Sorted by orden, so a stop repeated in neighbouring rows appears back to back.
		Cursor cc=getContentResolver().query(Contract.Paradas.buildParadaUriLineaId(""+idLinea), columnas,null,null,"orden");
		ArrayList<Parada> listaparadas=new ArrayList<Parada>();
        int fechaactual=Util.myDateTimeNum();
        Log.e("TIEMPOS ANTES", ""+System.currentTimeMillis());
		if(cc.moveToFirst())
		{
			do{
                if (fechaactual>Integer.parseInt(cc.getString(6).replace("-","")) && (fechaactual<Integer.parseInt(cc.getString(7).replace("-","")) || Integer.parseInt(cc.getString(7).replace("-",""))==19000101)){
                    Parada p=new Parada(cc.getLong(0));
                    p.setCodigo(cc.getString(1));
                    p.setNombreCorto(cc.getString(2));
                    p.setNombreLargo(cc.getString(3));
                    p.setLatitud(cc.getDouble(4));
                    p.setlongitud(cc.getDouble(5));
                    p.setListaLineas(Util.extraerLineas(ActividadListado.this, p));
                    listaparadas.add(p);
                }
				
			}while(cc.moveToNext());
		}
		cc.close();
        Log.e("TIEMPOS DEPUES", ""+System.currentTimeMillis());
		// Removes only adjacent repeats: ids 5,5,7,5 become 5,7,5. i is stepped back after each
		// remove so that the element shifted into its place is checked.
		long parada_ant=0;
		for (int i=0; i<listaparadas.size(); i++){
			if (parada_ant==listaparadas.get(i).getIdParada()){
				listaparadas.remove(i);
				i--;
			}else{
				parada_ant=listaparadas.get(i).getIdParada();
			}
		}
		if (listaparadas.size()>0)
			listMenuDerecho.setAdapter(new AdapterListaParadasSticky(ActividadListado.this,R.layout.item_lista_paradas, listaparadas));
		else
			cartelSinResultados.setVisibility(View.VISIBLE);
		// Gives the button a pressed look and opens the map only when the finger lifts inside the
		// bounds recorded at ACTION_DOWN.
		verlineaenmapa.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Shrinks to 90% and fades to half opacity over 100 ms around the view's
					// centre; setFillAfter holds that look until the next animation starts.
					ScaleAnimation scale = new ScaleAnimation(1, (float) 0.9, 1, (float) 0.9, verlineaenmapa.getWidth()/2, v.getHeight()/2);
					AlphaAnimation alpha = new AlphaAnimation(1, (float) 0.5);
					AnimationSet set_anim = new AnimationSet(false);
					set_anim.addAnimation(alpha);
					set_anim.addAnimation(scale);
					set_anim.setFillAfter(true);
					set_anim.setDuration(100);
					verlineaenmapa.startAnimation(set_anim);
					// Parent coordinates, which is why later events add v.getLeft() and v.getTop()
					// to the event's view-local x and y.
					rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					return true;

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
						ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, verlineaenmapa.getWidth()/2, verlineaenmapa.getHeight()/2);
						AlphaAnimation alpha = new AlphaAnimation((float) 0.5, 1);
						AnimationSet set_anim = new AnimationSet(false);
						set_anim.addAnimation(alpha);
						set_anim.addAnimation(scale);
						set_anim.setFillAfter(true);
						set_anim.setDuration(100);
						 
						// The map opens only after the release animation ends, so the button is
						// back to full size before the screen changes.
						set_anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {}

							@Override
							public void onAnimationRepeat(Animation animation) {}

							@Override
							public void onAnimationEnd(Animation animation) {
								Intent abrirMapa=new Intent(ActividadListado.this,MapaLinea.class);
								abrirMapa.putExtra("idlinea",idLinea);
								startActivity(abrirMapa);
							}
						});
						verlineaenmapa.startAnimation(set_anim);
						return true;
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Moving inside the bounds restores the normal look, while moving outside
					// keeps the pressed look; both consume the event.
					if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
						ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, verlineaenmapa.getWidth()/2, verlineaenmapa.getHeight()/2);
						AlphaAnimation alpha = new AlphaAnimation((float) 0.5, 1);
						AnimationSet set_anim = new AnimationSet(false);
						set_anim.addAnimation(alpha);
						set_anim.addAnimation(scale);
						set_anim.setFillAfter(true);
						set_anim.setDuration(100);
						verlineaenmapa.startAnimation(set_anim);
						return true;
					} else {
						return true;
					}
				}
				// Reached for other actions and for a release outside the bounds, which does not
				// open the map.
				return false;
			}
		});	
	}

	/**
	 * Runs on the worker thread started in onResume. The intent must carry a "filtro" extra; it is
	 * lower-cased and wrapped in % wildcards for the provider's filter URI.
	 */
	private void buscarResultadoBusquedaParada(){
		filtro=getIntent().getStringExtra("filtro").toLowerCase();
		String[] columnas={"id_parada","paradas.codigo","nombre_corto","nombre_largo","paradas.latitud","paradas.longitud","paradas.fecha_alta","paradas.fecha_baja"};
		Cursor cc=getContentResolver().query(Contract.Paradas.buildParadaFiltroUri("%"+filtro+"%"), columnas,null,null,"nombre_largo");
		final	ArrayList<Parada> listaparadasfinal=new ArrayList<Parada>();
        int fechaactual=Util.myDateTimeNum();
        Log.e("TIEMPOS ANTES", ""+System.currentTimeMillis());

		if(cc.moveToFirst()){
			do{
                if (fechaactual>Integer.parseInt(cc.getString(6).replace("-","")) && (fechaactual<Integer.parseInt(cc.getString(7).replace("-","")) || Integer.parseInt(cc.getString(7).replace("-",""))==19000101)){
                    Parada p=new Parada(cc.getLong(0));
                    p.setCodigo(cc.getString(1));
                    p.setNombreCorto(cc.getString(2));
                    p.setNombreLargo(cc.getString(3));
                    p.setLatitud(cc.getDouble(4));
                    p.setlongitud(cc.getDouble(5));
                    // Distance is set only when a stored position exists; otherwise setmDistancia
                    // is not called and the Parada keeps whatever value it starts with.
                    if (Util.getLongitud(ActividadListado.this)!=0&&Util.getLatitud(ActividadListado.this)!=0){
                        Location ubicacionActual=new Location("");
                        ubicacionActual.setLatitude(Util.getLatitud(ActividadListado.this));
                        ubicacionActual.setLongitude(Util.getLongitud(ActividadListado.this));
                        Location paradadestino=new Location("");
                        paradadestino.setLatitude(p.getLatitud());
                        paradadestino.setLongitude(p.getlongitud());
                        p.setmDistancia((int)ubicacionActual.distanceTo(paradadestino));
                    }
                    p.setListaLineas(Util.extraerLineas(ActividadListado.this, p));
                    listaparadasfinal.add(p);
                }

			}while(cc.moveToNext());
		}
		cc.close();
		// The result goes back to the UI thread, where the adapter is set and the progress dialog
		// closed.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listaparadasfinal.size()>0){
					listMenuDerecho.setAdapter(new AdapterListaParadasSticky(ActividadListado.this,R.layout.item_lista_paradas, listaparadasfinal));
				}else{
					cartelSinResultados.setVisibility(View.VISIBLE);
				}
				if (progressDialog!=null&&progressDialog.isShowing())
					progressDialog.dismiss();

			}
		});


    }
	
	/**
	 * Loads the lines valid for today's date and weekday, drops duplicates, orders them by tipo
	 * descending and then codigo ascending, and shows them either sectioned in the sticky list or
	 * in the plain ListView.
	 */
	private void obtenerListaLineas(boolean seccionada) {
		String[] columnas={"lineas.linea_id","lineas.codigo","lineas.nombre","lineas.color_fondo","lineas.color_texto","lineas.fecha_alta","lineas.fecha_baja","lineas.tipo","lineas.codigo_empresa", "lineas.codigo_panel"};
		// The weekday text is lower-cased and wrapped in % wildcards, so the provider's query
		// matches it as a substring.
		Cursor cc=getContentResolver().query(Contract.Lineas.buildLineaUri(Util.myDateTimeCalendario(),"%" + Util.diaSemanaTexto(ActividadListado.this).toLowerCase()+ "%"), columnas,null,null,"linea_id");
		ArrayList<Linea> listalineas=new ArrayList<Linea>();
		
		if(cc.moveToFirst())
		{
			do{
				Linea l=new Linea(cc.getLong(0));
				l.setCodigo(cc.getString(1));
				l.setNombre(cc.getString(2));
				l.setCodigoPanel(cc.getString(9));
				l.setColorFondo(cc.getString(3));
				l.setColorTexto(cc.getString(4));
				l.setFechaAlta(cc.getString(5));
				l.setmFechaBaja(cc.getString(6));
				l.setTipo(cc.getString(7));
				l.setCodigoEmpresa(cc.getString(8));

				// Duplicate detection relies on Linea.equals, so repeated rows for the same line
				// are added once.
				if (!listalineas.contains(l))
					listalineas.add(l);
				
			}while(cc.moveToNext());
		}
		cc.close();

		Collections.sort(listalineas, (l1,l2) -> {
			int comparation=l1.getTipo().compareTo(l2.getTipo());
			if (comparation==0) comparation=l2.getCodigo().compareTo(l1.getCodigo());
			return comparation;
		});

		Collections.reverse(listalineas);
		// The first else pairs with the seccionada check and the second with the size check, so an
		// empty list shows the label in either mode.
		if(listalineas.size()>0)

			if (seccionada){
				listMenuDerecho.setAdapter(new AdapterListaLineasSticky(ActividadListado.this,R.layout.item_lista_lineas, listalineas, true));
			}else{
				listNormalMenuDerecho.setVisibility(View.VISIBLE);
				listNormalMenuDerecho.setAdapter(new AdapterListaLineas(ActividadListado.this,R.layout.item_lista_lineas,listalineas));
			}
		else 
			cartelSinResultados.setVisibility(View.VISIBLE);

			
	}

    /**
     * Same load as obtenerListaLineas, but restricted to tipo U in the query URI and sorted by
     * codigo alone, compared as strings: codes 10, 2, 1 come out as 1, 10, 2.
     */
    private void obtenerListaLineasUrbanas() {
        String[] columnas = {"lineas.linea_id", "lineas.codigo", "lineas.nombre", "lineas.color_fondo", "lineas.color_texto", "lineas.fecha_alta", "lineas.fecha_baja", "lineas.tipo", "lineas.codigo_empresa", "lineas.codigo_panel"};
        Cursor cc = getContentResolver().query(Contract.Lineas.buildLineaUriTipo("U", Util.myDateTimeCalendario(), "%" + Util.diaSemanaTexto(ActividadListado.this).toLowerCase() + "%"), columnas, null, null, "linea_id");
        ArrayList<Linea> listalineas = new ArrayList<Linea>();

        if (cc.moveToFirst()) {
            do {
                Linea l = new Linea(cc.getLong(0));
                l.setCodigo(cc.getString(1));
                l.setNombre(cc.getString(2));
                l.setColorFondo(cc.getString(3));
                l.setColorTexto(cc.getString(4));
                l.setFechaAlta(cc.getString(5));
                l.setmFechaBaja(cc.getString(6));
                l.setTipo(cc.getString(7));
                l.setCodigoEmpresa(cc.getString(8));
                l.setCodigoPanel(cc.getString(9));
                if (!listalineas.contains(l))
                    listalineas.add(l);

            } while (cc.moveToNext());
        }
        cc.close();
        Collections.sort(listalineas, new Comparator<Linea>() {
            public int compare(Linea lhs, Linea rhs) {
                return lhs.getCodigo().compareTo(rhs.getCodigo());
            }
        });

        if (listalineas.size() > 0)
            listMenuDerecho.setAdapter(new AdapterListaLineasSticky(ActividadListado.this, R.layout.item_lista_lineas, listalineas, false));
        else
            cartelSinResultados.setVisibility(View.VISIBLE);
    }

    private void obtenerListaLineasInterurbanas() {
        String[] columnas = {"lineas.linea_id", "lineas.codigo", "lineas.nombre", "lineas.color_fondo", "lineas.color_texto", "lineas.fecha_alta", "lineas.fecha_baja", "lineas.tipo", "lineas.codigo_empresa", "lineas.codigo_panel"};
        Cursor cc = getContentResolver().query(Contract.Lineas.buildLineaUriTipo("I", Util.myDateTimeCalendario(), "%" + Util.diaSemanaTexto(ActividadListado.this).toLowerCase() + "%"), columnas, null, null, "linea_id");
        ArrayList<Linea> listalineas = new ArrayList<Linea>();

        if (cc.moveToFirst()) {
            do {
                Linea l = new Linea(cc.getLong(0));
                l.setCodigo(cc.getString(1));
                l.setNombre(cc.getString(2));
                l.setColorFondo(cc.getString(3));
                l.setColorTexto(cc.getString(4));
                l.setFechaAlta(cc.getString(5));
                l.setmFechaBaja(cc.getString(6));
                l.setTipo(cc.getString(7));
                l.setCodigoEmpresa(cc.getString(8));
                l.setCodigoPanel(cc.getString(9));
                if (!listalineas.contains(l))
                    listalineas.add(l);

            } while (cc.moveToNext());
        }
        cc.close();
        Collections.sort(listalineas, new Comparator<Linea>() {
            public int compare(Linea lhs, Linea rhs) {
                return lhs.getCodigo().compareTo(rhs.getCodigo());
            }
        });

        if (listalineas.size() > 0)
            listMenuDerecho.setAdapter(new AdapterListaLineasSticky(ActividadListado.this, R.layout.item_lista_lineas, listalineas, false));
        else
            cartelSinResultados.setVisibility(View.VISIBLE);
    }
	
	/**
	 * This mode reads no data; it only shows the no-results label.
	 */
	private void obtenerAvisos(){
		cartelSinResultados.setVisibility(View.VISIBLE);
	}
	/**
	 * Lists the trayectos of the line in the "idlinea" extra (default -1) that
	 * Util.trayectoEnServicio accepts by their codigo and that are current by date.
	 */
	private void obtenerTrayectos () {
		verlineaenmapa.setVisibility(View.GONE);
		idLinea=getIntent().getLongExtra("idlinea", -1);
		String[] columnas={"id_trayecto", "descripcion","fecha_alta","fecha_baja","codigo"};
		Cursor cc=getContentResolver().query(Contract.Trayectos.buildTrayectoUriIdLinea(""+idLinea), columnas,null,null,"id_trayecto");
		ArrayList<Trayecto> listatrayectos=new ArrayList<>();
		// The loop belongs to this if, written without braces; an empty cursor goes straight to
		// close.
		if (cc.moveToFirst())
			do{
				if (Util.trayectoEnServicio(ActividadListado.this,cc.getString(4))){
					// Each date is split on dashes into year, month and day for DateTime. A
					// trayecto is kept when today compares at or after its alta date and either
					// the comparison with its baja returns -1 or the baja equals 1900-01-01, which
					// is treated as having no end.
					if ((Util.myFechaFormato(ActividadListado.this).compareTo(new DateTime(Integer.parseInt(cc.getString(2).split("-")[0]),Integer.parseInt(cc.getString(2).split("-")[1]),Integer.parseInt(cc.getString(2).split("-")[2])))>=0)&&(Util.myFechaFormato(ActividadListado.this).compareTo(new DateTime(Integer.parseInt(cc.getString(3).split("-")[0]),Integer.parseInt(cc.getString(3).split("-")[1]),Integer.parseInt(cc.getString(3).split("-")[2])))==-1||(new DateTime(1900,1,1)).compareTo(new DateTime(Integer.parseInt(cc.getString(3).split("-")[0]),Integer.parseInt(cc.getString(3).split("-")[1]),Integer.parseInt(cc.getString(3).split("-")[2])))==0)){
						Trayecto t=new Trayecto(cc.getLong(0));
						t.setDescripcion(cc.getString(1));
						listatrayectos.add(t);
					}
				}
			}while(cc.moveToNext());
		
		cc.close();
		if (listatrayectos.size()>0)
			listMenuDerecho.setAdapter(new AdapterListaTrayectosSticky(ActividadListado.this, R.layout.item_lista_paradas, listatrayectos));
		else
			cartelSinResultados.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Lists the stops of the trayecto in the "idtrayecto" extra in orden, using the same date rule
	 * as obtenerTrayectos and the same removal of adjacent duplicates as obtenerListaParadasLinea.
	 */
	private void obtenerParadasTrayecto () {
		verlineaenmapa.setVisibility(View.GONE);
		// The trayecto id is kept in idLinea; the map button is hidden in this mode.
		idLinea=getIntent().getLongExtra("idtrayecto", -1);
		String[] columnas={"id_parada","paradas.codigo","nombre_corto","nombre_largo","paradas.latitud","paradas.longitud","paradas.fecha_alta","paradas.fecha_baja"};
		Cursor cc=getContentResolver().query(Contract.Paradas.buildParadaUriTrayectoId(""+idLinea), columnas,null,null,"orden");
		ArrayList<Parada> listaparadas=new ArrayList<>();
		if(cc.moveToFirst())
			do{
				if ((Util.myFechaFormato(ActividadListado.this).compareTo(new DateTime(Integer.parseInt(cc.getString(6).split("-")[0]),Integer.parseInt(cc.getString(6).split("-")[1]),Integer.parseInt(cc.getString(6).split("-")[2])))>=0)&&((Util.myFechaFormato(ActividadListado.this)).compareTo(new DateTime(Integer.parseInt(cc.getString(7).split("-")[0]),Integer.parseInt(cc.getString(7).split("-")[1]),Integer.parseInt(cc.getString(7).split("-")[2])))==-1||(new DateTime(1900,1,1)).compareTo(new DateTime(Integer.parseInt(cc.getString(7).split("-")[0]),Integer.parseInt(cc.getString(7).split("-")[1]),Integer.parseInt(cc.getString(7).split("-")[2])))==0)){
					Parada p=new Parada(cc.getLong(0));
					p.setCodigo(cc.getString(1));
					p.setNombreCorto(cc.getString(2));
					p.setNombreLargo(cc.getString(3));
					p.setLatitud(cc.getDouble(4));
					p.setlongitud(cc.getDouble(5));
					p.setListaLineas(Util.extraerLineas(ActividadListado.this, p));
					listaparadas.add(p);
				}

			}while(cc.moveToNext());
		cc.close();
		long id_paradaant=0;
		for (int i=0;i<listaparadas.size();i++){
			if (id_paradaant==listaparadas.get(i).getIdParada()){
				listaparadas.remove(i);
				i--;
			}else 
				id_paradaant=listaparadas.get(i).getIdParada();
		}
		if (listaparadas.size()>0)
			listMenuDerecho.setAdapter(new AdapterListaParadasSticky(ActividadListado.this,R.layout.item_lista_paradas, listaparadas));
		else
			cartelSinResultados.setVisibility(View.VISIBLE);
	}
	
}
