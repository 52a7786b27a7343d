/*
 * Runs the app's main screen: it sizes a square tile grid to the screen width, plays a staggered
 * entrance animation, and wires taps on the tiles to list, map and search screens. When the last
 * entrance animation ends, AnimacionInicioListener syncs data and calls cogerUltimaPosicion. That
 * method, on a worker thread, loads all stops from the content provider, keeps those within
 * Config.DISTANCIA_PARADAS_CERCANAS of the last known position and draws up to four of their
 * lines. The static lists listaparadas and listaDeLineas are shared with LocalizacionListener,
 * which recomputes the nearby lines on location updates. onResume refreshes the favourites count
 * and resets the sliding about panel to closed.
 */
package com.tordano.buskbus.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordano.buskbus.Config;
import com.tordano.buskbus.R;
import com.tordano.buskbus.provider.Contract;
import com.tordano.buskbus.ui.animations.BarraBusquedaAnimation;
import com.tordano.buskbus.ui.objetos.Linea;
import com.tordano.buskbus.ui.objetos.Parada;
import com.tordano.buskbus.util.Medidas;
import com.tordano.buskbus.util.Typefaces;
import com.tordano.buskbus.util.Util;
import com.fennebex.rgpd.Objetos.CustomizacionLeerTextos;
import com.fennebex.rgpd.RGPD;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screen's state in package-visible fields that AnimacionInicioListener,
 * CierreBusquedaListener and LocalizacionListener read and write directly.
 */
public class ActividadPrincipal extends Activity {

    /**
     * Set to this in onCreate so anonymous listener classes, where this names the listener, can
     * still reach the activity.
     */
    Context context;
    RelativeLayout autobuses;
    ImageView cerrarAcercaDe, botonAcercaDe;
    LinearLayout linearBotonesMosaico, botoneraHorizontal, barraBusqueda;
    LinearLayout botonBuscarParada, contenedorLineasParadaCercanas,
            botonMiUbicacion, botonTodasLasLineas;
    ImageView imagenParadasCercanas, imagenMiUbicacion, imagenMisFavoritos;
    RelativeLayout botonParadasCercanas, botonMisFavoritos;
    EditText txtBarraBusqueda;
    ImageView imgBuscarBusqueda, imgCerrarBusqueda;
    /**
     * Whether the search bar is shown. It guards the open and close animations so neither runs
     * twice, and it tells onBackPressed whether back should close the bar instead of leaving.
     */
    Boolean barraBusquedaAbierta = false;
    /**
     * Static so LocalizacionListener and the worker threads can replace them. listaDeLineas holds
     * the distinct lines of nearby stops; listaparadas holds every stop loaded by
     * obtenerParadasCercanas.
     */
    public static ArrayList<Linea> listaDeLineas;
    public static ArrayList<Parada> listaparadas;
    /**
     * acercaAbierto records whether the about panel is slid open. puedeAcercaDe is false while a
     * slide runs, so taps cannot start a second one. paradasCalculadas enables the nearby-stops
     * tile once stops are loaded. dialogoCercanasMostrado keeps the waiting dialog from stacking.
     * vuelvoDePermisos makes onResume rerun cogerUltimaPosicion after the app settings screen.
     */
    boolean acercaAbierto = false, puedeAcercaDe = true, paradasCalculadas = false,
            dialogoCercanasMostrado = false, vuelvoDePermisos = false;
    private Rect rect;
    /**
     * Shared by every tile that uses manageTouch. It is true while the pressed look is shown, so
     * ACTION_MOVE animates only when the finger crosses the view's edge.
     */
    private boolean dentro;
    /**
     * Set by comenzarLocalizacion and reused by LocalizacionListener when a provider is disabled.
     */
    LocationManager locManager;
    LocationListener locListener;
    ProgressDialog progressDialog;
    private AlertDialog alertCercanas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to come before setContentView or Android throws; the bar is requested
        // there and then hidden.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();

        setContentView(R.layout.actividad_principal);


        context = this;

