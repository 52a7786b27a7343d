package com.fennebex.rgpd.Comunication;

import com.fennebex.rgpd.Objetos.TextoLegal;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Servicios REST.
 *
 */
public interface ApiMethods {
    //Cabezeras necesarias para el funcionamiento de la API.

    /**
     * La cabecera "Accept" se usa para indicar el tipo de datos que el servidor va a devolver: en este caso JSON.
     */
    String HEADER_ACCEPT = "Accept: application/json";

    /**
     * La cabecera "Content-Type" indica que los datos se envían como formulario codificado en la URL.
     */
    String HEADER_CONTENT_TYPE = "Content-Type: application/x-www-form-urlencoded";

    /**
     * Servicios REST principales.
     */
    interface RaizApi {

        /**
         * Servicios REST normales.
         */
        interface Normal {

            /**
             * GET
             */
            interface Get {

                /**
                 * Consulta los textos legales que el usuario tiene pendientes de aceptar.
                 *
                 * @param codigoUsuario   Código de usuario.
                 * @param aplicacionId    ID de aplicación.
                 * @param idioma          Idioma.
                 * @return La respuesta de la API.
                 */
                @Headers(HEADER_ACCEPT)
                @GET("textos_legales/comprobar_version")
                Call<ArrayList<TextoLegal>> getTextosLegalesAceptables(@Query("codigo_usuario") String codigoUsuario,
                                                                       @Query("aplicacion_id") long aplicacionId,
                                                                       @Query("idioma") String idioma);

                /**
                 * Consulta los textos legales de la aplicación en el idioma correspondiente.
                 *
                 * @param aplicacionId   ID de aplicación.
                 * @param idioma         Idioma.
                 * @return La respuesta de la API.
                 */
                @Headers(HEADER_ACCEPT)
                @GET("textos_legales/obtener_textos")
                Call<ArrayList<TextoLegal>> getTodosLosTextosLegales(@Query("aplicacion_id") long aplicacionId,
                                                                     @Query("idioma") String idioma);
            }

            /**
             * POST
             */
            interface Post {

                /**
                 * Acepta las versiones de los textos legales para el usuario.
                 *
                 * @param codigoUsuario   Código de usuario.
                 * @param aplicacionId    ID de aplicación.
                 * @param campos          Campos adicionales del formulario.
                 * @return La respuesta de la API.
                 */
                @Headers(HEADER_ACCEPT)
                @FormUrlEncoded
                @POST("textos_legales/aceptar_versiones")
                Call<Void> aceptarVersiones(@Field("codigo_usuario") String codigoUsuario,
                                            @Field("aplicacion_id") long aplicacionId,
                                            @FieldMap Map<String, String> campos);
            }
        }
    }
}
