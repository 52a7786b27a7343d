/*
 * Holds optional styling values for the text-acceptance notice, each kept as a nullable Integer
 * whose getter substitutes a library default while it is unset. Most defaults are resource IDs
 * (drawable, dimen, color, font) that the caller still has to resolve through Android resources,
 * while the icon gravity is a Gravity flag used as is. Setting a field back to null restores its
 * default, and every field is an Integer, which is serializable.
 */
package com.fennebex.rgpd.Objetos;

import android.view.Gravity;

import com.fennebex.rgpd.R;

import java.io.Serializable;

/**
 * Parámetros de customización del aviso de textos.
 *
 */

public class CustomizacionAvisoTextos extends CustomizacionPadre implements Serializable {

    private Integer gravityIcon;
    private Integer srcIcon;
    private Integer widthIcon;
    private Integer marginTopIcon;
    private Integer marginBottomIcon;
    private Integer textColorAceptar;
    private Integer backgroundColorAceptar;
    private Integer textFontAceptar;
    private Integer textSizeAceptar;
    private Integer margenAceptar;
    private Integer paddingTextos;


    /**
     * Defaults to Gravity.CENTER_HORIZONTAL; like that default, a value set here is a Gravity
     * constant, not a resource reference.
     */
    public Integer getGravityIcon() {
        return gravityIcon == null ? Gravity.CENTER_HORIZONTAL : gravityIcon;
    }

    /**
     * As with every setter here, passing null makes the getter fall back to its default again.
     */
    public void setGravityIcon(Integer gravityIcon) {
        this.gravityIcon = gravityIcon;
    }

    /**
     * Defaults to the ic_launcher drawable ID.
     */
    public Integer getSrcIcon() {
        return srcIcon == null ? R.drawable.ic_launcher : srcIcon;
    }

    public void setSrcIcon(Integer srcIcon) {
        this.srcIcon = srcIcon;
    }

    /**
     * Returns a dimen resource ID, not a pixel size, as do the other icon margin getters below.
     */
    public Integer getWidthIcon() {
        return widthIcon == null ? R.dimen.ancho_icono : widthIcon;
    }

    public void setWidthIcon(Integer widthIcon) {
        this.widthIcon = widthIcon;
    }

    public Integer getMarginTopIcon() {
        return marginTopIcon == null ? R.dimen.margen_superior_icono : marginTopIcon;
    }

    public void setMarginTopIcon(Integer marginTopIcon) {
        this.marginTopIcon = marginTopIcon;
    }

    public Integer getMarginBottomIcon() {
        return marginBottomIcon == null ? R.dimen.separacion_icono_texto : marginBottomIcon;
    }

    public void setMarginBottomIcon(Integer marginBottomIcon) {
        this.marginBottomIcon = marginBottomIcon;
    }

    /**
     * The accept button defaults are color IDs for text and background, a font ID, and dimen IDs
     * for size and margin.
     */
    public Integer getTextColorAceptar() {
        return textColorAceptar == null ? R.color.color_texto_boton_aceptar : textColorAceptar;
    }

    public void setTextColorAceptar(Integer textColorAceptar) {
        this.textColorAceptar = textColorAceptar;
    }

    public Integer getBackgroundColorAceptar() {
        return backgroundColorAceptar == null ? R.color.color_fondo_boton_aceptar : backgroundColorAceptar;
    }

    public void setBackgroundColorAceptar(Integer backgroundColorAceptar) {
        this.backgroundColorAceptar = backgroundColorAceptar;
    }

    public Integer getTextFontAceptar() {
        return textFontAceptar == null ? R.font.robotomedium : textFontAceptar;
    }

    public void setTextFontAceptar(Integer textFontAceptar) {
        this.textFontAceptar = textFontAceptar;
    }

    public Integer getTextSizeAceptar() {
        return textSizeAceptar == null ? R.dimen.text_size_aceptar : textSizeAceptar;
    }

    public void setTextSizeAceptar(Integer textSizeAceptar) {
        this.textSizeAceptar = textSizeAceptar;
    }

    public Integer getMargenAceptar() {
        return margenAceptar == null ? R.dimen.margen_general_boton_aceptar : margenAceptar;
    }

    public void setMargenAceptar(Integer margenAceptar) {
        this.margenAceptar = margenAceptar;
    }

    /**
     * Shares the padding_contenido dimen default with all eight padding getters of
     * CustomizacionFichaTextos.
     */
    public Integer getPaddingTextos() {
        return paddingTextos == null ? R.dimen.padding_contenido : paddingTextos;
    }

    public void setPaddingTextos(Integer paddingTextos) {
        this.paddingTextos = paddingTextos;
    }
}
