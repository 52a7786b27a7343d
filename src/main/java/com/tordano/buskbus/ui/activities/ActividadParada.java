/*
 * Shows one bus stop, read from the content provider by the id passed in the intent: its long
 * name, the lines that stop there sorted by their next arrival time from the times API, and a map
 * with the stop's marker and one marker per usable entry of Config.listaCajeros. onResume loads
 * the stop and its lines into listaparadas and listalineas, starts a Timer and calls
 * PintarCorrespondencias. PintarCorrespondencias merges the latest listaTiempos into the lines,
 * refreshes the list and schedules a fetch 10 s later. Each fetch's callback calls it again, so
 * the cycle runs until onPause cancels the timer. The map callback set up in findViews stores m,
 * makes the first fetch and adds the cajero markers, and PintarCorrespondencias adds the stop's
 * marker once m is set. Three press-animated controls act only when the finger is lifted inside
 * them: they toggle the favourite through a confirmation dialog, open ActividadTrayectos, or open
 * Mapa.
 */
package com.tordano.buskbus.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.adapters.AdapterCorrespondencias;
import com.tordano.buskbus.comunicaciones.Api;
import com.tordano.buskbus.comunicaciones.MyCallback;
import com.tordano.buskbus.comunicaciones.Status;
import com.tordano.buskbus.comunicaciones.UtilidadesComunicaciones;
import com.tordano.buskbus.comunicaciones.objetosRespuesta.RespuestaTiempos;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.services.SyncEndListener;
import com.tordano.buskbus.services.SyncService;
import com.tordano.buskbus.ui.animations.AnimarListaViews;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.PanelTiempo;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.util.DatosFicha;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity extends FragmentActivity so that the map fragment can be looked up through
 * getSupportFragmentManager in findViews.
 */
public class ActividadParada extends FragmentActivity{

    RecyclerView recyclerView;
    /**
     * Holds at most one Parada, the stop loaded in onResume; PintarCorrespondencias and
     * comenzarBusqueda read index 0, so they depend on a successful load having happened first.
     */
    ArrayList<Parada> listaparadas;
    /**
     * Null until the first successful fetch; each success replaces it with a new list, and a
     * failed fetch leaves the previous list in place.
     */
    public ArrayList<PanelTiempo> listaTiempos;
    Context contexto;
    Parada parada;
    GoogleMap m;
    SupportMapFragment mapa;
    /**
     * Maps each marker added to the map to an id: the stop's id for the stop marker, and the ficha
     * id for each cajero marker.
     */
    private HashMap<Marker,Long> hashmap = new HashMap<>();
    /**
     * Extracted only once per activity instance; PintarCorrespondencias sets times and counters on
     * these same Linea objects through a shallow copy, so the values persist across refreshes and
     * across pause and resume.
     */
    ArrayList<Linea> listalineas;
    /**
     * Receives the stop marker's point once comenzarBusqueda finds the stop; while it stays empty,
     * every repaint with a ready map searches again.
     */
    ArrayList<LatLng> locations = new ArrayList<LatLng>();
    TextView nombreParada;
    LinearLayout botonfavoritos, botonhorarios, botonlocalizacion;
    ImageView imagenFavorito;
    AdapterCorrespondencias adapterCorrespondencias;
    /**
     * Set from the intent on each resume, -1 when the extra is absent, and passed on to
     * ActividadTrayectos and Mapa.
     */
    long idParada;
    AlertDialog alertDialog;
    /**
     * Bounds of the last pressed control in its parent's coordinates, written on ACTION_DOWN and
     * shared by all three touch listeners.
     */
    Rect rect;
    boolean primeraTiempos = true;
    /**
     * Guards Util.extraerLineas so that later resumes keep the existing Linea objects and their
     * counters instead of rebuilding them.
     */
    boolean primeraLineas = true;
    /**
     * Created on each resume and cancelled and nulled on pause; while it is null,
     * PintarCorrespondencias schedules nothing.
     */
    Timer temporizador;
    /**
     * The refresh task scheduled most recently; it is cancelled before a new one is scheduled, so
     * at most one refresh waits on the timer.
     */
    TimerTask tarea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView, or Android throws; the
        // action bar is then hidden right away.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();

        setContentView(R.layout.actividad_parada);

        contexto = this;
        listalineas = new ArrayList<>();

