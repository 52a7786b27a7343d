/*
 * Styles the toolbar of every screen that extends it, each time a subclass sets its content view.
 * Each of the three setContentView overloads first lets the platform build the layout, then runs
 * the same three steps in order. It reads the screen type from the launching intent, takes the
 * matching customization object out of the intent extras, finds the toolbar and its title view,
 * and applies colour, size, font, gravity and visibility from that object. Subclasses read the
 * customization fields that this step fills.
 */
package com.fennebex.rgpd.Activitys;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennebex.rgpd.Objetos.CustomizacionAvisoTextos;
import com.fennebex.rgpd.Objetos.CustomizacionLeerTextos;
import com.fennebex.rgpd.Objetos.CustomizacionPadre;
import com.fennebex.rgpd.R;

public class ActivityPadre extends AppCompatActivity {

    /**
     * Key of the int intent extra that picks the screen type; the values are the three constants
     * below.
     */
    public static final String TAG_TIPO_PANTALLA = "tipo_pantalla";
    public static final int TAG_PANTALLA_LEER = 0;
    public static final int TAG_PANTALLA_AVISOS = 1;
    public static final int TAG_PANTALLA_FICHA = 2;

    /**
     * Null when the layout has no R.id.toolbar; every styling step checks this first.
     */
    Toolbar toolbar;
    TextView toolbarTitle;

    /**
     * At most one of these is filled, chosen by the screen type; a subclass reads the matching one
     * after calling setContentView.
     */
    CustomizacionLeerTextos customizacionLeerTextos;
    CustomizacionAvisoTextos customizacionAvisoTextos;

    /**
     * Customization runs after super builds the layout, because findViewById can only find views
     * that are already inflated.
     */
    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        iniciarProcesoCustomizacion();
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        iniciarProcesoCustomizacion();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        iniciarProcesoCustomizacion();
    }

    /**
     * The order is required: customizarViews reads the views found by findViews and the
     * customization object loaded by obtenerParametros.
     */
    private void iniciarProcesoCustomizacion() {
        obtenerParametros();
        findViews();
        customizarViews();
    }

    private void obtenerParametros() {
        // A missing extra counts as the reading screen. TAG_PANTALLA_FICHA (2) matches no case, so
        // neither customization field is loaded.
        switch (getIntent().getIntExtra(TAG_TIPO_PANTALLA, TAG_PANTALLA_LEER)) {
            case TAG_PANTALLA_LEER:
                // The cast throws ClassCastException if the extra holds a different Serializable
                // type.
                customizacionLeerTextos = (CustomizacionLeerTextos) getIntent().getSerializableExtra(CustomizacionPadre.TAG_CUSTOMIZACION_LISTA);
                break;
            case TAG_PANTALLA_AVISOS:
                customizacionAvisoTextos = (CustomizacionAvisoTextos) getIntent().getSerializableExtra(CustomizacionPadre.TAG_CUSTOMIZACION_AVISOS);
                break;
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Blanks the toolbar's own title so that only the separate title TextView shows text.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
        toolbarTitle = findViewById(R.id.txt_title_toolbar);
    }

    private void customizarViews() {
        switch (getIntent().getIntExtra(TAG_TIPO_PANTALLA, TAG_PANTALLA_LEER)) {
            case TAG_PANTALLA_LEER:
                if (toolbar != null) {
                    // The title text changes only when the app-name extra is present; otherwise it
                    // keeps the text from the layout.
                    if (getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP) != null)
                        toolbarTitle.setText(getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP));
                    toolbar.setBackgroundColor(getResources().getColor(customizacionLeerTextos.getBackgroundColorToolbar()));
                    toolbarTitle.setTextColor(getResources().getColor(customizacionLeerTextos.getTextColorToolbar()));
                    // getDimension already returns pixels, so the unit is PX and the value is not
                    // scaled a second time as sp.
                    toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(customizacionLeerTextos.getTextSizeToolbar()));
                    toolbarTitle.setTypeface(ResourcesCompat.getFont(this, customizacionLeerTextos.getTextFontToolbar()));
                    toolbarTitle.setGravity(customizacionLeerTextos.getTextGravityToolbar());
                    toolbar.setVisibility(customizacionLeerTextos.getVisibilityToolbar());
                    setSupportActionBar(toolbar);
                }
                break;
            // Same steps as the reading screen, with the values taken from the notice
            // customization.
            case TAG_PANTALLA_AVISOS:
                if (toolbar != null) {
                    if (getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP) != null)
                        toolbarTitle.setText(getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP));
                    toolbar.setBackgroundColor(getResources().getColor(customizacionAvisoTextos.getBackgroundColorToolbar()));
                    toolbarTitle.setTextColor(getResources().getColor(customizacionAvisoTextos.getTextColorToolbar()));
                    toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(customizacionAvisoTextos.getTextSizeToolbar()));
                    toolbarTitle.setTypeface(ResourcesCompat.getFont(this, customizacionAvisoTextos.getTextFontToolbar()));
                    toolbarTitle.setGravity(customizacionAvisoTextos.getTextGravityToolbar());
                    toolbar.setVisibility(customizacionAvisoTextos.getVisibilityToolbar());
                    setSupportActionBar(toolbar);
                }
                break;
        }
    }
}