        // Order matters here. findViews fills the fields that every later step uses, and
        // instanciarAnimaciones starts the entrance animation, whose end kicks off the sync and
        // location work.
        findViews();
        ponerFuentes();
        dimensionarElementos();
        crearListener();
        instanciarAnimaciones();

    }

    /**
     * Reads the last known position and, when its latitude is above zero, loads the stops and
     * redraws the nearby lines. The {0,0} that ultimaPosicion returns when no provider has a
     * position fails that test. Database and distance work run on a new thread, and only the
     * drawing returns to the UI thread.
     */
    final void cogerUltimaPosicion(){

        final ActividadPrincipal principal = this;

        new Thread(() -> {
            final double[] ultima = ultimaPosicion();

            if (ultima[0] > 0){
                // Stops are loaded only on this branch, and passing true skips
                // comenzarLocalizacion. Without a stored position, paradasCalculadas stays false
                // and the nearby tile keeps showing its waiting dialog.
                principal.obtenerParadasCercanas(true);

                // Creamos el objeto Location que utilizaremos para comparar
                Location locationParada;
                Location locationLugar = new Location("");
                locationLugar.setLatitude(ultima[0]);
                locationLugar.setLongitude(ultima[1]);

                ArrayList<Parada> listaParadasCercanas = new ArrayList<>();
                listaDeLineas = new ArrayList<>();

                // distanceTo gives metres. Each stop within the limit keeps its distance truncated
                // to int on the shared Parada object, so 148.7 m is stored as 148.
                for (int i = 0; i < listaparadas.size(); i++){
                    locationParada = new Location("");
                    locationParada.setLatitude(listaparadas.get(i).getLatitud());
                    locationParada.setLongitude(listaparadas.get(i).getlongitud());

                    float distance = locationLugar.distanceTo(locationParada);
                    if (distance <= Config.DISTANCIA_PARADAS_CERCANAS){
                        Parada parada = listaparadas.get(i);
                        parada.setmDistancia((int) distance);
                        listaParadasCercanas.add(parada);
                    }

                }

                // Collects each line once, in the order first met. Stops arrive sorted by
                // nombre_largo from the query, so that order decides which lines are among the
                // four drawn. contains compares with Linea.equals.
                for (int parada = 0; parada < listaParadasCercanas.size(); parada++){
                    for (int linea = 0; linea < listaParadasCercanas.get(parada).getListaLineas().size(); linea++){
                        if (!listaDeLineas.contains(listaParadasCercanas.get(parada).getListaLineas().get(linea)))
                            listaDeLineas.add(listaParadasCercanas.get(parada).getListaLineas().get(linea));
                    }
                }

                // Views may only be changed on the UI thread, so only the redraw is posted back.
                principal.runOnUiThread(() -> {
                    principal.pintarLineasCercanas();
                });
            }

        }).start();
    }

    /**
     * Builds six slide-and-fade animations of 500 ms each, started 200 ms apart, so the header,
     * the button bar and the tiles arrive one after another. Each one translates from its start
     * offset to zero while alpha goes from 0 to 1.
     */
    private void instanciarAnimaciones() {

        // The start offset is minus the height left over above the grid. With height 1920, width
        // 1080, bar 120 and margin 30: 1920 - (1080 + 120 + 120) = 600, so the header slides down
        // from -600 to 0.
        float inicialBuses =
                ((Medidas.screenHeigtht(this) -
                (Medidas.screenWidth(this) + getResources().getDimension(R.dimen.alto_barra_horizontal_botones) +
                (getResources().getDimension(R.dimen.margen_pantalla_principal) * 4))) * -1);

        final float distanciaBuses =
                ((Medidas.screenHeigtht(this) -
                        (Medidas.screenWidth(this) + getResources().getDimension(R.dimen.alto_barra_horizontal_botones) +
                                (getResources().getDimension(R.dimen.margen_pantalla_principal) * 4))));

        Animation animacionBuses = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                t.getMatrix().setTranslate(0, inicialBuses + (distanciaBuses * interpolatedTime));
                t.setAlpha(interpolatedTime);
            }
        };
        animacionBuses.setDuration(500);
        animacionBuses.setFillBefore(true);
        autobuses.startAnimation(animacionBuses);

        // The same leftover height as above, but without the bar height.
        float inicialBotonera =
                ((Medidas.screenHeigtht(this) -
                        (Medidas.screenWidth(this) +
                                (getResources().getDimension(R.dimen.margen_pantalla_principal) * 4))) * -1);

        final float distanciaBotonera =
                ((Medidas.screenHeigtht(this) -
                        (Medidas.screenWidth(this) +
                                (getResources().getDimension(R.dimen.margen_pantalla_principal) * 4))));

        Animation animacionBotonera = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                t.getMatrix().setTranslate(0, inicialBotonera + (distanciaBotonera * interpolatedTime));
                t.setAlpha(interpolatedTime);
            }
        };
        animacionBotonera.setDuration(500);
        animacionBotonera.setStartOffset(200);
        // setFillBefore applies the first frame during the start offset, which keeps each view
        // shifted and fully transparent until its turn.
        animacionBotonera.setFillBefore(true);
        findViewById(R.id.relative_botonera).startAnimation(animacionBotonera);

        // The two left-hand tiles enter from the left, starting a third of the screen height away
        // from their place.
        float inicialMiUbicacion =
                Medidas.screenHeigtht(this) / 3 * -1;

        final float distanciaMiUbicacion =
                Medidas.screenHeigtht(this) / 3;

        Animation animacionMiUbicacion = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                t.getMatrix().setTranslate(inicialMiUbicacion + (distanciaMiUbicacion * interpolatedTime), 0);
                t.setAlpha(interpolatedTime);
            }
        };
        animacionMiUbicacion.setDuration(500);
        animacionMiUbicacion.setStartOffset(400);
        animacionMiUbicacion.setFillBefore(true);
        botonMiUbicacion.startAnimation(animacionMiUbicacion);

        float inicialComoLLegar =
                Medidas.screenHeigtht(this) / 3 * -1;

        final float distanciaComoLLegar =
                Medidas.screenHeigtht(this) / 3;

        Animation animacionComoLLegar = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                t.getMatrix().setTranslate(inicialComoLLegar + (distanciaComoLLegar * interpolatedTime), 0);
                t.setAlpha(interpolatedTime);
            }
        };
        animacionComoLLegar.setDuration(500);
        animacionComoLLegar.setStartOffset(600);
        animacionComoLLegar.setFillBefore(true);
        botonTodasLasLineas.startAnimation(animacionComoLLegar);

        // The nearby-stops tile enters from the right, starting two thirds of the screen height
        // away and moving by a negative distance back to zero.
        float inicialParadasCercanas =
                Medidas.screenHeigtht(this) * 2 / 3;

        final float distanciaParadasCercanas =
                (Medidas.screenHeigtht(this) * 2 / 3) * -1;

        Animation animacionParadasCercanas = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                t.getMatrix().setTranslate(inicialParadasCercanas + (distanciaParadasCercanas * interpolatedTime), 0);
                t.setAlpha(interpolatedTime);
            }
        };
        animacionParadasCercanas.setDuration(500);
        animacionParadasCercanas.setStartOffset(800);
        animacionParadasCercanas.setFillBefore(true);
        botonParadasCercanas.startAnimation(animacionParadasCercanas);

        // Favourites rise from a third of the screen height below their place. This tile is the
        // last to start, at 1000 ms, and ends at 1500 ms.
        float inicialMisFavoritos =
                Medidas.screenHeigtht(this) / 3;

        final float distanciaMisFavoritos =
                (Medidas.screenHeigtht(this) / 3) * -1;

        Animation animacionMisFavoritos = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                t.getMatrix().setTranslate(0, inicialMisFavoritos + (distanciaMisFavoritos * interpolatedTime));
                t.setAlpha(interpolatedTime);
            }
        };
        animacionMisFavoritos.setDuration(500);
        animacionMisFavoritos.setStartOffset(1000);
        animacionMisFavoritos.setFillBefore(true);
        botonMisFavoritos.startAnimation(animacionMisFavoritos);

        // When this last animation ends, AnimacionInicioListener shows the about text and starts
        // the sync and location work, so none of that runs before the entrance is over.
        animacionMisFavoritos.setAnimationListener(new AnimacionInicioListener(this));

    }

    @SuppressLint("ClickableViewAccessibility")
    private void crearListener() {

        final ActividadPrincipal principal = this;

        // Tapping the about text opens the RGPD text reader with a visible toolbar coloured
        // R.color.azul_action_bar.
        findViewById(R.id.txt_acerca_de).setOnClickListener(v -> {
            RGPD lecturaTextos = new RGPD(principal, 6L,
                    context.getString(R.string.locale), getString(R.string.app_name),
                    context.getString(R.string.app_name), false);

            CustomizacionLeerTextos customizacion = new CustomizacionLeerTextos();
            customizacion.setVisibilityToolbar(View.VISIBLE);
            customizacion.setBackgroundColorToolbar(R.color.azul_action_bar);

            lecturaTextos.setCustomizacionLeerTextos(customizacion);
            lecturaTextos.abrirLecturaTextos();
        });

        ((EditText)findViewById(R.id.txt_barra_busqueda)).setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed; other actions return false so the
            // system handles them. The rule and the extras match the search icon below.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Fewer than three characters, including an empty field, shows a non-cancelable
                // notice instead of opening the list.
                if (txtBarraBusqueda.getText().length() >= 3) {
                    Intent intent = new Intent(principal, ActividadListado.class);
                    // destino picks which list ActividadListado shows, and filtro carries the
                    // typed text.
                    intent.putExtra("destino", ActividadListado.LISTADO_RESULTADO_BUSQUEDA_PARADA);
                    intent.putExtra("filtro", txtBarraBusqueda.getText().toString());
                    startActivity(intent);
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(principal);
                    alert.setMessage(R.string.texto_insuficiente)
                            .setCancelable(false)
                            .setPositiveButton(R.string.aceptar, (dialog, id) -> dialog.dismiss()).show();
                }
                handled = true;
            }
            return handled;
        });

        // An empty listener makes the header clickable, so taps on it are consumed there.
        autobuses.setOnClickListener(v -> {
        });

        // This is a touch listener, so it runs for every MotionEvent of a gesture. Without either
        // location permission it offers the app settings. Before stops are loaded it shows a
        // waiting dialog. Otherwise manageTouch opens the nearby-stops list.
        botonParadasCercanas.setOnTouchListener((v, event) -> {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){

                // Each touch event would otherwise open another dialog, so a new one is built only
                // when none is showing.
                if (alertCercanas == null || !alertCercanas.isShowing()) {
                    alertCercanas = new AlertDialog.Builder(principal)
                            .setCancelable(false)
                            .setTitle(R.string.atencion)
                            .setMessage(R.string.aviso_click_cercanas_no_gps)
                            .setNegativeButton(R.string.cancelar, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setPositiveButton(R.string.aceptar, (dialog, which) -> {
                                // Abre los ajustes de la aplicación para conceder los permisos
                                vuelvoDePermisos = true;
                                // vuelvoDePermisos, set just above, makes onResume rerun
                                // cogerUltimaPosicion when the user returns from the settings
                                // screen.
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                i.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(i);
                            }).show();
                }

                // Returning false refuses the gesture, so no further events of it reach this
                // listener.
                return false;
            }

            if (paradasCalculadas) {
                Intent intent = new Intent(principal, ActividadListado.class);
                intent.putExtra("destino", ActividadListado.LISTADO_TODAS_PARADAS_CERCANAS);
                return manageTouch(v, event, intent);
            } else {
                // This flag stops every ACTION_MOVE from stacking another dialog; it is cleared
                // when the dialog is accepted.
                if (!dialogoCercanasMostrado){
                    new AlertDialog.Builder(principal)
                            .setMessage(R.string.aun_se_esta_calculando)
                            .setCancelable(false)
                            .setPositiveButton(R.string.aceptar, (dialog, id) -> {
                                dialog.dismiss();
                                dialogoCercanasMostrado = false;
                            }).show();
                    dialogoCercanasMostrado = true;
                }

                return false;
            }
        });

        // Opens the map with a fixed title and with stops shown, after the press effect.
        botonMiUbicacion.setOnTouchListener((v, event) -> {
            Intent intent = new Intent(principal,Mapa.class);
            intent.putExtra("titulo","Mi ubicación");
            intent.putExtra(Mapa.TAG_MOSTRAR_PARADAS,true);
            return manageTouch(v, event, intent);
        });

        botonMisFavoritos.setOnTouchListener((v, event) -> {
            Intent intent = new Intent(principal,ActividadListado.class);
            intent.putExtra("destino", ActividadListado.LISTADO_FAVORITOS);
            return manageTouch(v, event, intent);
        });

        // Opening only when the bar is closed keeps a second tap from replaying the animation.
        // setFillAfter leaves the bar in its open state afterwards.
        botonBuscarParada.setOnClickListener(view -> {
            if (!barraBusquedaAbierta){
                barraBusquedaAbierta = true;
                Animation anim = new BarraBusquedaAnimation(context, botoneraHorizontal, true);
                anim.setDuration(200);
                anim.setFillAfter(true);
                botoneraHorizontal.startAnimation(anim);
            }
        });

        // CierreBusquedaListener clears the text once the animation ends, so the field empties
        // only after the bar is hidden.
        imgCerrarBusqueda.setOnClickListener(view -> {
            if (barraBusquedaAbierta){
                barraBusquedaAbierta = false;
                Animation anim = new BarraBusquedaAnimation(context, botoneraHorizontal, false);
                anim.setDuration(200);
                anim.setFillAfter(true);
                botoneraHorizontal.startAnimation(anim);
                anim.setAnimationListener(new CierreBusquedaListener(principal));
            }
        });

        imgBuscarBusqueda.setOnClickListener(view -> {
            // The same three-character rule as the keyboard search action above.
            if (txtBarraBusqueda.getText().length() >= 3){
                Intent intent = new Intent(principal,ActividadListado.class);
                intent.putExtra("destino", ActividadListado.LISTADO_RESULTADO_BUSQUEDA_PARADA);
                intent.putExtra("filtro",txtBarraBusqueda.getText().toString());
                startActivity(intent);
            }else{
                AlertDialog.Builder alert = new AlertDialog.Builder(principal);
                alert.setMessage(R.string.texto_insuficiente)
                        .setCancelable(false)
                        .setPositiveButton(R.string.aceptar,(dialog, id) -> dialog.dismiss()).show();
            }
        });

        // Passes the current search text as filtro too, even when it is empty.
        botonTodasLasLineas.setOnClickListener(view -> {
            Intent intent = new Intent(principal,ActividadListado.class);
            intent.putExtra("destino", ActividadListado.LISTADO_TODAS_BAZA);
            intent.putExtra("filtro",txtBarraBusqueda.getText().toString());
            startActivity(intent);
        });

        findViewById(R.id.contenedor_buscar_en_mapa).setOnClickListener(v -> {
            startActivity(new Intent(principal, BuscarParadaEnMapa.class));
        });

        // Slides the about panel by changing autobuses' margins each frame. The Animation serves
        // only as a 250 ms linear clock: its transformation matrix is never touched, so
        // cerrarAcercaDe, which runs it, does not move. This handler makes botonAcercaDe visible
        // and fades it in.
        cerrarAcercaDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (puedeAcercaDe){
                    puedeAcercaDe = false;
                    final Boolean[] hacer = {true};
                    // The margins are read once at the start, and each frame sets them from these
                    // values, so the result depends only on interpolatedTime. Opening with width
                    // 1080 from 0/0: time 0.5 gives left -540 and right 540, and time 1 gives
                    // -1080 and 1080, moving the panel one width to the left. Closing from there
                    // returns to 0/0.
                    final RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) autobuses.getLayoutParams();
                    final float margenInicialIzquierdo = parametros.leftMargin;
                    final float margenInicialDerecho = parametros.rightMargin;
                    final float distancia = Medidas.screenWidth(context);
                    botonAcercaDe.setVisibility(View.VISIBLE);
                    Animation animacion = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            super.applyTransformation(interpolatedTime, t);

                            if (hacer[0]) {
                                botonAcercaDe.setAlpha(interpolatedTime);

                                if (!acercaAbierto) {
                                    parametros.leftMargin = (int) (margenInicialIzquierdo - (distancia * interpolatedTime));
                                    parametros.rightMargin = (int) (margenInicialDerecho + (distancia * interpolatedTime));

                                    Log.e("Margenes - Abrir", parametros.leftMargin + " --- " + parametros.rightMargin);
                                } else {
                                    parametros.leftMargin = (int) (margenInicialIzquierdo + (distancia * interpolatedTime));
                                    parametros.rightMargin = (int) (margenInicialDerecho - (distancia * interpolatedTime));

                                    Log.e("Margenes - Cerrar", parametros.leftMargin + " --- " + parametros.rightMargin);
                                }

                                // After the frame at time 1 the margins are no longer recomputed;
                                // later calls just reapply the final params.
                                if (interpolatedTime == 1)
                                    hacer[0] = false;
                            }
                            autobuses.setLayoutParams(parametros);
                        }
                    };

                    animacion.setInterpolator(new LinearInterpolator());
                    animacion.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The flag is flipped only at the end, so the direction stays fixed
                            // for the whole slide. puedeAcercaDe then lets the next tap through.
                            acercaAbierto = !acercaAbierto;
                            puedeAcercaDe = true;

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animacion.setDuration(250);

                    cerrarAcercaDe.startAnimation(animacion);
                }
            }
        });

        // The same slide, driven from botonAcercaDe. Here the button fades out, and at the end it
        // is hidden while cerrarAcercaDe is shown.
        botonAcercaDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (puedeAcercaDe) {
                    puedeAcercaDe = false;
                    final Boolean[] hacer = {true};
                    final RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) autobuses.getLayoutParams();
                    final float margenInicialIzquierdo = parametros.leftMargin;
                    final float margenInicialDerecho = parametros.rightMargin;
                    final float distancia = Medidas.screenWidth(context);

                    Animation animacion = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            super.applyTransformation(interpolatedTime, t);

                            if (hacer[0]) {
                                botonAcercaDe.setAlpha(1 - interpolatedTime);

                                if (!acercaAbierto) {
                                    parametros.leftMargin = (int) (margenInicialIzquierdo - (distancia * interpolatedTime));
                                    parametros.rightMargin = (int) (margenInicialDerecho + (distancia * interpolatedTime));

                                    Log.e("Margenes - Abrir", parametros.leftMargin + " --- " + parametros.rightMargin);
                                } else {
                                    parametros.leftMargin = (int) (margenInicialIzquierdo + (distancia * interpolatedTime));
                                    parametros.rightMargin = (int) (margenInicialDerecho - (distancia * interpolatedTime));

                                    Log.e("Margenes - Cerrar", parametros.leftMargin + " --- " + parametros.rightMargin);
                                }

                                if (interpolatedTime == 1)
                                    hacer[0] = false;
                            }
                            autobuses.setLayoutParams(parametros);
                        }
                    };

                    animacion.setInterpolator(new LinearInterpolator());
                    animacion.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            acercaAbierto = !acercaAbierto;
                            puedeAcercaDe = true;
                            botonAcercaDe.setVisibility(View.GONE);
                            cerrarAcercaDe.setVisibility(View.VISIBLE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animacion.setDuration(250);

                    botonAcercaDe.startAnimation(animacion);
                }
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Back first closes an open search bar, clearing its text after the slide. It leaves the
        // screen only when the bar is already closed.
        if (barraBusquedaAbierta){
            barraBusquedaAbierta = false;
            Animation anim = new BarraBusquedaAnimation(context, botoneraHorizontal, false);
            anim.setDuration(200);
            anim.setFillAfter(true);
            botoneraHorizontal.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    txtBarraBusqueda.setText("");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Gives a tile a pressed look and launches maleta when the finger is lifted inside it.
     * ACTION_DOWN shrinks the view to 90% with half alpha and returns true, so the later events of
     * the gesture arrive. ACTION_MOVE toggles the look as the finger leaves or re-enters the
     * bounds.
     */
    private boolean manageTouch(final View v, MotionEvent event, final Intent maleta) {
        // The coordinates are relative to the view, so inside means 0 <= x <= width and 0 <= y <=
        // height.
        final float x = event.getX();
        final float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dentro = true;
            v.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.5f).setDuration(100);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The launch waits until the 100 ms restore finishes. The listener is then removed so
            // that later animations of the view, such as the next press, do not start the screen
            // again. This branch falls through to return false.
            v.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dentro = false;
                    v.animate().setListener(null);
                    if (x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight()) {
                        startActivity(maleta);
                    }
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight()) {
                if (!dentro) {
                    dentro = true;
                    v.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.5f).setDuration(100);
                }
            } else {
                if (dentro) {
                    dentro = false;
                    v.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(100);
                }
            }
            return true;
        }
        // Other actions, such as ACTION_CANCEL, are not consumed.
        return false;

    }

    /**
     * Looks up the views once. The header is sized to the screen width, so sliding its margins by
     * that width moves it fully aside.
     */
    private void findViews() {
        autobuses = (RelativeLayout) findViewById(R.id.relativoautobuses);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) autobuses.getLayoutParams();
        layoutParams.width = Medidas.screenWidth(this);
        autobuses.setLayoutParams(layoutParams);

        cerrarAcercaDe = (ImageView) findViewById(R.id.img_cerrar_acerca);
        botonAcercaDe = (ImageView) findViewById(R.id.img_acerca_de);

        linearBotonesMosaico = (LinearLayout)findViewById(R.id.contenedor_botones_mosaico);
        botonParadasCercanas = (RelativeLayout) findViewById(R.id.boton_paradas_cercanas);
        botonMiUbicacion = (LinearLayout)findViewById(R.id.boton_mi_ubicacion);
        botonMisFavoritos = (RelativeLayout) findViewById(R.id.boton_mis_favoritos);
        imagenParadasCercanas = (ImageView)findViewById(R.id.icono_paradas_cercanas);
        imagenMiUbicacion = (ImageView)findViewById(R.id.icono_mi_ubicacion);
        imagenMisFavoritos = (ImageView)findViewById(R.id.icono_mis_favoritos);
        botoneraHorizontal = (LinearLayout)findViewById(R.id.botonera_horizontal);

        barraBusqueda = (LinearLayout)findViewById(R.id.barra_busqueda);
        botonBuscarParada = (LinearLayout)findViewById(R.id.boton_buscar_parada);
        imgCerrarBusqueda = (ImageView)findViewById(R.id.img_cerrar_busqueda);
        txtBarraBusqueda = (EditText)findViewById(R.id.txt_barra_busqueda);
        imgBuscarBusqueda = (ImageView)findViewById(R.id.img_buscar_busqueda);

        botonTodasLasLineas = (LinearLayout)findViewById(R.id.boton_todas_las_lineas);
        contenedorLineasParadaCercanas = (LinearLayout) findViewById(R.id.contenedor_lineas_parada_cercana);
    }

    /**
     * Applies the shared typefaces; only the subtitle gets the bold one.
     */
    private void ponerFuentes() {
        ((TextView)findViewById(R.id.titulobus)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_todas_las_lineas)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_buscar_paradas)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_buscar_en_mapa)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_localizacion)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_mis_favoritos)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.txt_paradas_cercanas)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.label_mis_favoritos)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.titulobus)).setTypeface(Typefaces.getNormalTypeface());
        ((TextView)findViewById(R.id.subtitulo_bus)).setTypeface(Typefaces.getBolTypeface());
        ((EditText)findViewById(R.id.txt_barra_busqueda)).setTypeface(Typefaces.getNormalTypeface());
        TextView txtAcerca = ((TextView)findViewById(R.id.txt_acerca_de));
        txtAcerca.setTypeface(Typefaces.getNormalTypeface());

        try {
            // The version name fills the format specifiers of the about text and the legal text,
            // which are joined with a blank line. If the package lookup fails, the text stays as
            // the layout set it.
            txtAcerca.setText(getString(R.string.app_name) + "\n" + String.format(getString(R.string.contenido_acerca_de) + "\n" + "\n" + getString(R.string.textos_legales), getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the tile grid a square sized by the screen width, then picks the title layout from the
     * space left above it.
     */
    private void dimensionarElementos() {

        LinearLayout.LayoutParams layoutParams = null;

        layoutParams = (LinearLayout.LayoutParams)linearBotonesMosaico.getLayoutParams();
        layoutParams.height = Medidas.screenWidth(this);
        // A weight of zero makes the explicit height apply instead of a share of the parent.
        layoutParams.weight = 0.0f;
        linearBotonesMosaico.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams)((TextView)findViewById(R.id.label_mis_favoritos)).getLayoutParams();
        // The favourites count badge is a square one twelfth of the screen width, for example 90
        // px on a 1080 px screen.
        parametros.height = Medidas.screenWidth(this) / 12;
        parametros.width = Medidas.screenWidth(this) / 12;
        findViewById(R.id.label_mis_favoritos).setLayoutParams(parametros);


        RelativeLayout.LayoutParams botoneraParams;
        float altoIconos = getResources().getDimension(R.dimen.alto_logo) + getResources().getDimension(R.dimen.margen_superior_titulo)
            + getResources().getDimension(R.dimen.alto_titulo_txt) + getResources().getDimension(R.dimen.alto_subtitulo_txt)
            + (getResources().getDimension(R.dimen.padding_titulos) * 4);

        // This is the height of the grid plus the bar plus three margins; the rest of the screen
        // must hold the stacked logo and titles measured in altoIconos. With height 1280, width
        // 720, bar 100 and margin 20, it gives 720 + 100 + 60 = 880, leaving 400. If altoIconos is
        // 450, the title goes horizontal.
        float altoMosaico = Medidas.screenWidth(this) + getResources().getDimension(R.dimen.alto_barra_horizontal_botones)
                + (getResources().getDimension(R.dimen.margen_pantalla_principal) * 3);
        // Si no cabe el título encima del mosaico, se coloca en horizontal
        if (Medidas.screenHeigtht(this) - altoMosaico < altoIconos){
            ((LinearLayout)findViewById(R.id.contenedor_elementos_titulo)).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout)findViewById(R.id.contenedor_titulos)).setGravity(Gravity.LEFT);

            // In the horizontal layout the titles sit beside the logo, so they get a left gap and
            // no top margin.
            layoutParams = (LinearLayout.LayoutParams)((LinearLayout)findViewById(R.id.contenedor_titulos)).getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.padding_titulos);
            findViewById(R.id.contenedor_titulos).setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)((TextView)findViewById(R.id.titulobus)).getLayoutParams();
            layoutParams.topMargin = 0;
            findViewById(R.id.titulobus).setLayoutParams(layoutParams);
        }else{
            ((LinearLayout)findViewById(R.id.contenedor_elementos_titulo)).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout)findViewById(R.id.contenedor_titulos)).setGravity(Gravity.CENTER_HORIZONTAL);

            // The vertical layout restores the top margin and removes the side gap, undoing the
            // other branch.
            layoutParams = (LinearLayout.LayoutParams)((TextView)findViewById(R.id.titulobus)).getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.margen_superior_titulo);
            findViewById(R.id.titulobus).setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams)((LinearLayout)findViewById(R.id.contenedor_titulos)).getLayoutParams();
            layoutParams.leftMargin = 0;
            findViewById(R.id.contenedor_titulos).setLayoutParams(layoutParams);
        }

        // The button bar and the search bar are both set to the full screen width.
        botoneraParams = (RelativeLayout.LayoutParams)botoneraHorizontal.getLayoutParams();
        botoneraParams.width = Medidas.screenWidth(this);
        botoneraHorizontal.setLayoutParams(botoneraParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)barraBusqueda.getLayoutParams();
        layoutParams2.width = Medidas.screenWidth(this);
        barraBusqueda.setLayoutParams(layoutParams2);


    }


    /**
     * Rebuilds the nearby-lines strip from listaDeLineas, with at most four tiles. Each tile is a
     * vertical pair of texts, the R.string.linea word above the line's panel code, drawn in the
     * line's colours.
     */
    final void pintarLineasCercanas(){

        contenedorLineasParadaCercanas.removeAllViews();
        // This is the index of the last tile. A size of 2 gives 1, drawing indexes 0 and 1. A size
        // of 7 gives 3, drawing four tiles. An empty list gives -1, so the loop is skipped and the
        // strip stays cleared.
        int hasta = (listaDeLineas.size() < 4)? listaDeLineas.size() - 1 : 3;

        for (int i = 0; i <= hasta; i++){
            LinearLayout linearDeLinea = new LinearLayout(this);
            linearDeLinea.setOrientation(LinearLayout.VERTICAL);
            // A tile is a sixth of the screen width minus three margins wide, and a sixth of the
            // width tall. With width 1080 and margin 30, that is 990 / 6 = 165 by 180.
            linearDeLinea.setLayoutParams(new RelativeLayout.LayoutParams(
                    (int)((Medidas.screenWidth(this) -
                    (getResources().getDimension(R.dimen.margen_pantalla_principal) * 3)) / 6),
                    Medidas.screenWidth(this) / 6));
            // A colour that is only "#" after trimming counts as missing, so grey is used here and
            // black for the texts. Color.parseColor would throw on that value.
            if (listaDeLineas.get(i).getColorFondo().trim().equals("#"))
                linearDeLinea.setBackgroundColor(getResources().getColor(R.color.gris_barra_horizontal));
            else
                linearDeLinea.setBackgroundColor(Color.parseColor(listaDeLineas.get(i).getColorFondo()));

            TextView txtLinea = new TextView(this);
            txtLinea.setGravity(Gravity.CENTER);
            txtLinea.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tamano_nombre_linea_parada_principal));
            if (listaDeLineas.get(i).getColorTexto().trim().equals("#"))
                txtLinea.setTextColor(Color.BLACK);
            else
                txtLinea.setTextColor(Color.parseColor(listaDeLineas.get(i).getColorTexto()));
            txtLinea.setText(getString(R.string.linea));

            linearDeLinea.addView(txtLinea);

            TextView txtNumeroLinea = new TextView(this);
            txtNumeroLinea.setGravity(Gravity.CENTER);
            txtNumeroLinea.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tamano_numero_lineas_parada));
            if (listaDeLineas.get(i).getColorTexto().trim().equals("#"))
                txtNumeroLinea.setTextColor(Color.BLACK);
            else
                txtNumeroLinea.setTextColor(Color.parseColor(listaDeLineas.get(i).getColorTexto()));
            txtNumeroLinea.setText(Util.quitarCerosIniciales(listaDeLineas.get(i).getCodigoPanel()));

            linearDeLinea.addView(txtNumeroLinea);
            contenedorLineasParadaCercanas.addView(linearDeLinea);
        }

    }

    /**
     * Loads every stop for the date from Util.myDateTimeCalendario, sorted by nombre_largo, into a
     * new listaparadas, taking each stop's lines from Util.extraerLineas. The column indexes
     * follow the order of the fields array. Setting paradasCalculadas unlocks the nearby-stops
     * tile, and location updates start only when parar is false.
     */
    private void obtenerParadasCercanas(boolean parar) {
        String[] fields = {"id_parada", "paradas.codigo",
                "nombre_corto", "nombre_largo",
                "paradas.latitud",
                "paradas.longitud"};
        Cursor parada = getContentResolver().query(Contract.Paradas.buildParadaFechaUri(Util.myDateTimeCalendario()),
                fields, null, null, "nombre_largo");

        listaparadas = new ArrayList<>();
        if (parada.moveToFirst()) {
            do {
                Parada parada2 = new Parada(parada.getLong(0));
                parada2.setCodigo(parada.getString(1));
                parada2.setNombreCorto(parada.getString(2));
                parada2.setNombreLargo(parada.getString(3));
                parada2.setLatitud(parada.getDouble(4));
                parada2.setlongitud(parada.getDouble(5));
                parada2.setListaLineas(Util.extraerLineas(this, parada2));
                listaparadas.add(parada2);
            } while (parada.moveToNext());
        }
        parada.close();

        paradasCalculadas = true;

        if (!parar) {
            comenzarLocalizacion();
        }
    }

    /**
     * Returns {latitude, longitude} of the first non-null last known position, trying the enabled
     * providers from the end of the list backwards, or {0,0} when none has one. A result with both
     * values non-zero is also saved as strings through Util.setLatitud and Util.setLongitud.
     */
    private double[] ultimaPosicion() {
        double[] vuelta = {0,0};

        Location location = null;
        LocationManager mlocManager = null;
        List<String> providers;

        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        providers = mlocManager.getProviders(true);

        for (int i=providers.size()-1; i>=0; i--) {
            location = mlocManager.getLastKnownLocation(providers.get(i));
            if (location != null) break;

        }

        if (location != null){
            vuelta[0] = location.getLatitude();
            vuelta[1] = location.getLongitude();
        }

        if (vuelta[0] != 0 && vuelta[1] != 0){
            Util.setLatitud(this, vuelta[0] + "");
            Util.setLongitud(this, vuelta[1] + "");
        }

        return vuelta;
    }

    /**
     * Asks the GPS provider for updates every 30 s with no minimum distance. If registering
     * throws, the network provider is used with the same settings. LocalizacionListener handles
     * each update.
     */
    private void comenzarLocalizacion() {
        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        locListener = new LocalizacionListener(this);

        try {
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30*1000, 0, locListener);
        }catch (Exception e){
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30*1000, 0, locListener);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        metodoOnResume();
    }

    /**
     * Runs on every resume and after the initial sync. It refreshes the favourites badge, snaps
     * the about panel back to closed without animation and, after a return from the settings
     * screen, rereads the position.
     */
    final void metodoOnResume(){
        TextView label = (TextView)findViewById(R.id.label_mis_favoritos);
        // count(*) returns one row holding the number of favourites; an empty cursor leaves the
        // badge at 0.
        String[] fields2 = {"count(*)"};
        Cursor cursorFavoritos = getContentResolver().query(Contract.Favoritos.buildFavoritoUri(),
                fields2, null, null, "_id");
        int contador = 0;
        if (cursorFavoritos.moveToFirst()) {
            contador = cursorFavoritos.getInt(0);
        }
        cursorFavoritos.close();

        label.setText(contador + "");

        // Margins of 0/0 with acercaAbierto false are the closed state that both slide handlers
        // start from.
        RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) autobuses.getLayoutParams();
        parametros.leftMargin = 0;
        parametros.rightMargin = 0;
        acercaAbierto = false;

        botonAcercaDe.setAlpha(1.0f);
        botonAcercaDe.setVisibility(View.VISIBLE);

        autobuses.setLayoutParams(parametros);

        if (vuelvoDePermisos) {
            // Cleared before the call so that later resumes do not repeat it.
            vuelvoDePermisos = false;
            cogerUltimaPosicion();
        }

    }
}