        // Resets the static stop code shared with SyncService until onResume sets it to this
        // stop's code.
        SyncService.codigoParadaTiempos = "0";
        // The views must be looked up before crearListeners and ponerFuentes use them; findViews
        // also starts the asynchronous map request.
        findViews();
        ponerFuentes();
        crearListeners();
        crearAnimacion();
    }

    private void crearAnimacion(){
        ArrayList<View> listaViews = new ArrayList<>();
        listaViews.add(findViewById(R.id.layoutparada));
        listaViews.add(findViewById(R.id.layoutbotonesparada));

        new AnimarListaViews(listaViews, findViewById(R.id.general)).comenzar();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void crearListeners(){
        // Every control uses the same gesture: DOWN shrinks it to 90% and fades it to 50% while
        // recording its bounds; UP inside those bounds plays the reverse animation and acts when
        // it ends; UP outside or CANCEL drops the animation; MOVE inside restores the full look.
        imagenFavorito.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The pivot is the control's centre in its own coordinates; the integer
                    // division truncates, so a width of 101 gives a pivot of 50.
                    ScaleAnimation scale = new ScaleAnimation(1, (float) 0.9, 1, (float) 0.9, imagenFavorito.getWidth() / 2, v.getHeight() / 2);
                    AlphaAnimation alpha = new AlphaAnimation(1, (float) 0.5);

                    AnimationSet as = new AnimationSet(false);
                    as.addAnimation(alpha);
                    as.addAnimation(scale);
                    // setFillAfter keeps the pressed look after the 100 ms animation until another
                    // animation starts or clearAnimation runs.
                    as.setFillAfter(true);
                    as.setDuration(100);

                    imagenFavorito.startAnimation(as);

                    // Example: a control with left 40, top 100, right 240 and bottom 180 gives
                    // rect (40,100)-(240,180).
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    // Event coordinates are relative to the control, so left and top are added to
                    // compare them with rect; with the rect above, x 50 and y 30 give (90,130),
                    // which is inside, while x 250 gives 290, which is outside.
                    if (event.getAction() == MotionEvent.ACTION_UP && rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {

                        ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, imagenFavorito.getWidth() / 2, imagenFavorito.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation((float) 0.5, 1);

                        AnimationSet as = new AnimationSet(false);

                        as.addAnimation(alpha);
                        as.addAnimation(scale);
                        as.setFillAfter(true);
                        as.setDuration(100);
                        as.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // The favourite state is read when the release animation ends, not
                                // at press time, and it picks both the question and the
                                // add-or-remove flag passed to the dialog.
                                if (parada.esFavorito(contexto)) {
                                    MostrarDialogo(getString(R.string.deseaeliminar), false);
                                } else {
                                    MostrarDialogo(getString(R.string.deseaanadir), true);
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // The dialog opens only after this 100 ms animation finishes.
                        imagenFavorito.startAnimation(as);


                        return true;
                    }
                    // A release outside the recorded bounds, or a cancel, starts no action; the
                    // button comes back as it was.
                    v.clearAnimation();
                    return false;

                }else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Each move inside the bounds restarts the 100 ms restore animation; a move
                    // outside changes nothing but still returns true, so the rest of the gesture
                    // keeps reaching this listener.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {

                        ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, imagenFavorito.getWidth() / 2, imagenFavorito.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation((float) 0.5, 1);

                        AnimationSet as = new AnimationSet(false);

                        as.addAnimation(alpha);
                        as.addAnimation(scale);
                        as.setFillAfter(true);
                        as.setDuration(100);
                        imagenFavorito.startAnimation(as);

                        return true;

                    }else{
                        return true;
                    }

                }
                // Actions not handled above are not consumed.
                return false;
            }
        });

        // Same gesture handling as the favourite image; a release inside the bounds opens
        // ActividadTrayectos.
        botonhorarios.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    ScaleAnimation scale = new ScaleAnimation(1, (float) 0.9, 1, (float) 0.9, botonhorarios.getWidth()/2, v.getHeight()/2);
                    AlphaAnimation alpha = new AlphaAnimation(1, (float)0.5);

                    AnimationSet as = new AnimationSet(false);
                    as.addAnimation(alpha);
                    as.addAnimation(scale);
                    as.setFillAfter(true);
                    as.setDuration(100);

                    botonhorarios.startAnimation(as);

                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    if(event.getAction() == MotionEvent.ACTION_UP && rect.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY())) {

                        ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, botonhorarios.getWidth() / 2, botonhorarios.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation((float)0.5, 1);

                        AnimationSet as = new AnimationSet(false);

                        as.addAnimation(alpha);
                        as.addAnimation(scale);
                        as.setFillAfter(true);
                        as.setDuration(100);
                        as.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // The stop id travels under the key "idParada".
                                Intent i = new Intent(ActividadParada.this, ActividadTrayectos.class);
                                i.putExtra("idParada", idParada);
                                startActivity(i);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        botonhorarios.startAnimation(as);

                        return true;
                    }
                    // Lifted outside, or cancelled: the button comes back as it was.
                    v.clearAnimation();
                    return false;

                }else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (rect.contains(v.getLeft()+(int) event.getX(), v.getTop()+(int) event.getY())) {

                        ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, botonhorarios.getWidth() / 2, botonhorarios.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation((float)0.5, 1);

                        AnimationSet as = new AnimationSet(false);

                        as.addAnimation(alpha);
                        as.addAnimation(scale);
                        as.setFillAfter(true);
                        as.setDuration(100);
                        botonhorarios.startAnimation(as);

                        return true;

                    }else{
                        return true;
                    }

                }
                return false;
            }
        });

        // Same gesture handling again; a release inside the bounds opens Mapa for this stop.
        botonlocalizacion.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    ScaleAnimation scale = new ScaleAnimation(1, (float) 0.9, 1, (float) 0.9, botonlocalizacion.getWidth()/2, v.getHeight()/2);
                    AlphaAnimation alpha = new AlphaAnimation(1, (float)0.5);

                    AnimationSet as = new AnimationSet(false);
                    as.addAnimation(alpha);
                    as.addAnimation(scale);
                    as.setFillAfter(true);
                    as.setDuration(100);
                    botonlocalizacion.startAnimation(as);

                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    if(event.getAction() == MotionEvent.ACTION_UP && rect.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY())) {

                        ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, botonlocalizacion.getWidth() / 2, botonlocalizacion.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation((float)0.5, 1);

                        AnimationSet as = new AnimationSet(false);

                        as.addAnimation(alpha);
                        as.addAnimation(scale);
                        as.setFillAfter(true);
                        as.setDuration(100);
                        as.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // Mapa receives the id under the lowercase key "idparada", along
                                // with a fixed title; extra keys are case-sensitive.
                                Intent i = new Intent(ActividadParada.this, Mapa.class);
                                i.putExtra("idparada", idParada);
                                i.putExtra("titulo", "Parada");
                                startActivity(i);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        botonlocalizacion.startAnimation(as);

                        return true;
                    }
                    // Lifted outside, or cancelled: the button comes back as it was.
                    v.clearAnimation();
                    return false;

                }else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (rect.contains(v.getLeft()+(int) event.getX(), v.getTop()+(int) event.getY())) {

                        ScaleAnimation scale = new ScaleAnimation((float) 0.9, 1, (float) 0.9, 1, botonlocalizacion.getWidth() / 2, botonlocalizacion.getHeight() / 2);
                        AlphaAnimation alpha = new AlphaAnimation((float)0.5, 1);

                        AnimationSet as = new AnimationSet(false);

                        as.addAnimation(alpha);
                        as.addAnimation(scale);
                        as.setFillAfter(true);
                        as.setDuration(100);
                        botonlocalizacion.startAnimation(as);

                        return true;

                    }else{
                        return true;
                    }

                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Read on every resume, not only in onCreate; if the extra is missing, the query below is
        // built from "-1".
        idParada = getIntent().getLongExtra("idParada", -1);

        // The column order matters, because the fields are read back by index 0 to 6.
        String[] projection = new String[]{
                "id_parada",
                "paradas.codigo",
                "nombre_corto",
                "nombre_largo",
                "paradas.latitud",
                "paradas.longitud",
                "paradas.codigo_empresa"
        };

        // Only the first row is read, so the sort order has no effect on the result.
        Cursor c = getContentResolver().query(Contract.Paradas.buildParadaUriId("" + idParada), projection, null, null, "nombre_largo");

        Parada p;
        listaparadas = new ArrayList<>();

        if(c != null && c.moveToFirst()){

            p = new Parada(c.getLong(0));

            p.setCodigo(c.getString(1));
            p.setNombreCorto(c.getString(2));
            p.setNombreLargo(c.getString(3));
            p.setLatitud(c.getDouble(4));
            p.setlongitud(c.getDouble(5));
            p.setCodigoEmpresa(c.getString(6));

            // The lines come from Util.extraerLineas only on the first successful resume.
            if(primeraLineas) {
                listalineas = Util.extraerLineas(this, p);
                primeraLineas = false;
            }

            p.setListaLineas(listalineas);

            listaparadas.add(p);

            parada = p;

            // The label and icon reflect the stored favourite state each time the screen resumes.
            if(parada.esFavorito(contexto)){
                ((TextView)findViewById(R.id.txt_mis_favoritos)).setText(getString(R.string.eliminar_de_favoritos));
                imagenFavorito.setImageResource(R.drawable.icono_favoritos_activado);
            }else{
                ((TextView)findViewById(R.id.txt_mis_favoritos)).setText(getString(R.string.anadir_favorito));
                imagenFavorito.setImageResource(R.drawable.icono_favoritos);
            }

            // From here on SyncService sees this stop's code in place of "0".
            SyncService.codigoParadaTiempos = parada.getCodigo();

        } else {
            // No such stop (or no id): there is nothing to show.
            if (c != null) c.close();
            finish();
            return;
        }

        // It paints the name and lines and starts the 10 s refresh.
        temporizador = new Timer();
        // On this first call listaTiempos is usually still null, so every line's sinActualizar
        // counter goes up by one; the call also schedules the first refresh 10 s later.
        PintarCorrespondencias();

        // Closed only after a successful load; the branch that finishes closes the cursor itself,
        // because its return skips this point.
        if(c != null) {
            c.close();
        }

    }

    public void findViews(){

        recyclerView = ((RecyclerView)findViewById(R.id.lista_correspondencias));

        botonfavoritos = (LinearLayout)findViewById(R.id.botonfavoritos);
        imagenFavorito = (ImageView)findViewById(R.id.id_img_favoritos);
        botonhorarios = (LinearLayout)findViewById(R.id.botonhorarios);
        botonlocalizacion = (LinearLayout)findViewById(R.id.botonlocalizacion);
        nombreParada = ((TextView)findViewById(R.id.nombreparada));

        // The map arrives later through onMapReady; until then m stays null and
        // PintarCorrespondencias does not draw the stop marker.
        mapa = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapa.getMapAsync(new OnMapReadyCallback(){

            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (isFinishing()) {
                    return;   // no such stop: the screen is closing
                }
                m = googleMap;
                // Only my location needs fine or coarse location; the first time request, the
                // centring and the cajeros markers do not.
                if (ActivityCompat.checkSelfPermission(ActividadParada.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED
                        ||
                        ActivityCompat.checkSelfPermission(ActividadParada.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    m.setMyLocationEnabled(true);
                }
                // The camera moves, the first fetch and the cajero markers run on a later turn of
                // the UI thread, through the map view's queue.
                mapa.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The opening view is the configured centre at zoom 10; centrar later
                        // moves it to the stop.
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(Config.LATITUD_CENTRADO, Config.LONGITUD_CENTRADO), 10);
                        m.moveCamera(center);

                        // Iniciamos la actualización del panel de texto, del mapa, y de la lista
                        Api.RaizApi.Normal.get(ActividadParada.this).getTiemposParada(
                                Config.CODIGO_EMPRESA,
                                parada.getCodigo(),
                                parada.getCodigoEmpresa(),
                                Config.ID_APLICACION,
                                UtilidadesComunicaciones.hashGetTiempos()).enqueue(new MyCallback<RespuestaTiempos>(((status, respuesta, call, response, t) -> {
                            // Only SUCCESSFULL replaces listaTiempos, but PintarCorrespondencias
                            // runs on every outcome, which repaints and restarts the 10 s wait.
                            switch (status) {
                                case SUCCESSFULL:
                                    RespuestaTiempos tiempos = null;
                                    if (response != null) {
                                        tiempos = response.body();
                                    }
                                    // A success with a null body still installs an empty list, so
                                    // on the next repaint no line matches and every counter goes
                                    // up by one.
                                    listaTiempos = new ArrayList<>();//aqui almacenara los tiempos nuevos de la busqueda.
                                    if (tiempos != null) {
                                        for (PanelTiempo p : tiempos.getPanelTiempos()) {
                                            // Each entry is rebuilt with id 0 and an empty arrival
                                            // text; only the stop name, arrival time, stop id and
                                            // line id are kept.
                                            PanelTiempo tiempo = new PanelTiempo(0);
                                            tiempo.setNombreParada(p.getNombreParada());
                                            tiempo.setTiempoLlegada(p.getTiempoLlegada());
                                            tiempo.setTextoTiempoLlegada("");
                                            tiempo.setIdParada(p.getIdParada());
                                            tiempo.setIdLinea(p.getIdLinea());
                                            listaTiempos.add(tiempo);//se almacena cada tiempo
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            PintarCorrespondencias();
                        })));

                        // The cajero markers are added right after the fetch is enqueued, without
                        // waiting for its response; buscarCajeros needs m, which is set by this
                        // point.
                        buscarCajeros();
                    }
                });
            }});
    }

    /**
     * Besides the typefaces, the back arrow is wired here to onBackPressed.
     */
    private void ponerFuentes() {
        ((TextView)findViewById(R.id.lineasqueparan)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_localizacion)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_informacion)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_mis_favoritos)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_titulo)).setTypeface(Typefaces.getNormalTypeface());

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void PintarCorrespondencias(){

        // The title always comes from the single loaded stop, trimmed.
        nombreParada.setText(listaparadas.get(0).getNombreLargo().trim());
        nombreParada.setTypeface(Typefaces.getNormalTypeface());

        try {
            // m stays null until the map is ready; the stop's marker is drawn and centred once,
            // when it is. Any exception from the marker search is swallowed so the list below
            // still paints.
            if (m != null && locations.isEmpty()) comenzarBusqueda();
        }catch (Exception e){}

        // When the stop has no lines, no adapter is created or updated, but the refresh below is
        // still scheduled.
        if(listalineas.size()>0) {

            // A shallow copy: sorting it leaves listalineas in its order, while the setters below
            // change the shared Linea objects.
            ArrayList<Linea> listafinal = new ArrayList<>(listalineas);

            // Recorremos todas las líneas.
            for (int i=0; i<listafinal.size(); i++) {

                // asignado decides whether the counter resets to 0 or goes up by one; a line with
                // no match keeps the time from an earlier refresh, so a line missed in three
                // refreshes in a row shows a counter of 3.
                boolean asignado=false;

                if (listaTiempos!= null){

                    // Recorremos la lista de los tiempos.
                    for (int k=0; k<listaTiempos.size(); k++) {

                        // A type "U" line matches on its codigo and a type "I" line on its
                        // codigoPanel, both compared case-insensitively with the panel's idLinea;
                        // any other type never matches, and only the first matching entry is used.
                        if (
                                (listafinal.get(i).getTipo().equals("U") && listaTiempos.get(k).getIdLinea().equalsIgnoreCase(listafinal.get(i).getCodigo())) ||
                                        (listafinal.get(i).getTipo().equals("I") && listaTiempos.get(k).getIdLinea().equalsIgnoreCase(listafinal.get(i).getCodigoPanel())) ) {

                            // The copied text is always the empty string set when listaTiempos was
                            // built.
                            listafinal.get(i).setTextoLLegadaParada(listaTiempos.get(k).getTextoTiempoLlegada());
                            listafinal.get(i).setTiempoLLegadaParada(listaTiempos.get(k).getTiempoLlegada());
                            asignado=true;
                            break;
                        }

                    }
                }

                // Actualizamos los contadores de las líneas sin actualizar.
                if (asignado) { listafinal.get(i).setSinActualizar(this, 0); } else { listafinal.get(i).setSinActualizar(this, listafinal.get(i).getSinActualizar() + 1); }

            }

            // Ordenamos la lista por el tiempo hasta el siguiente paso.
            Collections.sort(listafinal, new Comparator<Linea>() {
                // Sorts ascending by arrival time, so times 7, 2 and 2 become 2, 2, 7;
                // Collections.sort is stable, so equal times keep their order from listalineas.
                @Override
                public int compare(Linea linea, Linea t1) {
                    if (linea.getTiempoLLegadaParada() < t1.getTiempoLLegadaParada()) {
                        return -1;
                    } else if (linea.getTiempoLLegadaParada() > t1.getTiempoLLegadaParada()) {
                        return 1;
                    }
                    return 0;
                }
            });

            // The adapter and its vertical layout manager are set up on the first repaint that has
            // lines; later repaints only hand the adapter the new order.
            if (adapterCorrespondencias == null) {
                adapterCorrespondencias = new AdapterCorrespondencias(this, listafinal);
                LinearLayoutManager recyclerlayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(recyclerlayout);
                recyclerView.setAdapter(adapterCorrespondencias);
            } else {
                adapterCorrespondencias.setItems(listafinal);
            }
        }
        // The task runs once on the Timer's thread and only enqueues the fetch; both outcomes of
        // the callback repaint, and that repaint schedules the next task, which keeps the cycle
        // going.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                Api.RaizApi.Normal.get(ActividadParada.this).getTiemposParada(
                        Config.CODIGO_EMPRESA,
                        parada.getCodigo(),
                        parada.getCodigoEmpresa(),
                        Config.ID_APLICACION,
                        UtilidadesComunicaciones.hashGetTiempos()).enqueue(new MyCallback<>(new MyCallback.OnAll<RespuestaTiempos>() {
                    @Override
                    public void onResponse(Status status, @Nullable RespuestaTiempos data, Call<RespuestaTiempos> call, @Nullable Response<RespuestaTiempos> response, @Nullable Throwable t) {
                        switch (status){
                            case SUCCESSFULL:
                                RespuestaTiempos tiempos = null;
                                if (response != null) {
                                    tiempos = response.body();
                                }
                                listaTiempos = new ArrayList<>();//aqui almacenara los tiempos nuevos de la busqueda.
                                if (tiempos != null) {
                                    for (PanelTiempo p : tiempos.getPanelTiempos()) {
                                        PanelTiempo tiempo = new PanelTiempo(0);
                                        tiempo.setNombreParada(p.getNombreParada());
                                        tiempo.setTiempoLlegada(p.getTiempoLlegada());
                                        tiempo.setTextoTiempoLlegada("");
                                        tiempo.setIdParada(p.getIdParada());
                                        tiempo.setIdLinea(p.getIdLinea());
                                        listaTiempos.add(tiempo);//se almacena cada tiempo
                                    }
                                }
                                PintarCorrespondencias();
                                break;
                            default:
                                // The previous times stay and the next refresh is scheduled.
                                PintarCorrespondencias();
                                break;
                        }
                    }
                }));
            }
        };

        // One refresh pending at a time, on the screen's timer; a pause cancels it and the
        // next resume starts it again.
        if (tarea != null) tarea.cancel();
        tarea = tt;
        // After onPause the timer is null, so nothing is scheduled; the check also avoids
        // scheduling on a cancelled Timer, which throws IllegalStateException. The delay is
        // one-shot, not repeating.
        if (temporizador != null) temporizador.schedule(tt, 10000);//10000 = 10 segundos
    }

    /**
     * Asks for confirmation; añadir tells whether accepting adds the stop to favourites or removes
     * it.
     */
    public void MostrarDialogo(String  pregunta, final boolean añadir) {
        // create alert dialog
        alertDialog = new AlertDialog.Builder(this).setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accepting changes the stored favourite state and updates the label and icon to
                // match it; cancelling changes nothing.
                if(añadir) {
                    parada.hacerFavorito(contexto);
                    ((TextView)findViewById(R.id.txt_mis_favoritos)).setText(getString(R.string.eliminar_de_favoritos));
                    imagenFavorito.setImageResource(R.drawable.icono_favoritos_activado);
                }else{
                    parada.quitarFavorito(contexto);
                    ((TextView)findViewById(R.id.txt_mis_favoritos)).setText(getString(R.string.anadir_favorito));
                    imagenFavorito.setImageResource(R.drawable.icono_favoritos);
                }
                alertDialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        }).create();
        // set title
        alertDialog.setTitle(getString(R.string.aviso));
        // set dialog message
        alertDialog.setMessage(pregunta);
        // show alert
        alertDialog.show();
    }

    /**
     * Called only from the map-ready runnable, since it adds markers to m; it walks the static
     * Config.listaCajeros in order.
     */
    final void buscarCajeros(){

        for(int i = 0; i < Config.listaCajeros.size(); i ++){

            DatosFicha ficha = Config.listaCajeros.get(i);

            // Entries with a blank latitude or longitude are skipped; a coordinate that is not
            // numeric makes Double.parseDouble throw NumberFormatException out of this method.
            if(!ficha.getLatitud().trim().equals("") && !ficha.getLongitud().trim().equals("")) {

                BitmapDescriptor bitmap_dolar = BitmapDescriptorFactory.fromResource(R.drawable.money_marker);

                Marker locationMarker = m.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.parseDouble(ficha.getLatitud()), Double.parseDouble(ficha.getLongitud())))
                        .title(ficha.getTitulo())
                        .icon(bitmap_dolar)
                        );
                // The id is turned into a Long through its string form.
                hashmap.put(locationMarker, Long.parseLong("" + ficha.getId()));
            }
        }
        // Centres on locations, which hold only the stop point; the cajero markers do not affect
        // the view, and if the stop marker is not drawn yet, the camera stays where it is.
        centrar(locations);
    }

    /**
     * Scans the stops returned for the current date and time and adds a marker for the shown stop
     * only; it needs m to be set.
     */
    private void comenzarBusqueda() {

        String[] projection = new String[]{
                "id_parada",
                "paradas.codigo",
                "nombre_corto",
                "nombre_largo",
                "paradas.latitud",
                "paradas.longitud"
        };
        // The URI is built from Util.myDateTimeCalendario(), and the columns are read back by
        // index 0 to 5.
        Cursor c = getContentResolver().query(Contract.Paradas.buildParadaFechaUri(Util.myDateTimeCalendario()), projection, null, null, "nombre_largo");

        Parada p;
        Marker marcador = null;

        if(c != null && c.moveToFirst()){

            do{

                p = new Parada(c.getLong(0));

                p.setCodigo(c.getString(1));
                p.setNombreCorto(c.getString(2));
                p.setNombreLargo(c.getString(3));
                p.setLatitud(c.getDouble(4));
                p.setlongitud(c.getDouble(5));

                // Only the row whose id equals the shown stop gets a marker, and it is placed at
                // the stored coordinates of listaparadas[0]. Its point in locations keeps
                // PintarCorrespondencias from calling this again.
                if(p.getIdParada() == listaparadas.get(0).getIdParada()) {
                    // The title is the stop's long name, the same text shown in the header.
                    marcador = m.addMarker(new MarkerOptions()
                            .position(new LatLng(listaparadas.get(0).getLatitud(), listaparadas.get(0).getlongitud()))
                            .title(listaparadas.get(0).getNombreLargo()));
                    hashmap.put(marcador, p.getIdParada());

                    LatLng puntoMarker = new LatLng(listaparadas.get(0).getLatitud(), listaparadas.get(0).getlongitud());

                    locations.add(puntoMarker);

                }

            }while (c.moveToNext());

            // Runs even when no row matched; with locations empty, centrar leaves the camera
            // unchanged.
            centrar(locations);

        }
        // The cursor is closed on every path, including a null or empty result.
        if (c != null) c.close();

    }

    //Para centrar el mapa en una posicion, pasamos una lista de puntos
    private void centrar(ArrayList<LatLng> puntos){

        // An empty list leaves the camera and the map type unchanged.
        if(puntos.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (LatLng latLng : puntos) {
                builder.include(latLng);
            }

            // The bounds padding is 1 px; type 1 is GoogleMap.MAP_TYPE_NORMAL. The second
            // animation ends on the first point at zoom 15, which with a single stop point is the
            // stop itself.
            m.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 1));
            m.setMapType(1);

            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(puntos.get(0).latitude, puntos.get(0).longitude), 15);

            m.animateCamera(center);
        }
    }

    /**
     * Stops the refresh cycle; onResume creates a new timer and restarts it.
     */
    @Override
    protected void onPause() {
        // The timer is nulled as well as cancelled, so late callbacks reaching
        // PintarCorrespondencias skip scheduling instead of using a cancelled Timer.
        if (temporizador != null) {
            temporizador.cancel();
            temporizador = null;
        }
        // Replaces the listener held by SyncService with one whose onSyncEnd does nothing.
        SyncService.setSyncEndListener(new SyncEndListener() {
            @Override
            public void onSyncEnd(boolean exito) {
            }
        });
        super.onPause();
    }

}
