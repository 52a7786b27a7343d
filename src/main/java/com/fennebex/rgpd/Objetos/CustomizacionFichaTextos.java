/*
 * Holds optional styling values for the legal text screen, grouped by field name into header,
 * header-separator and content settings. Each value is a nullable Integer, and its getter returns
 * a library default while it is unset, so getters never return null. Defaults are mostly resource
 * IDs (color, dimen, font) to resolve through Android resources; the two text gravity values are
 * Gravity flags used as is. Several getters share one default resource, so editing that resource
 * changes all of them together while they stay unset.
 */
package com.fennebex.rgpd.Objetos;

import android.view.Gravity;

import com.fennebex.rgpd.R;

import java.io.Serializable;

/**
 * Parámetros de customización de la pantalla de los textos.
 *
 */

public class CustomizacionFichaTextos extends CustomizacionPadre implements Serializable {

    /**
     * Every field starts null; null means use the default, and a setter given null restores it.
     */
    private Integer backgroundColorCollapseHeaders;
    private Integer textColorCollapseHeaders;
    private Integer textSizeCollapseHeaders;
    private Integer textFontCollapseHeaders;
    private Integer textGravityCollapseHeaders;
    private Integer heightCollapseHeaders;
    private Integer paddingLeftCollapseHeaders;
    private Integer paddingRightCollapseHeaders;
    private Integer paddingTopCollapseHeaders;
    private Integer paddingBottomCollapseHeaders;
    private Integer heightHeadersCollapseSeparator;
    private Integer backgroundColorCollapseHeaderSeparator;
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
     * Returns a color resource ID rather than a color value, so a value set here should take the
     * same form as the default.
     */
    public Integer getBackgroundColorCollapseHeaders() {
        return backgroundColorCollapseHeaders == null ? R.color.color_fondo_cabecera : backgroundColorCollapseHeaders;
    }

    /**
     * Setters store the value as given, with no check that it names a resource of the expected
     * type.
     */
    public void setBackgroundColorCollapseHeaders(Integer backgroundColorCollapseHeaders) {
        this.backgroundColorCollapseHeaders = backgroundColorCollapseHeaders;
    }

    public Integer getTextColorCollapseHeaders() {
        return textColorCollapseHeaders == null ? R.color.color_texto_cabecera : textColorCollapseHeaders;
    }

    public void setTextColorCollapseHeaders(Integer textColorCollapseHeaders) {
        this.textColorCollapseHeaders = textColorCollapseHeaders;
    }

    /**
     * Header and content text sizes both default to the size_text_toolbar dimen, so the two match
     * unless one of them is set.
     */
    public Integer getTextSizeCollapseHeaders() {
        return textSizeCollapseHeaders == null ? R.dimen.size_text_toolbar : textSizeCollapseHeaders;
    }

    public void setTextSizeCollapseHeaders(Integer textSizeCollapseHeaders) {
        this.textSizeCollapseHeaders = textSizeCollapseHeaders;
    }

    /**
     * Font resource ID; the content font has the same robotomedium default, so unset headers and
     * content share one typeface.
     */
    public Integer getTextFontCollapseHeaders() {
        return textFontCollapseHeaders == null ? R.font.robotomedium : textFontCollapseHeaders;
    }

    public void setTextFontCollapseHeaders(Integer textFontCollapseHeaders) {
        this.textFontCollapseHeaders = textFontCollapseHeaders;
    }

    /**
     * Gravity flag, not a resource; headers default to Gravity.CENTER_VERTICAL while content
     * defaults to Gravity.LEFT.
     */
    public Integer getTextGravityCollapseHeaders() {
        return textGravityCollapseHeaders == null ? Gravity.CENTER_VERTICAL : textGravityCollapseHeaders;
    }

    public void setTextGravityCollapseHeaders(Integer textGravityCollapseHeaders) {
        this.textGravityCollapseHeaders = textGravityCollapseHeaders;
    }

    /**
     * Returns a dimen resource ID, not a pixel size.
     */
    public Integer getHeightCollapseHeaders() {
        return heightCollapseHeaders == null ? R.dimen.alto_cabecera : heightCollapseHeaders;
    }

    public void setHeightCollapseHeaders(Integer heightCollapseHeaders) {
        this.heightCollapseHeaders = heightCollapseHeaders;
    }

    /**
     * All eight padding getters, four for headers and four for content, fall back to the same
     * padding_contenido dimen; editing that resource changes every unset padding at once, and
     * setting one side overrides only that side.
     */
    public Integer getPaddingLeftCollapseHeaders() {
        return paddingLeftCollapseHeaders == null ? R.dimen.padding_contenido : paddingLeftCollapseHeaders;
    }

    public void setPaddingLeftCollapseHeaders(Integer paddingLeftCollapseHeaders) {
        this.paddingLeftCollapseHeaders = paddingLeftCollapseHeaders;
    }

    public Integer getPaddingRightCollapseHeaders() {
        return paddingRightCollapseHeaders == null ? R.dimen.padding_contenido : paddingRightCollapseHeaders;
    }

    public void setPaddingRightCollapseHeaders(Integer paddingRightCollapseHeaders) {
        this.paddingRightCollapseHeaders = paddingRightCollapseHeaders;
    }

