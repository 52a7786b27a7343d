package com.fennebex.rgpd;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fennebex.rgpd.Activitys.ActivityAvisoRGPD;
import com.fennebex.rgpd.Activitys.ActivityPadre;
import com.fennebex.rgpd.Activitys.LeerTextosActivityRGPD;
import com.fennebex.rgpd.Comunication.Api;
import com.fennebex.rgpd.Comunication.ApiCode;
import com.fennebex.rgpd.Comunication.LaravelCallback;
import com.fennebex.rgpd.Listeners.AceptarTextosEnd;
import com.fennebex.rgpd.Listeners.ComprobacionTextosEndError;
import com.fennebex.rgpd.Listeners.ComprobacionTextosEndKO;
import com.fennebex.rgpd.Listeners.ComprobacionTextosEndOK;
import com.fennebex.rgpd.Listeners.ObtenerTextosEnd;
import com.fennebex.rgpd.Objetos.CustomizacionAvisoTextos;
import com.fennebex.rgpd.Objetos.CustomizacionFichaTextos;
import com.fennebex.rgpd.Objetos.CustomizacionLeerTextos;
import com.fennebex.rgpd.Objetos.CustomizacionPadre;
import com.fennebex.rgpd.Objetos.TextoLegal;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Entry point for the legal-text checks. Results come back asynchronously through the three static
 * listeners, never through return values or onActivityResult.
 */
public class RGPD {

    /**
     * Also the "unset" value for idApp, which both variable checks reject. As a request code it is
     * negative, so startActivityForResult delivers no result and the notice screen reports through
     * the static listeners instead.
     */
    private static final int REQUEST_CODE_RGPD = -1;

    /* OBJETOS DEL USUARIO */
    /**
     * Los textos legales están aceptados o no hay textos pendientes de aceptar
     */
    public static ComprobacionTextosEndOK comprobacionTextosEndOK;
    /**
     * El usuario ha salido de la pantalla de aviso sin aceptar los textos legales
     */
    public static ComprobacionTextosEndKO comprobacionTextosEndKO;
    /**
     * Ocurrió un error al comprobar los textos legales
     */
    public static ComprobacionTextosEndError comprobacionTextosEndError;
    /**
     * Activity que te esta poniendo los textos legales
     */
    private Activity activity;
    /**
     * IDIOMA QUE USAMOS PARA MOSTRAR LOS TEXTOS
     */
    private String idioma;
    /**
     * ID DE LA APLICACION
     */
    private long idApp = REQUEST_CODE_RGPD;
    /**
     * CODIGO DEL USUARIO
     */
    private String codigoUsuario;
    /**
     * Indica el entorno de la api que se utiliza
     */
    private boolean pci;
    /**
     * Nombre de la aplicación a la cual pone los textos con los que se muestra la vista inicial en el aviso legal
     */
    private String nombreApp;

    /* OBJETOS DE LA LIBRERIA */
    /**
     * Personalización del fragmento que pone el texto
     */
    private CustomizacionFichaTextos customizacionFichaTextos;
    /**
     * Personalización del activity de poner los textos
     */
    private CustomizacionAvisoTextos customizacionAvisoTextos;
    /**
     * Personalización de la pantalla de lectura de textos
     */
    private CustomizacionLeerTextos customizacionLeerTextos;

    /**
     * Constructor de la librería sin código de usuario
     */
    public RGPD(Activity activity, long idApp, String idioma, String nombreApp, boolean isPci) {
        // The user code becomes an empty string, not null, so comprobacionVariables accepts it and
        // comprobarTextosLegales still queries the server.
        this(activity, idApp, idioma, "", nombreApp, isPci);
    }

    /**
     *
     *
     * @param idioma Es el idioma al cual ponemos los textos
     * @param codigoUsuario Es el código del usuario
     * @param isPci indica el entorno de la api que se utiliza
     */
    public RGPD(Activity activity, long idApp, String idioma, String codigoUsuario, String nombreApp, boolean isPci) {
        this.setActivity(activity);
        this.setIdApp(idApp);
        this.setIdioma(idioma);
        this.setCodigoUsuario(codigoUsuario);
        this.setPci(isPci);
        this.setNombreApp(nombreApp);

        // Each instance starts with its own default customizations; only those replaced through
        // the setters before a screen is launched take effect.
        this.setCustomizacionAvisoTextos(new CustomizacionAvisoTextos());
        this.setCustomizacionFichaTextos(new CustomizacionFichaTextos());
        this.setCustomizacionLeerTextos(new CustomizacionLeerTextos());
    }

