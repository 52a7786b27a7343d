/*
 * Models one legal text with its plain and HTML bodies, version, document type id and name, and an
 * acceptable flag. It can be filled from an org.json JSONObject through the first constructor, by
 * Gson through the @SerializedName names and the empty constructor, or directly through the
 * five-argument constructor. The same TAG_ constants serve as both the JSONObject keys and the
 * Gson names, so both paths read identical keys.
 */
package com.fennebex.rgpd.Objetos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TextoLegal implements Serializable {

    public static final String TAG_TEXTO = "texto";
    public static final String TAG_VERSION="version";
    public static final String TAG_TIPO_DOCUMENTO_ID="tipo_documento_id";
    public static final String TAG_TIPO_DOCUMENTO_NOMBRE="tipo_documento_nombre";
    public static final String TAG_TEXTO_HTML = "texto_html";
    public static final String TAG_ACEPTABLE = "aceptable";

    @SerializedName(TAG_TEXTO_HTML)
    private String textoHtml;

    @SerializedName(TAG_TEXTO)
    private String texto;

    @SerializedName(TAG_VERSION)
    private String version;

    /**
     * As a primitive long, this field stays 0 when Gson input lacks the key.
     */
    @SerializedName(TAG_TIPO_DOCUMENTO_ID)
    private long tipoDocumentoId;

    @SerializedName(TAG_TIPO_DOCUMENTO_NOMBRE)
    private String nombre;

    @SerializedName(TAG_ACEPTABLE)
    private boolean aceptable;

    /**
     * Being transient, this flag is left out of both Java serialization and Gson, so a
     * deserialized copy always starts false.
     */
    private transient boolean abiertoRespuesta=false;

    /**
     * Missing keys do not throw: optString yields an empty string, optLong 0 and optBoolean false,
     * so an object holding only "texto" gives tipoDocumentoId 0 and aceptable false.
     */
    public TextoLegal(JSONObject object) throws JSONException {
        this.setTextoHtml(object.optString(TAG_TEXTO_HTML));
        this.setNombre(object.optString(TAG_TIPO_DOCUMENTO_NOMBRE));
        this.setTexto(object.optString(TAG_TEXTO));
        this.setTipoDocumentoId(object.optLong(TAG_TIPO_DOCUMENTO_ID));
        this.setVersion(object.optString(TAG_VERSION));
        this.setAceptable(object.optBoolean(TAG_ACEPTABLE));
    }

    public TextoLegal(){ }

    /**
     * aceptable is not a parameter, so objects built this way keep its default of false.
     */
    public TextoLegal(String texto, String textoHtml, String version, long tipoDocumentoId, String nombre) {
        this.texto = texto;
        this.textoHtml = textoHtml;
        this.version = version;
        this.tipoDocumentoId = tipoDocumentoId;
        this.nombre = nombre;
    }

    public boolean isAbiertoRespuesta() {
        return abiertoRespuesta;
    }

    public void setAbiertoRespuesta(boolean abiertoRespuesta) {
        this.abiertoRespuesta = abiertoRespuesta;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getTipoDocumentoId() {
        return tipoDocumentoId;
    }

    public void setTipoDocumentoId(long tipoDocumentoId) {
        this.tipoDocumentoId = tipoDocumentoId;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isAceptable() {
        return aceptable;
    }

    public void setAceptable(boolean aceptable) {
        this.aceptable = aceptable;
    }

    public String getTextoHtml() {
        return textoHtml;
    }

    public void setTextoHtml(String textoHtml) {
        this.textoHtml = textoHtml;
    }
}
