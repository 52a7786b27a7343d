/*
 * Lets the user enter an origin and a destination, turns both into coordinates and shows the
 * returned route step by step on a map. Typing in either field starts SyncService for address
 * suggestions, which fill a list; tapping a suggestion copies it into the field last typed in. The
 * route button or the keyboard search action geocodes both texts with Geocoder, and calcularRuta
 * sends the coordinates to the route API, which turns each returned step into an Instruccion. The
 * kept steps feed a ViewPager, and each page change redraws that step's polyline plus the markers
 * from Config.listaCajeros on the map held in m, which every drawing method needs set first.
 * Paired slide animations, guarded by pagerAbierto, swap the route button for the pager, and the
 * map's location updates fill the origin with the reverse-geocoded address.
 */
package com.tordano.buskbus.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.comunicaciones.Api;
import com.tordano.buskbus.comunicaciones.MyCallback;
import com.tordano.buskbus.comunicaciones.Status;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.PasoRuta;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaRutas;
import com.tordano.buskbus.services.SyncEndListener;
import com.tordano.buskbus.services.SyncService;
import com.tordano.buskbus.ui.adapters.AdapterListaDirecciones;
import com.tordano.buskbus.ui.adapters.ViewPagerAdapter;
import com.tordano.buskbus.ui.objetos.Instruccion;
import com.tordano.buskbus.ui.objetos.Polyline;
import com.tordano.buskbus.util.DatosFicha;
import com.tordano.buskbus.util.Lang;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ComoLlegar extends FragmentActivity {

    SupportMapFragment mapa;
    GoogleMap m;
    EditText origen, destino;
    /**
     * locAnterior is the last fix that was acted on; later fixes are measured against it.
     */
    Location loc1, locAnterior;
    /**
     * Button bounds in parent coordinates, taken on ACTION_DOWN and used to test whether the
     * finger is still over the button.
     */
    Rect rect;
    ImageView cambiarOrigenDestino;
    Button obtenerruta;
    AdapterListaDirecciones adapter;
    ListView listadirecciones;
    RelativeLayout contenedorLista;
    AlertDialog alertDialog;
    /**
     * Latest text sent for suggestions, kept static.
     */
    public static String textoBuscar = "";
    LinearLayout contenedorbusquedas;
    LinearLayout contentcomollegar;
    ViewPagerAdapter pagerAdapter;
    /**
     * Read when a suggestion sync ends, to build the list adapter.
     */
    public static ArrayList<String> listaDirecciones;
    /**
     * Every step of the last route in server order, kept static and set back to null in onDestroy.
     */
    public static ArrayList<Instruccion> listaInstrucciones;
    /**
     * Steps actually paged and drawn; the pager arrows and page listener bound positions by its
     * size.
     */
    public static ArrayList<Instruccion> listaInstruccionesFinales = new ArrayList<Instruccion>();
    /**
     * Geocoded ends of the route; null when a field is empty or has no Geocoder match, and
     * calcularRuta only runs when both are set.
     */
    public static LatLng origenCoords, destinoCoords;
    /**
     * Positions of the markers buscarCajeros adds, appended on each call.
     */
    ArrayList<LatLng> locations = new ArrayList<LatLng>();
    /**
     * Maps each marker buscarCajeros adds to its item id.
     */
    private HashMap<Marker, Long> hashmap = new HashMap<Marker, Long>();
    ImageView rePager, avPager;
    ViewPager pager = null;
    /**
     * Field that last had characters inserted: -1 before any, 1 for origin, 2 for destination;
     * suggestion clicks go to origin only for 1.
     */
    int barraSeleccionada = -1;
    /**
     * Page shown in the pager, mirrored here so the arrow buttons can step it and set their own
     * alpha.
     */
    int posicionPager= 0;
    /**
     * True while the pager panel is shown and the route button slid away; esconderElementos and
     * sacarElementos each act only from the opposite state.
     */
    boolean pagerAbierto = false;
    /**
     * Page whose polyline is redrawn when the location listener clears the map.
     */
    int positionPolilines=0;
    /**
     * Set to false just before the location listener writes the origin, so that one text change
     * does not pop up the suggestion list.
     */
    boolean sacarLista = true;
    /**
     * True until the first pager is added, so there is nothing to remove the first time.
     */
    boolean primeraVezViewPager = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; the action bar is requested so
        // getActionBar returns it, then hidden.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();


        setContentView(R.layout.actividad_como_llegar);
        findViewsYMapa();
        // Posting to the map view's queue defers this until the view has been attached.
        mapa.getView().post(new Runnable() {
            @Override
            public void run() {
                // The map may not be ready yet: getMapAsync runs this once it is, after the
                // callback that sets m.
                mapa.getMapAsync(googleMap -> {
                    // Starts at zoom 10 over the configured centre until a location fix arrives.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Config.LATITUD_CENTRADO, Config.LONGITUD_CENTRADO), 10);
                    m.moveCamera(cameraUpdate);
                    // Registered only now because the listener draws on m.
                    comenzarLocalizacion();
                });
            }
        });
        crearListeners();
        añadirListenerAdapter();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void crearListeners() {
        // Swapping texts fires both TextWatchers, so suggestions are asked for the new texts, and
        // the route panel is closed.
        cambiarOrigenDestino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String origenString = origen.getText().toString();
                String destinoString = destino.getText().toString();
                origen.setText(destinoString);
                destino.setText(origenString);
                sacarElementos();
            }
        });


        obtenerruta.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Press feedback: shrink to 90% around the button centre and fade to half;
                    // fillAfter keeps the pressed look until released.
                    ScaleAnimation scal = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, obtenerruta.getWidth() / 2, v.getHeight() / 2);
                    AlphaAnimation alphaDown = new AlphaAnimation(1.0f, 0.5f);
                    AnimationSet animPress = new AnimationSet(false);
                    animPress.addAnimation(alphaDown);
                    animPress.addAnimation(scal);
                    animPress.setFillAfter(true);
                    animPress.setDuration(100);
                    obtenerruta.startAnimation(animPress);
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // event.getX and getY are relative to the button, so adding its left and top
                    // gives parent coordinates to match rect; for left 40, top 600 and a touch at
                    // (10, 5), the point tested is (50, 605).
                    if (event.getAction() == MotionEvent.ACTION_UP && rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        ScaleAnimation scal = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, obtenerruta.getWidth() / 2, obtenerruta.getHeight() / 2);
                        AlphaAnimation alphaUp = new AlphaAnimation(0.5f, 1.0f);
                        AnimationSet animGoAway = new AnimationSet(false);
                        animGoAway.addAnimation(alphaUp);
                        animGoAway.addAnimation(scal);
                        animGoAway.setFillAfter(true);
                        animGoAway.setDuration(100);
                        animGoAway.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // A new route starts on its first page, so the back arrow is
                                // dimmed.
                                rePager.setAlpha((float) 0.3);
                                // A dialog with no button acts as the progress notice; the route
                                // callback or the next MostrarDialogo dismisses it.
                                MostrarDialogo(getString(R.string.obteniendoruta), false);
                                if (origen.getText().length() > 0 && destino.getText().length() > 0) {
                                    origenCoords = ObtenerDireccion(origen.getText().toString());
                                    destinoCoords = ObtenerDireccion(destino.getText().toString());
                                } else {
                                    // An empty field has no coordinates: the previous search's are not
                                    // reused.
                                    origenCoords = null;
                                    destinoCoords = null;
                                }
                                if (origenCoords != null && destinoCoords != null) {
                                    contenedorLista.setVisibility(View.GONE);
                                    // calcularRuta reads the static coordinates just set, so both
                                    // must be non-null here.
                                    calcularRuta();
                                } else {
                                    // MostrarDialogo replaces the progress with the notice.
                                    MostrarDialogo(getString(R.string.direccionesnovalidas), true);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        obtenerruta.startAnimation(animGoAway);
                        return true;
                    }
                    // Lifted outside, or cancelled: the button comes back as it was.
                    v.clearAnimation();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the finger moves over the button the release animation is replayed;
                    // moves outside are still consumed so UP or CANCEL keep arriving here.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {

                        ScaleAnimation scal = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, obtenerruta.getWidth() / 2, obtenerruta.getHeight() / 2);
                        AlphaAnimation alphaUp = new AlphaAnimation(0.5f, 1.0f);
                        AnimationSet animGoAway = new AnimationSet(false);
                        animGoAway.addAnimation(alphaUp);
                        animGoAway.addAnimation(scal);
                        animGoAway.setFillAfter(true);
                        animGoAway.setDuration(100);
                        obtenerruta.startAnimation(animGoAway);
                        return true;
                    } else {
                        return true;
                    }
                }
                // Other actions, such as a second pointer, are left to the default handling.
                return false;
            }
        });

        rePager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped so the index never goes below the first page.
                if(posicionPager>0) {
                    posicionPager--;
                }
                // Going back always leaves a next page, so the forward arrow is at full strength.
                avPager.setAlpha((float) 1.0);
                if(posicionPager==0){
                    rePager.setAlpha((float) 0.3);
                } else{
                    rePager.setAlpha((float) 1.0);
                }
                pager.setCurrentItem(posicionPager);
            }
        });

        avPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to the last page; with 3 pages, index 1 goes to 2 and the forward arrow
                // dims.
                if(posicionPager < listaInstruccionesFinales.size()-1) {
                    posicionPager++;
                }
                rePager.setAlpha((float) 1.0);
                if(posicionPager==listaInstruccionesFinales.size()-1){
                    avPager.setAlpha((float)0.3);
                } else{
                    avPager.setAlpha((float)1.0);
                }
                pager.setCurrentItem(posicionPager);
            }
        });

    }


    private void findViewsYMapa() {
        cambiarOrigenDestino = (ImageView) findViewById(R.id.cambiar_origen_destino);
        rePager = (ImageView) findViewById(R.id.re_pager);
        avPager = (ImageView) findViewById(R.id.av_pager);
        contenedorLista = (RelativeLayout) this.findViewById(R.id.contenedor_lista);
        listadirecciones = (ListView) findViewById(R.id.listalocalizaciones);
        // Hidden until the user types in a field.
        contenedorLista.setVisibility(View.GONE);
        contentcomollegar = (LinearLayout) findViewById(R.id.contentcomollegar);
        contenedorbusquedas = (LinearLayout) findViewById(R.id.contenedorbusquedas);
        mapa = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        // Sets m once the map is ready; every drawing call in this class depends on it, and the
        // callback posted in onCreate relies on running after this one.
        mapa.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                m = googleMap;
                m.getUiSettings().setZoomControlsEnabled(false);
                // Turns on the my-location layer whose fixes drive comenzarLocalizacion; the
                // platform throws SecurityException if location permission has not been granted.
                m.setMyLocationEnabled(true);


            }
        });
        origen = (EditText) findViewById(R.id.busquedaorigen);
        destino = (EditText) findViewById(R.id.busquedadestino);
        ((TextView) findViewById(R.id.txt_titulo)).setTypeface(Typefaces.getNormalTypeface());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        origen.setTypeface(Typefaces.getNormalTypeface());
        destino.setTypeface(Typefaces.getNormalTypeface());
        // Text listeners are attached after both fields are found.
        textListener();
        obtenerruta = (Button) findViewById(R.id.botonobtenerruta);
        obtenerruta.setTypeface(Typefaces.getNormalTypeface());

    }

    private void añadirListenerAdapter() {
        listadirecciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdapterListaDirecciones a = (AdapterListaDirecciones) parent.getAdapter();
                // The clicked text is written into the field; setText fires that field's
                // TextWatcher again, so suggestions are asked for it too.
                String direccionPinchada = a.getItems().get(position);
                if (barraSeleccionada == 1) {
                    origen.setText(direccionPinchada);
                } else {
                    destino.setText(direccionPinchada);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only the full step list; listaInstruccionesFinales and the coordinates, also
        // static, keep their values.
        listaInstrucciones = null;
    }

    private void textListener() {
        // Keyboard search on the origin runs the same geocode-and-route flow as the route button.
        origen.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    rePager.setAlpha((float) 0.3);

                    MostrarDialogo(getString(R.string.obteniendoruta), false);
                    if (origen.getText().length() > 0 && destino.getText().length() > 0) {
                        origenCoords = ObtenerDireccion(origen.getText().toString());
                        destinoCoords = ObtenerDireccion(destino.getText().toString());
                    } else {
                        // An empty field has no coordinates: the previous search's are not
                        // reused.
                        origenCoords = null;
                        destinoCoords = null;
                    }
                    if (origenCoords != null && destinoCoords != null) {
                        // Focus moves to the title so the origin field loses it before the panel
                        // opens.
                        findViewById(R.id.txt_titulo).requestFocus();
                        contenedorLista.setVisibility(View.GONE);
                        calcularRuta();
                    } else {
                        // MostrarDialogo replaces the progress with the notice.
                        MostrarDialogo(getString(R.string.direccionesnovalidas), true);

                    }
                    return true;
                }
                return false;
            }
        });

        origen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the origin closes an open route panel and clears the map.
                sacarElementos();

                // A change written by the location listener skips the list once and re-arms the
                // flag for the next edit.
                if (!sacarLista) {
                    sacarLista = true;
                } else {
                    contenedorLista.setVisibility(View.VISIBLE);
                }

                // count is the number of inserted characters, so only typing, not deleting, marks
                // the origin as the active field; typing "a" gives 1, a backspace gives 0.
                if (count > 0) {
                    barraSeleccionada = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String t = s.toString();

                // Every text change asks for suggestions, in order, so the last text's query and
                // listener are the ones in place.
                direccionOnTheGo(t);
            }
        });


        // Keyboard search on the destination runs the geocode-and-route flow, also hiding the
        // keyboard.
        destino.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    rePager.setAlpha((float) 0.3);

                    MostrarDialogo(getString(R.string.obteniendoruta), false);
                    if (origen.getText().length() > 0 && destino.getText().length() > 0) {
                        origenCoords = ObtenerDireccion(origen.getText().toString());
                        destinoCoords = ObtenerDireccion(destino.getText().toString());
                    } else {
                        // An empty field has no coordinates: the previous search's are not
                        // reused.
                        origenCoords = null;
                        destinoCoords = null;
                    }
                    if (origenCoords != null && destinoCoords != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Both fields share the window, so the origin's token hides the keyboard
                        // whichever field has it.
                        imm.hideSoftInputFromWindow(origen.getWindowToken(), 0);
                        contenedorLista.setVisibility(View.GONE);
                        // This handler already runs on the UI thread, so runOnUiThread runs the
                        // block at once; MostrarDialogo dismisses the first progress dialog and
                        // shows a fresh one.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MostrarDialogo(getString(R.string.obteniendoruta), false);

                            }
                        });

                        calcularRuta();
                    } else {
                        // MostrarDialogo replaces the progress with the notice.
                        MostrarDialogo(getString(R.string.direccionesnovalidas), true);

                    }
                    return true;
                }
                return false;
            }
        });

        destino.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit to the destination closes an open route panel.
                sacarElementos();

                // Unlike the origin, the destination shows the list on every change, deletions
                // included.
                contenedorLista.setVisibility(View.VISIBLE);

                if (count > 0) {
                    barraSeleccionada = 2;
                    contenedorLista.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String t = s.toString();
                // Each destination change asks for suggestions from a new thread of its own.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        direccionOnTheGo(t.toString());
                    }
                });
                thread.start();
            }
        });

    }


    private void calcularRuta() {
        // The route service takes a numeric language code
        String lan = Lang.getLanguage(this).toString();
        // Only "es" and "en" are mapped, to "1" and "2"; any other language code is sent as it is,
        // so "fr" stays "fr".
        if (lan.equals("es")) {
            lan = "1";
        } else if (lan.equals("en")) {
            lan = "2";
        }
        // Both coordinate pairs go to the service as decimal strings; the callers check that
        // neither point is null first.
        Api.RaizApi.Normal.get(this).getRuta(String.valueOf(origenCoords.latitude), String.valueOf(origenCoords.longitude),
                String.valueOf(destinoCoords.latitude), String.valueOf(destinoCoords.longitude), lan)
                .enqueue(new MyCallback<RespuestaRutas>(new MyCallback.OnAll<RespuestaRutas>() {
                    @Override
                    public void onResponse(Status status, @Nullable RespuestaRutas resObj, Call<RespuestaRutas> call, @Nullable Response<RespuestaRutas> response, @Nullable Throwable error) {
                        switch (status) {
                            case SUCCESSFULL:
                                // A fresh list per response, so steps from an earlier route never
                                // mix in.
                                listaInstrucciones = new ArrayList<Instruccion>();
                                for (PasoRuta pasoRuta : response.body().getPasosRuta()) {
                                    Instruccion instruccion = new Instruccion();
                                    instruccion.setModo_viaje(pasoRuta.getModoViaje());
                                    instruccion.setDuracion(pasoRuta.getDuracion());
                                    instruccion.setUbicacion_inicial_latitud(pasoRuta.getUbicacionInicialLatitud());
                                    instruccion.setUbicacion_inicial_longitud(pasoRuta.getUbicacionInicialLongitud());
                                    instruccion.setUbicacion_final_latitud(pasoRuta.getUbicacionFinalLatitud());
                                    instruccion.setUbicacion_final_longitud(pasoRuta.getUbicacionFinalLongitud());
                                    instruccion.setInstrucciones(pasoRuta.getInstrucciones());
                                    // Each step's encoded points are decoded into a list of
                                    // Polyline points, which pintarPolilineas turns into map
                                    // coordinates.
                                    instruccion.setPolyline(Util.extraerPolyline(pasoRuta.getPuntos()));
                                    // getGeneral must be a numeric string; Integer.parseInt throws
                                    // NumberFormatException otherwise.
                                    instruccion.setGeneral(Integer.parseInt(pasoRuta.getGeneral()));
                                    listaInstrucciones.add(instruccion);
                                }
                                // Order matters: the panel animation starts, the progress dialog
                                // goes away, then the pager is built and the first step drawn.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        esconderElementos();
                                        alertDialog.dismiss();
                                        crearViewPagerInstrucciones();
                                    }
                                });
                                break;
                            // Both failure kinds end the same way: the progress dialog closes and
                            // a notice with an accept button takes its place.
                            case FAILURE:
                            case UNSUCCESSFULL:
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alertDialog.dismiss();
                                        MostrarDialogo(getString(R.string.nohayunarutadisponible), true);
                                    }
                                });

                                break;

                        }
                    }
                }));
    }

    @SuppressLint("ResourceType")
    private void crearViewPagerInstrucciones() {
        // Rebuilt for each route, so arrow bounds and the adapter follow the new step count.
        listaInstruccionesFinales = new ArrayList<Instruccion>();
        if(!primeraVezViewPager) {
            // The previous route's pager is removed before the new one takes its slot.
            contentcomollegar.removeView(pager);
        }
        else{
            primeraVezViewPager = false;
        }
        pager = new ViewPager(this);
        // The pager gets a fixed literal id, which is what the ResourceType lint suppression on
        // this method is for.
        pager.setId(10);
        // Width 0 with weight 1 makes the pager take the space left in its row, at the height
        // given by the alto_view_pager dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (getResources().getDimension((R.dimen.alto_view_pager))), 1);
        pager.setLayoutParams(params);
        contentcomollegar.addView(pager, 1);
        for (Instruccion ins : listaInstrucciones) {
            // Drops steps whose general flag is 1 and whose mode contains "WALKING"; general 1
            // with "WALKING" is skipped, while general 0 with "WALKING" or general 1 with
            // "TRANSIT" is kept.
            if (ins.getGeneral() == 1 && ins.getModo_viaje().contains("WALKING")) {
                continue;
            } else {
                listaInstruccionesFinales.add(ins);
            }
        }
        pagerAdapter = new ViewPagerAdapter(ComoLlegar.this, listaInstruccionesFinales.size(), listaInstruccionesFinales);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        posicionPager=0;
        // The pager starts at page 0, so the back arrow is dimmed to match.
        rePager.setAlpha((float) 0.3);
        // Draws page 0 straight away, because onPageSelected does not fire for the initial item.
        pintarPolilineas(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs during drags too; position is the leftmost visible page, so the arrow
                // alphas follow the finger.
                posicionPager = position;
                if(posicionPager == 0){
                    rePager.setAlpha((float)0.3);
                } else{
                    rePager.setAlpha((float)1.0);
                }

                if(posicionPager == listaInstruccionesFinales.size()-1){
                    avPager.setAlpha((float)0.3);
                } else{
                    avPager.setAlpha((float)1.0);
                }
            }

            @Override
            public void onPageSelected(final int position) {
                m.clear();
                // Remembered so a later location fix redraws the same step after clearing the map.
                positionPolilines=position;

                pintarPolilineas(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void pintarPolilineas(int position) {
        PolylineOptions options;
        ArrayList<LatLng> miniLista = new ArrayList<LatLng>();
        // With no route yet or an out-of-range page nothing is drawn, miniLista stays empty and
        // Centrar leaves the camera alone, but markers are still added.
        if (position < listaInstruccionesFinales.size()) {
            for (Polyline p : listaInstruccionesFinales.get(position).getPolyline()) {
                miniLista.add(new LatLng(p.getLatitud(), p.getLongitud()));
            }
            options = new PolylineOptions();
            options.addAll(miniLista);
            options.width(4);
            options.color(Color.parseColor("#3F51B5"));
            // Clearing removes the old step line and all markers, which is why buscarCajeros adds
            // them again just after.
            m.clear();
            m.addPolyline(options);
        }
        Centrar(miniLista);
        // Runs after every redraw, because m.clear removes all markers along with the lines.
        buscarCajeros();
    }

    private void buscarCajeros() {
        for (int i = 0; i < Config.listaCajeros.size(); i++) {
            DatosFicha item = Config.listaCajeros.get(i);
            // Items with a blank latitude or longitude get no marker; any other value must parse
            // as a double or parseDouble throws.
            if ((item.getLatitud().trim().equals("") || item.getLongitud().trim().equals(""))) {
                // do nothing
            } else {
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.money_marker);
                Marker marker = m.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(item.getLatitud()), Double.parseDouble(item.getLongitud())))
                        .title(item.getTitulo()).icon(icon));
                // Concatenating with "" turns whatever getId returns into text before parsing it
                // as a long.
                hashmap.put(marker, Long.parseLong(item.getId() + ""));

                locations.add(new LatLng(Double.parseDouble(item.getLatitud()), Double.parseDouble(item.getLongitud())));
            }
        }
    }

    private void esconderElementos() {
        // Acts only when the panel is closed and marks it open at once, so repeated route results
        // do not replay the animation.
        if(pagerAbierto == false) {
            pagerAbierto=true;

            final Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)obtenerruta.getLayoutParams();
                    // Slides the route button off by driving its bottom margin from 0 to minus its
                    // height; with a height of 56 px the margin is -28 at the halfway point.
                    params.bottomMargin = (int)(-getResources().getDimension(R.dimen.alto_boton_ruta) * interpolatedTime);
                    obtenerruta.setLayoutParams(params);
                    obtenerruta.requestLayout();
                    obtenerruta.invalidate();
                }
            };
            a.setDuration(300);
            a.setInterpolator(new LinearInterpolator());
            obtenerruta.startAnimation(a);

            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Opens the pager panel only after the button has gone.
                    final Animation b = new Animation() {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentcomollegar.getLayoutParams();
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentcomollegar.getLayoutParams();

                            // The margin grows from margen_inicial_view_pager by the pager height
                            // and is applied only while negative; with -100 and 100, t = 0.5 gives
                            // -50, and at t = 1 the value 0 is not applied, so the last negative
                            // value stays.
                            if(getResources().getDimension(R.dimen.margen_inicial_view_pager)+ (getResources().getDimension(R.dimen.alto_view_pager) * (interpolatedTime)) < 0){
                                params.bottomMargin = (int)(getResources().getDimension(R.dimen.margen_inicial_view_pager)+ (getResources().getDimension(R.dimen.alto_view_pager) * (interpolatedTime)));
                            }
                            contentcomollegar.setLayoutParams(params);
                            contentcomollegar.requestLayout();
                            contentcomollegar.invalidate();
                        }
                    };
                    b.setDuration(300);
                    b.setInterpolator(new LinearInterpolator());
                    // b runs on the swap icon, but its transformation only edits the container's
                    // margin.
                    findViewById(R.id.cambiar_origen_destino).startAnimation(b);
                }

            });

        }
    }
    private void sacarElementos() {
        // Acts only when the panel is open, marking it closed and clearing the route and markers
        // from the map.
        if(pagerAbierto== true) {
            pagerAbierto = false;
            m.clear();
            final Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentcomollegar.getLayoutParams();
                    // Moves the container margin from 0 back to margen_inicial_view_pager; with
                    // -100, t = 0.5 gives -50.
                    params.bottomMargin = (int)((getResources().getDimension(R.dimen.margen_inicial_view_pager)*interpolatedTime));
                    contentcomollegar.setLayoutParams(params);
                    contentcomollegar.requestLayout();
                    contentcomollegar.invalidate();
                }
            };
            a.setDuration(300);
            a.setInterpolator(new LinearInterpolator());
            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    final Animation b = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)obtenerruta.getLayoutParams();
                            // Brings the button back by moving its margin from minus its height to
                            // 0; with 56 px, t = 0 gives -56 and t = 0.5 gives -28.
                            params.bottomMargin = (int)((getResources().getDimension(R.dimen.alto_boton_ruta)*(-1.0f)) +  (getResources().getDimension(R.dimen.alto_boton_ruta) * interpolatedTime));
                            obtenerruta.setLayoutParams(params);
                            obtenerruta.requestLayout();
                            obtenerruta.invalidate();
                        }
                    };
                    b.setDuration(300);
                    b.setInterpolator(new LinearInterpolator());
                    obtenerruta.startAnimation(b);
                }

            });

            // Started after the listener is set, so the button animation follows the panel one.
            contentcomollegar.startAnimation(a);
        }
    }

    private void Centrar(ArrayList<LatLng> miniLista) {
        // An empty list leaves the camera where it is.
        if (miniLista.size() > 0) {
            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
            for (LatLng l : miniLista) {
                latLngBuilder.include(l);
            }
            if (miniLista.size() == 1) {
                // A single point gets 100 dp of padding and several get 50 dp; newLatLngBounds
                // with padding needs the map view to have been laid out.
                m.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), (int)Util.dpToPixel(100f, this)));
                m.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                m.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), (int)Util.dpToPixel(50f, this)));
                m.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }

    }

    private void MostrarDialogo(String mensaje, Boolean acepta) {
        // Only one dialog at a time: any dialog still shown is closed before the new one.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        // With acepta true the dialog has an accept button; false gives a button-less dialog used
        // as progress, closed only from code.
        if (acepta) {
            alertDialog = new AlertDialog.Builder(ComoLlegar.this).setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            }).create();
        } else {
            alertDialog = new AlertDialog.Builder(ComoLlegar.this).create();
        }
        alertDialog.setTitle(getString(R.string.aviso));
        alertDialog.setMessage(mensaje);
        alertDialog.show();
    }

    /**
     * Returns the first Geocoder match for the text, or null when there is none or the lookup
     * throws IOException.
     */
    private LatLng ObtenerDireccion(String direccion) {
        Geocoder geocoder = new Geocoder(ComoLlegar.this);
        List<Address> addresses;
        LatLng gp = null;
        try {
            // getFromLocationName blocks the calling thread until the lookup ends.
            addresses = geocoder.getFromLocationName(direccion, 1);
            if (addresses.size() > 0) {
                double latitude = addresses.get(0).getLatitude();
                double longitude = addresses.get(0).getLongitude();
                gp = new LatLng(latitude, longitude);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gp;
    }

    private void direccionOnTheGo(String direccion) {
        // Stores the text where SyncService reads it, then starts the service with the SUGERENCIAS
        // type.
        textoBuscar = direccion;
        SyncService.direccionSugerencias = direccion;
        // Each call replaces the listener; when the sync ends the list is rebuilt from the static
        // listaDirecciones.
        SyncService.setSyncEndListener(new SyncEndListener() {
            @Override
            public void onSyncEnd(boolean success) {
                adapter = new AdapterListaDirecciones(ComoLlegar.this, R.layout.item_lista_paradas, listaDirecciones);
                if (adapter != null) {
                    listadirecciones.setAdapter(adapter);
                }
            }
        });
        Intent intent = new Intent(this, SyncService.class);
        intent.putExtra(SyncService.TAG_TIPO, SyncService.SUGERENCIAS);
        startService(intent);
    }

    /**
     * Reverse-geocodes a fix to the first line of its first address, returning an empty string
     * when there is no result or an IOException.
     */
    private String DireccionFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(ComoLlegar.this);
        List<Address> addresses;
        String direccion = "";
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if ((addresses != null) && (addresses.size() > 0)) {
                direccion = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return direccion;
    }

    private void comenzarLocalizacion() {
        m.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

                // First fix: clear the map, redraw the current step, write the address into the
                // origin and centre on the fix.
                if (locAnterior == null) {
                    locAnterior = location;
                    m.clear();
                    loc1 = location;

                    pintarPolilineas(positionPolilines);
                    // The origin watcher sees this flag and skips showing the suggestion list;
                    // setText still closes an open panel and asks for suggestions.
                    sacarLista = false;
                    String direccion = DireccionFromLocation(location);
                    origen.setText(direccion.toString());
                    ArrayList<LatLng> miniLista = new ArrayList<LatLng>();
                    miniLista.add(new LatLng(location.getLatitude(), location.getLongitude()));
                    Centrar(miniLista);
                } else if (location.distanceTo(locAnterior) > Config.DISTANCIA_CENTRAR_MAPAS) {
                    locAnterior = location;
                    m.clear();
                    loc1 = location;

                    pintarPolilineas(positionPolilines);
                    sacarLista = false;
                    String direccion = DireccionFromLocation(location);
                    origen.setText(direccion.toString());
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // With the panel open, back closes it and shows the suggestion list instead of leaving the
        // screen.
        if(pagerAbierto){
            sacarElementos();
            contenedorLista.setVisibility(View.VISIBLE);
        }
        else {
            super.onBackPressed();
        }
    }

}