    /**
     * Asks the server for the texts this user still has to accept. A non-empty list opens
     * ActivityAvisoRGPD, an empty list calls comprobacionTextosEndOK at once, and FAIL or an answer
     * without a list calls comprobacionTextosEndError. With invalid variables no request is made and only
     * comprobacionTextosEndError is called.
     */
    public void comprobarTextosLegales() {
        if (comprobacionVariables()) {
            Call<ArrayList<TextoLegal>> textosLegalesAceptablesCall = Api.RaizApi.Normal.get(isPci()).getTextosLegalesAceptables(codigoUsuario, idApp, idioma);
            textosLegalesAceptablesCall.enqueue(new LaravelCallback<ArrayList<TextoLegal>>() {
                @Override
                public void onResponse(final ApiCode apiCode, Call<ArrayList<TextoLegal>> call, @Nullable Response<ArrayList<TextoLegal>> response, @Nullable Throwable t, @Nullable String errno) {
                    switch (apiCode) {
                        case OK:
                            if (response.body() != null) {
                                final ArrayList<TextoLegal> lista = response.body();
                                if (lista == null) {
                                    if (comprobacionTextosEndError != null) {
                                        comprobacionTextosEndError.onError(getActivity().getString(R.string.problema_consulta_textos_legales));
                                    }
                                } else {
                                    // Only a non-empty list opens the notice screen, which reads
                                    // the list back from TAG_LISTA_TEXTOS.
                                    if (lista.size() > 0) {
                                        Intent intent = new Intent(getActivity(), ActivityAvisoRGPD.class);
                                        intent.putExtra(ActivityAvisoRGPD.TAG_LISTA_TEXTOS, lista);
                                        intent.putExtra(CustomizacionPadre.TAG_CUSTOMIZACION_AVISOS, getCustomizacionAvisoTextos());
                                        intent.putExtra(CustomizacionPadre.TAG_CUSTOMIZACION_LISTA, getCustomizacionLeerTextos());
                                        intent.putExtra(ActivityPadre.TAG_TIPO_PANTALLA, ActivityPadre.TAG_PANTALLA_AVISOS);
                                        intent.putExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP, getNombreApp());
                                        intent.putExtra(CustomizacionPadre.TAG_IDIOMA, idioma);
                                        intent.putExtra(CustomizacionPadre.TAG_PCI, isPci());
                                        intent.putExtra(CustomizacionPadre.TAG_ID_APP, idApp);
                                        // The notice screen posts the acceptance itself, so it
                                        // needs the user code, app id and environment flag from
                                        // here.
                                        intent.putExtra(CustomizacionPadre.TAG_CODIGO_USUARIO, codigoUsuario);
                                        // No result comes back to this activity; see
                                        // REQUEST_CODE_RGPD.
                                        getActivity().startActivityForResult(intent, REQUEST_CODE_RGPD);
                                    } else {
                                        if (comprobacionTextosEndOK != null) {
                                            comprobacionTextosEndOK.onOK();
                                        }
                                    }
                                }
                            } else if (comprobacionTextosEndError != null) {
                                comprobacionTextosEndError.onError(getActivity().getString(R.string.problema_consulta_textos_legales));
                            }
                            break;
                        case FAIL:
                            if (comprobacionTextosEndError != null) {
                                // Without a Throwable the message falls back to the "no server"
                                // string resource.
                                comprobacionTextosEndError.onError(t != null ? t.getMessage() : getActivity().getString(R.string.lo_sentimos_no_servidor));
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Función que sirve para obtener todos los textos legales, sin importar que el usuario los haya marcado como aceptados o no aceptados.
     * @param obtenerTextosEnd Listener que sirve para obtener el resultado de los textos que coloca el usuario en la peticion
     */
    public void obtenerTextosLegales(final ObtenerTextosEnd obtenerTextosEnd) {
        // Only the language and app id are required here, not the user code. Every failure path
        // calls onEnd(false) with a new empty list, never null. An empty server list is reported
        // the same way, so false alone does not separate a failure from having no texts.
        if (comprobacionVariablesTextos()) {

            Call<ArrayList<TextoLegal>> todosLosTextosLegales = Api.RaizApi.Normal.get(isPci()).getTodosLosTextosLegales(getIdApp(), getIdioma());
            todosLosTextosLegales.enqueue(new LaravelCallback<ArrayList<TextoLegal>>() {
                @Override
                public void onResponse(ApiCode apiCode, Call<ArrayList<TextoLegal>> call, @Nullable Response<ArrayList<TextoLegal>> response, @Nullable Throwable t, @Nullable String errno) {
                    switch (apiCode) {
                        case OK:
                            if (response.body() != null) {
                                ArrayList<TextoLegal> lista = response.body();
                                if (lista == null) {
                                    if (obtenerTextosEnd != null) {
                                        obtenerTextosEnd.onEnd(false, new ArrayList<TextoLegal>());
                                    }
                                } else {
                                    if (lista.size() > 0) {
                                        if (obtenerTextosEnd != null) {
                                            obtenerTextosEnd.onEnd(true, lista);
                                        }
                                    } else {
                                        if (obtenerTextosEnd != null) {
                                            obtenerTextosEnd.onEnd(false, new ArrayList<TextoLegal>());
                                        }
                                    }
                                }
                            } else {
                                if (obtenerTextosEnd != null) {
                                    obtenerTextosEnd.onEnd(false, new ArrayList<TextoLegal>());
                                }
                            }
                            break;
                        case FAIL:
                            if (obtenerTextosEnd != null) {
                                obtenerTextosEnd.onEnd(false, new ArrayList<TextoLegal>());
                            }
                            break;
                    }
                }
            });
        } else {
            // Invalid variables are reported twice: comprobacionVariablesTextos has already called
            // comprobacionTextosEndError before this onEnd(false).
            if (obtenerTextosEnd != null) {
                obtenerTextosEnd.onEnd(false, new ArrayList<TextoLegal>());
            }
        }
    }

    /**
     * Comproba si las variables son validas y sirven para hacer la llamada al servicio
     *
     * @return a true si todo va bien, a false si hay algo mal.
     */
    private boolean comprobacionVariablesTextos() {
        boolean todoOK;
        // An idApp equal to REQUEST_CODE_RGPD (-1) counts as unset.
        todoOK = getIdioma() != null && getIdApp() != REQUEST_CODE_RGPD;

        if (!todoOK) {
            // Error en las variables
            if (comprobacionTextosEndError != null) {
                // Needs a non-null activity even on this error path, because the message comes
                // from its resources.
                comprobacionTextosEndError.onError(getActivity().getString(R.string.variable_nula));
            }
        }
        return todoOK;

    }

    /**
     * Comproba si las variables son validas y sirven para hacer la llamada al servicio
     *
     * @return a true si todo va bien, a false si hay algo mal.
     */
    private boolean comprobacionVariables() {
        boolean todoOK;
        // Same rule as comprobacionVariablesTextos plus a non-null user code; an empty code
        // passes.
        todoOK = idioma != null && codigoUsuario != null && idApp != REQUEST_CODE_RGPD;

        if (!todoOK) {
            // Error en las variables
            if (comprobacionTextosEndError != null) {
                comprobacionTextosEndError.onError(getActivity().getString(R.string.variable_nula));
            }
        }
        return todoOK;
    }

    public void aceptarTodosTextos(ArrayList<TextoLegal> textoLegalArrayList, final AceptarTextosEnd aceptarTextosEnd) {
        // Sends every text in the list as accepted, with form fields indexed by position. Two
        // texts give documentos[0][tipo_documento_id], documentos[0][version],
        // documentos[1][tipo_documento_id] and documentos[1][version]. An empty list sends an
        // empty map. No variable check is made before the request.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < textoLegalArrayList.size(); i++) {
            map.put("documentos[" + i + "][tipo_documento_id]", String.valueOf(textoLegalArrayList.get(i).getTipoDocumentoId()));
            map.put("documentos[" + i + "][version]", textoLegalArrayList.get(i).getVersion());
        }
        Call<Void> aceptarVersiones = Api.RaizApi.Normal.post(isPci()).aceptarVersiones(getCodigoUsuario(), getIdApp(), map);

        aceptarVersiones.enqueue(new LaravelCallback<Void>() {
            @Override
            public void onResponse(ApiCode apiCode, Call<Void> call, @Nullable Response<Void> response, @Nullable Throwable t, @Nullable String errno) {
                // Reports true only for ApiCode.OK; every other code, FAIL included, reports
                // false. aceptarTextosEnd must be non-null.
                aceptarTextosEnd.onEnd(apiCode == ApiCode.OK);
            }
        });
    }

    /**
     *
     * Metodo para poder lanzar la ventana de consulta de textos
     */
    public void abrirLecturaTextos(){
        // Opens the reading screen without a user code, without a variable check and without
        // waiting for a result.
        Intent intent = new Intent(getActivity(), LeerTextosActivityRGPD.class);
        intent.putExtra(CustomizacionPadre.TAG_CUSTOMIZACION_LISTA, getCustomizacionLeerTextos());
        intent.putExtra(CustomizacionPadre.TAG_IDIOMA, idioma);
        intent.putExtra(CustomizacionPadre.TAG_PCI, isPci());
        intent.putExtra(CustomizacionPadre.TAG_ID_APP, idApp);
        intent.putExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP, nombreApp);
        intent.putExtra(ActivityPadre.TAG_TIPO_PANTALLA, ActivityPadre.TAG_PANTALLA_LEER);
        getActivity().startActivity(intent);
    }


    // region Getter y Setters

    public boolean isPci() {
        return pci;
    }

    public void setPci(boolean pci) {
        this.pci = pci;
    }

    public long getIdApp() {
        return idApp;
    }

    public String getIdioma() {
        return idioma;
    }

    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public CustomizacionFichaTextos getCustomizacionFichaTextos() {
        // When the field is null a new default is returned on each call, so changes made to the
        // returned object are lost; use the setter instead. The same holds for the other two
        // customization getters.
        return customizacionFichaTextos == null ? new CustomizacionFichaTextos() : customizacionFichaTextos;
    }

    public void setCustomizacionFichaTextos(CustomizacionFichaTextos customizacionFichaTextos) {
        this.customizacionFichaTextos = customizacionFichaTextos;
    }

    public CustomizacionAvisoTextos getCustomizacionAvisoTextos() {
        return customizacionAvisoTextos == null ? new CustomizacionAvisoTextos() : customizacionAvisoTextos;
    }

    public void setCustomizacionAvisoTextos(CustomizacionAvisoTextos customizacionAvisoTextos) {
        this.customizacionAvisoTextos = customizacionAvisoTextos;
    }

    private CustomizacionLeerTextos getCustomizacionLeerTextos() {
        return customizacionLeerTextos == null ? new CustomizacionLeerTextos() : customizacionLeerTextos;
    }

    public void setCustomizacionLeerTextos(CustomizacionLeerTextos customizacionLeerTextos) {
        this.customizacionLeerTextos = customizacionLeerTextos;
    }

    /**
     * The three listeners are static: setting one through any instance replaces it for every RGPD
     * instance. ActivityAvisoRGPD reads them directly, since it is started through an Intent and
     * has no reference to this object.
     */
    public void setComprobacionTextosEndError(ComprobacionTextosEndError comprobacionTextosEndError) {
        RGPD.comprobacionTextosEndError = comprobacionTextosEndError;
    }

    public void setComprobacionTextosEndKO(ComprobacionTextosEndKO comprobacionTextosEndKO) {
        RGPD.comprobacionTextosEndKO = comprobacionTextosEndKO;
    }

    public void setComprobacionTextosEndOK(ComprobacionTextosEndOK comprobacionTextosEndOK) {
        RGPD.comprobacionTextosEndOK = comprobacionTextosEndOK;
    }

    public void setIdApp(long idApp) {
        this.idApp = idApp;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    public void setCodigoUsuario(String codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    public String getNombreApp() {
        return nombreApp;
    }

    public void setNombreApp(String nombreApp) {
        this.nombreApp = nombreApp;
    }


    //endregion

}
