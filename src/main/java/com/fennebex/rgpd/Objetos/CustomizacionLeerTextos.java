/*
 * Holds optional styling values for a screen of collapsible sections: header values, a header
 * separator and content values, on top of the toolbar values inherited from CustomizacionPadre.
 * Each field is a nullable Integer, and its getter substitutes a built-in default when the field
 * is null, so a reader always gets a value without checking. Most defaults are Android resource
 * IDs (R.color, R.dimen, R.font), while the two gravity getters fall back to Gravity flag
 * constants, so each value must be used according to its kind. The class is Serializable, so an
 * instance keeps its overrides when passed along whole.
 */
package com.fennebex.rgpd.Objetos;

import android.view.Gravity;

import com.fennebex.rgpd.R;

import java.io.Serializable;

/**
 * Every field is an Integer wrapper, which is Serializable, so an instance with any mix of set and
 * unset values survives serialization; unset fields come back null and still resolve to their
 * defaults.
 */
public class CustomizacionLeerTextos extends CustomizacionPadre implements Serializable{

    /**
     * Null in any of these fields means "not customized"; the stored value is not the effective
     * one, because only the getter applies the default.
     */
    private Integer backgroundColorCollapseHeaders;
    private Integer textColorCollapseHeaders;
    private Integer textSizeCollapseHeaders;
    private Integer textFontCollapseHeaders;
    private Integer textGravityCollapseHeaders;
    /**
     * When unset, the height falls back to a dimension resource ID rather than a pixel count, and
     * a value set here is returned unchanged with no conversion, so what is stored must be of the
     * same kind the reader expects.
     */
    private Integer heightCollapseHeaders;
    /**
     * The four header paddings share one default resource, so leaving them all unset gives equal
     * padding on every side, while setting one changes only that side.
     */
    private Integer paddingLeftCollapseHeaders;
    private Integer paddingRightCollapseHeaders;
    private Integer paddingTopCollapseHeaders;
    private Integer paddingBottomCollapseHeaders;
    private Integer heightHeadersCollapseSeparator;
    private Integer backgroundColorCollapseHeaderSeparator;

    /**
     * Content fields follow the same null-means-default rule but have their own defaults, separate
     * from the header ones.
     */
    private Integer backgroundColorCollapseContent;
    private Integer textColorCollapseContent;
    private Integer textSizeCollapseContent;
    private Integer textFontCollapseContent;
    private Integer textGravityCollapseContent;
    private Integer paddingLeftCollapseContent;
    private Integer paddingRightCollapseContent;
    private Integer paddingTopCollapseContent;
    private Integer paddingBottomCollapseContent;

    /**
     * Returns the stored value when set and otherwise the default; for example, never set gives
     * R.color.color_fondo_cabecera, setBackgroundColorCollapseHeaders(x) makes it return x, and
     * setting null again restores the default.
     */
    public Integer getBackgroundColorCollapseHeaders() {
        return backgroundColorCollapseHeaders==null? R.color.color_fondo_cabecera:backgroundColorCollapseHeaders;
    }

    /**
     * No check is made that the argument is a color resource; whatever is passed, including null,
     * is what the getter then works from.
     */
    public void setBackgroundColorCollapseHeaders(Integer backgroundColorCollapseHeaders) {
        this.backgroundColorCollapseHeaders = backgroundColorCollapseHeaders;
    }

    public Integer getTextColorCollapseHeaders() {
        return textColorCollapseHeaders==null? R.color.color_texto_cabecera:textColorCollapseHeaders;
    }

    public void setTextColorCollapseHeaders(Integer textColorCollapseHeaders) {
        this.textColorCollapseHeaders = textColorCollapseHeaders;
    }

    public Integer getTextSizeCollapseHeaders() {
        // Header text size defaults to the same dimension as the toolbar title size in
        // CustomizacionPadre, so both match until one of them is overridden.
        return textSizeCollapseHeaders==null? R.dimen.size_text_toolbar:textSizeCollapseHeaders;
    }

    public void setTextSizeCollapseHeaders(Integer textSizeCollapseHeaders) {
        this.textSizeCollapseHeaders = textSizeCollapseHeaders;
    }

    public Integer getTextFontCollapseHeaders() {
        return textFontCollapseHeaders==null? R.font.robotomedium:textFontCollapseHeaders;
    }

    public void setTextFontCollapseHeaders(Integer textFontCollapseHeaders) {
        this.textFontCollapseHeaders = textFontCollapseHeaders;
    }

    public Integer getTextGravityCollapseHeaders() {
        // Unlike the resource-based getters, this default is a Gravity flag, CENTER_VERTICAL,
        // which sets vertical centering only and leaves horizontal placement unspecified.
        return textGravityCollapseHeaders==null? Gravity.CENTER_VERTICAL:textGravityCollapseHeaders;
    }

    public void setTextGravityCollapseHeaders(Integer textGravityCollapseHeaders) {
        this.textGravityCollapseHeaders = textGravityCollapseHeaders;
    }

    public Integer getHeightCollapseHeaders() {
        return heightCollapseHeaders==null? R.dimen.alto_cabecera:heightCollapseHeaders;
    }

    public void setHeightCollapseHeaders(Integer heightCollapseHeaders) {
        this.heightCollapseHeaders = heightCollapseHeaders;
    }

    public Integer getPaddingLeftCollapseHeaders() {
        return paddingLeftCollapseHeaders==null? R.dimen.padding_headers:paddingLeftCollapseHeaders;
    }