    public Integer getPaddingTopCollapseHeaders() {
        return paddingTopCollapseHeaders == null ? R.dimen.padding_contenido : paddingTopCollapseHeaders;
    }

    public void setPaddingTopCollapseHeaders(Integer paddingTopCollapseHeaders) {
        this.paddingTopCollapseHeaders = paddingTopCollapseHeaders;
    }

    public Integer getPaddingBottomCollapseHeaders() {
        return paddingBottomCollapseHeaders == null ? R.dimen.padding_contenido : paddingBottomCollapseHeaders;
    }

    public void setPaddingBottomCollapseHeaders(Integer paddingBottomCollapseHeaders) {
        this.paddingBottomCollapseHeaders = paddingBottomCollapseHeaders;
    }

    /**
     * Separator height and color form a pair: alto_division_cabecera is a dimen ID and
     * color_fondo_division is a color ID.
     */
    public Integer getHeightHeadersCollapseSeparator() {
        return heightHeadersCollapseSeparator == null ? R.dimen.alto_division_cabecera : heightHeadersCollapseSeparator;
    }

    public void setHeightHeadersCollapseSeparator(Integer heightHeadersCollapseSeparator) {
        this.heightHeadersCollapseSeparator = heightHeadersCollapseSeparator;
    }

    public Integer getBackgroundColorCollapseHeaderSeparator() {
        return backgroundColorCollapseHeaderSeparator == null ? R.color.color_fondo_division : backgroundColorCollapseHeaderSeparator;
    }

    public void setBackgroundColorCollapseHeaderSeparator(Integer backgroundColorCollapseHeaderSeparator) {
        this.backgroundColorCollapseHeaderSeparator = backgroundColorCollapseHeaderSeparator;
    }

    /**
     * Content background and text colors default to their own color resources, separate from the
     * header ones, so editing one group's resource leaves the other unchanged.
     */
    public Integer getBackgroundColorCollapseContent() {
        return backgroundColorCollapseContent == null ? R.color.color_fondo_contenido : backgroundColorCollapseContent;
    }

    public void setBackgroundColorCollapseContent(Integer backgroundColorCollapseContent) {
        this.backgroundColorCollapseContent = backgroundColorCollapseContent;
    }

    public Integer getTextColorCollapseContent() {
        return textColorCollapseContent == null ? R.color.color_texto_contenido : textColorCollapseContent;
    }

    public void setTextColorCollapseContent(Integer textColorCollapseContent) {
        this.textColorCollapseContent = textColorCollapseContent;
    }

    /**
     * Same default dimen as getTextSizeCollapseHeaders; set this to size content text apart from
     * the headers.
     */
    public Integer getTextSizeCollapseContent() {
        return textSizeCollapseContent == null ? R.dimen.size_text_toolbar : textSizeCollapseContent;
    }

    public void setTextSizeCollapseContent(Integer textSizeCollapseContent) {
        this.textSizeCollapseContent = textSizeCollapseContent;
    }

    public Integer getTextFontCollapseContent() {
        return textFontCollapseContent == null ? R.font.robotomedium : textFontCollapseContent;
    }

    public void setTextFontCollapseContent(Integer textFontCollapseContent) {
        this.textFontCollapseContent = textFontCollapseContent;
    }

    /**
     * Defaults to Gravity.LEFT, which unlike Gravity.START does not flip in right-to-left layouts.
     */
    public Integer getTextGravityCollapseContent() {
        return textGravityCollapseContent == null ? Gravity.LEFT : textGravityCollapseContent;
    }

    public void setTextGravityCollapseContent(Integer textGravityCollapseContent) {
        this.textGravityCollapseContent = textGravityCollapseContent;
    }

    public Integer getPaddingLeftCollapseContent() {
        return paddingLeftCollapseContent == null ? R.dimen.padding_contenido : paddingLeftCollapseContent;
    }

    public void setPaddingLeftCollapseContent(Integer paddingLeftCollapseContent) {
        this.paddingLeftCollapseContent = paddingLeftCollapseContent;
    }

    public Integer getPaddingRightCollapseContent() {
        return paddingRightCollapseContent == null ? R.dimen.padding_contenido : paddingRightCollapseContent;
    }

    public void setPaddingRightCollapseContent(Integer paddingRightCollapseContent) {
        this.paddingRightCollapseContent = paddingRightCollapseContent;
    }

    public Integer getPaddingTopCollapseContent() {
        return paddingTopCollapseContent == null ? R.dimen.padding_contenido : paddingTopCollapseContent;
    }

    public void setPaddingTopCollapseContent(Integer paddingTopCollapseContent) {
        this.paddingTopCollapseContent = paddingTopCollapseContent;
    }

    public Integer getPaddingBottomCollapseContent() {
        return paddingBottomCollapseContent == null ? R.dimen.padding_contenido : paddingBottomCollapseContent;
    }

    /**
     * Passing null returns this side to the shared padding_contenido default.
     */
    public void setPaddingBottomCollapseContent(Integer paddingBottomCollapseContent) {
        this.paddingBottomCollapseContent = paddingBottomCollapseContent;
    }
}
