/*
 * Shows a notice listing the legal texts passed in the launching intent, and records the user's
 * acceptance with the server. onCreate reads the list, binds the views, wires the clicks, applies
 * the inherited customizacionAvisoTextos styling and fills in the texts, in that order. Pressing
 * accept posts each text's type id and version with the user code and app id from the intent, then
 * reports through RGPD's static OK or error listeners. Leaving with back reports through the KO
 * listener instead. A link opens LeerTextosActivityRGPD with the same language, app and style
 * extras.
 */
package com.fennebex.rgpd.Activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennebex.rgpd.Comunication.Api;
import com.fennebex.rgpd.Comunication.ApiCode;
import com.fennebex.rgpd.Comunication.LaravelCallback;
import com.fennebex.rgpd.Objetos.CustomizacionPadre;
import com.fennebex.rgpd.Objetos.TextoLegal;
import com.fennebex.rgpd.R;
import com.fennebex.rgpd.RGPD;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityAvisoRGPD extends ActivityPadre {

    // region Constantes

    public static final String TAG_LISTA_TEXTOS = "lista_textos";
    public static final String TAG_NOMBRE_APP = "nombre_app";

    // endregion

    // region Atributos

//region Por inicializar
    ArrayList<TextoLegal> textos;
//endregion

    //region Caracteristicas pantalla
    private ImageView icono;
    private View separacionIconoTexto;
    private LinearLayout contenedorTexto;
    private TextView txtTituloContenido;
    private TextView txtPrimerTexto;
    private TextView txtSegundoTexto;
    private Button botonAceptar;
    private TextView txtCheckAvisos;
    private LinearLayout contenedorCheck;
    private TextView txtInformativa;
    private CheckBox checkBox;
    //endregion

    // endregion

    // region Metodos de la herencia

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order of these calls matters: textos must be loaded before ponerTextos, and
        // findViews must bind the fields before the listeners and styling touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aviso);
        obtenerIntent();
        findViews();
        crearListeners();
        customizarPantalla();
        ponerTextos();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first; the KO listener, if one is set, then gets
        // "OnBackPressed" as its reason.
        super.onBackPressed();
        if (RGPD.comprobacionTextosEndKO != null) {
            RGPD.comprobacionTextosEndKO.onKO("OnBackPressed");
        }
    }

    // endregion

    // region Metodos creacion

    private void customizarPantalla() {
        ((LinearLayout) findViewById(R.id.contenedor_imagen)).setGravity(customizacionAvisoTextos.getGravityIcon());
        // getDimension returns pixels for a dimension resource id, and the int cast drops the
        // fraction, so 12.75 px becomes 12.
        findViewById(R.id.contenedor_imagen).setPadding(0, (int) getResources().getDimension(customizacionAvisoTextos.getMarginTopIcon()), 0, 0);

        icono.setImageResource(customizacionAvisoTextos.getSrcIcon());
        icono.getLayoutParams().width = (int) getResources().getDimension(customizacionAvisoTextos.getWidthIcon());
        separacionIconoTexto.getLayoutParams().height = (int) getResources().getDimension(customizacionAvisoTextos.getMarginBottomIcon());

        botonAceptar.setBackgroundResource(customizacionAvisoTextos.getBackgroundColorAceptar());
        botonAceptar.setTextColor(getResources().getColor(customizacionAvisoTextos.getTextColorAceptar()));
        botonAceptar.setTypeface(ResourcesCompat.getFont(this, customizacionAvisoTextos.getTextFontAceptar()));
        // The size is given in raw pixels because getDimension has already scaled the value; the
        // default sp unit would scale it a second time.
        botonAceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(customizacionAvisoTextos.getTextSizeAceptar()));
        ((LinearLayout.LayoutParams) botonAceptar.getLayoutParams()).setMargins((int) getResources().getDimension(customizacionAvisoTextos.getMargenAceptar()), (int) getResources().getDimension(customizacionAvisoTextos.getMargenAceptar()), (int) getResources().getDimension(customizacionAvisoTextos.getMargenAceptar()), (int) getResources().getDimension(customizacionAvisoTextos.getMargenAceptar()));

        // The same padding value is used on all four sides, as the button margin just above does.
        contenedorTexto.setPadding((int) getResources().getDimension(customizacionAvisoTextos.getPaddingTextos()), (int) getResources().getDimension(customizacionAvisoTextos.getPaddingTextos()), (int) getResources().getDimension(customizacionAvisoTextos.getPaddingTextos()), (int) getResources().getDimension(customizacionAvisoTextos.getPaddingTextos()));

    }

    private void crearListeners() {
        botonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is required only when at least one text is acceptable; with none,
                // pressing the button accepts at once. This matches ponerTextos, which shows the
                // checkbox under the same condition.
                boolean hayAceptable = false;
                for (TextoLegal i : textos) {
                    if (i.isAceptable()) {
                        hayAceptable = true;
                        break;
                    }
                }

                if (!hayAceptable){
                    marcarAceptados();
                }else{
                    if (checkBox.isChecked()) {
                        marcarAceptados();
                    }else{

                        // With the box unchecked, a dialog asks the user to accept the conditions,
                        // and nothing is sent.
                        new AlertDialog.Builder(ActivityAvisoRGPD.this)
                                .setTitle(R.string.atencion)
                                .setMessage(R.string.acepte_condiciones)
                                .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        });
        txtCheckAvisos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language, app id, app name, reading customization and pci flag are forwarded
                // from this screen's own intent. Missing extras fall back to -1 for the app id and
                // false for pci.
                Intent intent = new Intent(ActivityAvisoRGPD.this, LeerTextosActivityRGPD.class);
                intent.putExtra(CustomizacionPadre.TAG_IDIOMA, getIntent().getStringExtra(CustomizacionPadre.TAG_IDIOMA));
                intent.putExtra(CustomizacionPadre.TAG_ID_APP, getIntent().getLongExtra(CustomizacionPadre.TAG_ID_APP, -1));
                intent.putExtra(TAG_NOMBRE_APP, getIntent().getStringExtra(TAG_NOMBRE_APP));
                intent.putExtra(CustomizacionPadre.TAG_CUSTOMIZACION_LISTA, getIntent().getSerializableExtra(CustomizacionPadre.TAG_CUSTOMIZACION_LISTA));
                intent.putExtra(TAG_TIPO_PANTALLA, TAG_PANTALLA_LEER);
                intent.putExtra(CustomizacionPadre.TAG_PCI, getIntent().getBooleanExtra(CustomizacionPadre.TAG_PCI, false));
                startActivity(intent);
            }
        });
    }

    private void marcarAceptados() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Form fields are indexed by list position. For two texts with type ids 3 and 5, the map
        // holds documentos[0][tipo_documento_id]=3, documentos[0][version],
        // documentos[1][tipo_documento_id]=5 and documentos[1][version].
        for (int i = 0; i < textos.size(); i++) {
            hashMap.put("documentos[" + i + "][tipo_documento_id]", String.valueOf(textos.get(i).getTipoDocumentoId()));
            hashMap.put("documentos[" + i + "][version]", textos.get(i).getVersion());
        }
        // The pci flag picks the API environment. The user code and app id come from the launching
        // intent, with -1 if the id is absent.
        Call<Void> aceptarVersiones = Api.RaizApi.Normal.post(getIntent().getBooleanExtra(CustomizacionPadre.TAG_PCI, false)).aceptarVersiones(getIntent().getStringExtra(CustomizacionPadre.TAG_CODIGO_USUARIO), getIntent().getLongExtra(CustomizacionPadre.TAG_ID_APP, -1), hashMap);

        aceptarVersiones.enqueue(new LaravelCallback<Void>() {
            @Override
            public void onResponse(ApiCode apiCode, Call<Void> call, @Nullable Response<Void> response, @Nullable Throwable t, @Nullable String errno) {
                // Codes other than OK and FAIL notify no listener, and every path ends in finish.
                // On FAIL the error text is the throwable's message, or an empty string when there
                // is none.
                switch (apiCode) {
                    case OK:
                        if (RGPD.comprobacionTextosEndOK != null) {
                            RGPD.comprobacionTextosEndOK.onOK();
                        }
                        break;
                    case FAIL:
                        if (RGPD.comprobacionTextosEndError != null) {
                            RGPD.comprobacionTextosEndError.onError(t != null && t.getMessage() != null ? t.getMessage() : "");
                        }
                        break;
                }
                finish();
            }
        });
        // The activity closes as soon as the request is queued, without waiting for the answer.
        // The callback above still reaches the listeners because they are static fields of RGPD,
        // not of this activity.
        finish();
    }

    private void obtenerIntent() {
        // This is an unchecked cast of the serialized list. If the extra is missing, textos stays
        // null and ponerTextos fails on size().
        textos = (ArrayList<TextoLegal>) getIntent().getSerializableExtra(TAG_LISTA_TEXTOS);
    }

    private void findViews() {
        icono = findViewById(R.id.icono);
        botonAceptar = findViewById(R.id.boton_aceptar);

        separacionIconoTexto = findViewById(R.id.separacion_icono_texto);
        contenedorTexto = findViewById(R.id.contenedor_texto_texto);
        txtTituloContenido = findViewById(R.id.titulo_texto);
        txtPrimerTexto = findViewById(R.id.primer_texto);
        txtSegundoTexto = findViewById(R.id.segundo_texto);

        txtCheckAvisos = findViewById(R.id.txt_check_avisos);
        contenedorCheck = findViewById(R.id.contenedor_check);
        txtInformativa = findViewById(R.id.txt_informativo);
        checkBox = findViewById(R.id.checkbox_aviso);
    }

    private void ponerTextos() {
        // Builds the joined names, each preceded by a space. Three texts A, B, C give " A , B <y>
        // C", where <y> is R.string.y. One text gives " A". An empty list gives an empty string
        // and leaves hayAceptable false.
        StringBuilder nombresTextosStr = new StringBuilder();
        boolean hayAceptable = false;
        if (textos.size() > 1) {
            for (int i = 0; i < textos.size(); i++) {
                if (textos.get(i).isAceptable()) {
                    hayAceptable = true;
                }
                if (i != 0) {

                    if (i == textos.size() - 1) {
                        nombresTextosStr.append(" ");
                        nombresTextosStr.append(getString(R.string.y));
                    } else {
                        nombresTextosStr.append(" ");
                        nombresTextosStr.append(",");
                    }
                }
                nombresTextosStr.append(" ");
                nombresTextosStr.append(textos.get(i).getNombre());
            }
        } else if (textos.size() == 1) {
            nombresTextosStr.append(" ");
            nombresTextosStr.append(textos.get(0).getNombre());
            if (textos.get(0).isAceptable()) {
                hayAceptable = true;
            }
        }
        txtTituloContenido.setText(nombresTextosStr.toString());

        StringBuilder primerTexto = new StringBuilder();
        primerTexto.append(getString(R.string.hemos_actualizado));
        // With more than one text, R.string.s and R.string.n are appended to make the surrounding
        // phrases plural, and the joined names go in between.
        primerTexto.append(textos.size() > 1 ? getString(R.string.s) : "");
        primerTexto.append(nombresTextosStr);
        primerTexto.append(" ");
        primerTexto.append(getString(R.string.que_explica));
        primerTexto.append(textos.size() > 1 ? getString(R.string.n) : "");
        primerTexto.append(" ");
        primerTexto.append(getString(R.string.exactamente_como_se_utilizan_tus_datos));
        txtPrimerTexto.setText(primerTexto);

        StringBuilder segundoTexto = new StringBuilder();
        // txtSegundoTexto ends up with the same text it had from the layout.
        segundoTexto.append(txtSegundoTexto.getText().toString());
        txtSegundoTexto.setText(segundoTexto);

        StringBuilder checkAvisos = new StringBuilder();
        // The link keeps its layout text and gets the joined names appended, and then the whole
        // string is underlined.
        checkAvisos.append(txtCheckAvisos.getText().toString());
        checkAvisos.append(nombresTextosStr);
        txtCheckAvisos.setText(checkAvisos);

        SpannableString str = new SpannableString(txtCheckAvisos.getText().toString());
        str.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        txtCheckAvisos.setText(str);

        // Exactly one of these two is visible: the checkbox row when any text is acceptable, the
        // informative text otherwise.
        contenedorCheck.setVisibility(hayAceptable ? View.VISIBLE : View.GONE);
        txtInformativa.setVisibility(!hayAceptable ? View.VISIBLE : View.GONE);


    }

    // endregion


}