    public void setPaddingLeftCollapseHeaders(Integer paddingLeftCollapseHeaders) {
        this.paddingLeftCollapseHeaders = paddingLeftCollapseHeaders;
    }

    public Integer getPaddingRightCollapseHeaders() {
        return paddingRightCollapseHeaders==null? R.dimen.padding_headers:paddingRightCollapseHeaders;
    }

    public void setPaddingRightCollapseHeaders(Integer paddingRightCollapseHeaders) {
        this.paddingRightCollapseHeaders = paddingRightCollapseHeaders;
    }

    public Integer getPaddingTopCollapseHeaders() {
        return paddingTopCollapseHeaders==null? R.dimen.padding_headers:paddingTopCollapseHeaders;
    }

    public void setPaddingTopCollapseHeaders(Integer paddingTopCollapseHeaders) {
        this.paddingTopCollapseHeaders = paddingTopCollapseHeaders;
    }

    public Integer getPaddingBottomCollapseHeaders() {
        return paddingBottomCollapseHeaders==null? R.dimen.padding_headers:paddingBottomCollapseHeaders;
    }

    public void setPaddingBottomCollapseHeaders(Integer paddingBottomCollapseHeaders) {
        this.paddingBottomCollapseHeaders = paddingBottomCollapseHeaders;
    }

    public Integer getHeightHeadersCollapseSeparator() {
        // The separator height defaults to its own dimension resource, independent of the header
        // height, so changing one does not affect the other.
        return heightHeadersCollapseSeparator==null? R.dimen.alto_division_cabecera:heightHeadersCollapseSeparator;
    }

    public void setHeightHeadersCollapseSeparator(Integer heightHeadersCollapseSeparator) {
        this.heightHeadersCollapseSeparator = heightHeadersCollapseSeparator;
    }

    public Integer getBackgroundColorCollapseHeaderSeparator() {
        return backgroundColorCollapseHeaderSeparator==null? R.color.color_fondo_division:backgroundColorCollapseHeaderSeparator;
    }

    public void setBackgroundColorCollapseHeaderSeparator(Integer backgroundColorCollapseHeaderSeparator) {
        this.backgroundColorCollapseHeaderSeparator = backgroundColorCollapseHeaderSeparator;
    }

    public Integer getBackgroundColorCollapseContent() {
        return backgroundColorCollapseContent==null?R.color.color_fondo_contenido:backgroundColorCollapseContent;
    }

    public void setBackgroundColorCollapseContent(Integer backgroundColorCollapseContent) {
        this.backgroundColorCollapseContent = backgroundColorCollapseContent;
    }

    public Integer getTextColorCollapseContent() {
        return textColorCollapseContent==null?R.color.color_texto_contenido:textColorCollapseContent;
    }

    public void setTextColorCollapseContent(Integer textColorCollapseContent) {
        this.textColorCollapseContent = textColorCollapseContent;
    }

    public Integer getTextSizeCollapseContent() {
        return textSizeCollapseContent==null?R.dimen.size_text_content:textSizeCollapseContent;
    }

    public void setTextSizeCollapseContent(Integer textSizeCollapseContent) {
        this.textSizeCollapseContent = textSizeCollapseContent;
    }

    public Integer getTextFontCollapseContent() {
        // Content and header text both default to the same font resource, so they look alike
        // unless one is set.
        return textFontCollapseContent==null?R.font.robotomedium:textFontCollapseContent;
    }

    public void setTextFontCollapseContent(Integer textFontCollapseContent) {
        this.textFontCollapseContent = textFontCollapseContent;
    }

    public Integer getTextGravityCollapseContent() {
        // Content text defaults to the Gravity.LEFT flag, whereas headers default to
        // CENTER_VERTICAL, so unset content and headers are aligned differently.
        return textGravityCollapseContent==null?Gravity.LEFT:textGravityCollapseContent;
    }

    public void setTextGravityCollapseContent(Integer textGravityCollapseContent) {
        this.textGravityCollapseContent = textGravityCollapseContent;
    }

    public Integer getPaddingLeftCollapseContent() {
        // Content paddings share the padding_contenido default, which is a different resource from
        // the headers' padding_headers, so the two areas can be spaced differently without any
        // override.
        return paddingLeftCollapseContent==null? R.dimen.padding_contenido:paddingLeftCollapseContent;
    }

    public void setPaddingLeftCollapseContent(Integer paddingLeftCollapseContent) {
        this.paddingLeftCollapseContent = paddingLeftCollapseContent;
    }

    public Integer getPaddingRightCollapseContent() {
        return paddingRightCollapseContent==null? R.dimen.padding_contenido:paddingRightCollapseContent;
    }

    public void setPaddingRightCollapseContent(Integer paddingRightCollapseContent) {
        this.paddingRightCollapseContent = paddingRightCollapseContent;
    }

    public Integer getPaddingTopCollapseContent() {
        return paddingTopCollapseContent==null? R.dimen.padding_contenido:paddingTopCollapseContent;
    }

    public void setPaddingTopCollapseContent(Integer paddingTopCollapseContent) {
        this.paddingTopCollapseContent = paddingTopCollapseContent;
    }

    public Integer getPaddingBottomCollapseContent() {
        return paddingBottomCollapseContent==null? R.dimen.padding_contenido:paddingBottomCollapseContent;
    }

    public void setPaddingBottomCollapseContent(Integer paddingBottomCollapseContent) {
        this.paddingBottomCollapseContent = paddingBottomCollapseContent;
    }
}
