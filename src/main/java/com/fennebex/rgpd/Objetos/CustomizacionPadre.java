/*
 * Holds optional toolbar styling as the base for customization objects, plus public string key
 * constants that nothing in this class reads. Each nullable Integer field is read through a getter
 * that falls back to a default when unset. The defaults are resource IDs for color, size and font,
 * a Gravity flag for alignment and a View visibility constant. Subclasses such as
 * CustomizacionLeerTextos add their own fields in the same pattern.
 */
package com.fennebex.rgpd.Objetos;

import android.view.Gravity;
import android.view.View;

import com.fennebex.rgpd.R;

import java.io.Serializable;

public class CustomizacionPadre implements Serializable {

    public static final String TAG_PCI = "pci";
    public static final String TAG_ID_APP = "id_app";
    public static final String TAG_CODIGO_USUARIO = "codigo_usuario";
    public static final String TAG_CUSTOMIZACION_LISTA = "customizacion_lista";
    public static final String TAG_CUSTOMIZACION_AVISOS = "customizacion";
    public static final String TAG_IDIOMA = "idioma";

    private Integer visibilityToolbar;
    private Integer backgroundColorToolbar;
    private Integer textColorToolbar;
    private Integer textSizeToolbar;
    private Integer textFontToolbar;
    private Integer textGravityToolbar;

    public Integer getBackgroundColorToolbar() {
        return backgroundColorToolbar==null?R.color.color_fondo_toolbar:backgroundColorToolbar;
    }

    public void setBackgroundColorToolbar(Integer backgroundColorToolbar) {
        this.backgroundColorToolbar = backgroundColorToolbar;
    }

    public Integer getTextColorToolbar() {
        return textColorToolbar==null?R.color.color_texto_toolbar:textColorToolbar;
    }

    public void setTextColorToolbar(Integer textColorToolbar) {
        this.textColorToolbar = textColorToolbar;
    }

    public Integer getTextSizeToolbar() {
        return textSizeToolbar==null?R.dimen.size_text_toolbar:textSizeToolbar;
    }

    public void setTextSizeToolbar(Integer textSizeToolbar) {
        this.textSizeToolbar = textSizeToolbar;
    }

    public Integer getTextFontToolbar() {
        return textFontToolbar==null?R.font.robotomedium:textFontToolbar;
    }

    public void setTextFontToolbar(Integer textFontToolbar) {
        this.textFontToolbar = textFontToolbar;
    }

    public Integer getTextGravityToolbar() {
        // The toolbar title defaults to Gravity.CENTER, which is both horizontal and vertical
        // centering, unlike the header default in the subclass.
        return textGravityToolbar==null? Gravity.CENTER:textGravityToolbar;
    }

    public void setTextGravityToolbar(Integer textGravityToolbar) {
        this.textGravityToolbar = textGravityToolbar;
    }

    public Integer getVisibilityToolbar() {
        // With no value set the result is View.GONE, so the toolbar stays hidden until a caller
        // sets something like View.VISIBLE; setting null hides it again.
        return visibilityToolbar==null? View.GONE:visibilityToolbar;
    }

    public void setVisibilityToolbar(Integer visibilityToolbar) {
        this.visibilityToolbar = visibilityToolbar;
    }
}
