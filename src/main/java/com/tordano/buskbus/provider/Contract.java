package com.tordano.buskbus.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.List;

/**
 * Constants shared by the content provider and its callers. Every CONTENT_URI is built under
 * BASE_CONTENT_URI, so its authority must match the one the provider registers. Each builder has a
 * getter that parses the same key segment back out of the URI.
 */
public class Contract {

	/**
	 * Flag para identificar cada uno de los objetos
	 * de aplicacion en la URI
	 */
	private static final String PATH_LINEAS = "lineas";
    /**
     * Each path constant becomes the first segment after the authority in one table's CONTENT_URI.
     * Changing one changes every URI built for that table.
     */
    private static final String PATH_TRAYECTOS = "trayectos";
    private static final String PATH_PUNTOS_ITINERARIO = "puntos_itinerario";
    private static final String PATH_PARADAS = "paradas";
    private static final String PATH_CALENDARIO = "calendario";
    private static final String PATH_TIPO_DIA = "tipo_dia";
    private static final String PATH_FAVORITOS = "favoritos";
    /**
     * Public so that code outside this class can build or match these paths directly.
     */
    public static final String PATH_MODELOS_SERVICIOS_CABECERA = "modelo_servicio_cabecera";
    public static final String PATH_MODELOS_SERVICIOS_DETALLES = "modelo_servicio_detalle";

    /**
     * URI base del proveedor de contenido de la app
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://buskbusandroidBaza");

    /**
     * Indica si la URI lleva el parametro caller_is_syncadapter a "true"
     */
    public static boolean hasCallerIsSyncAdapterParameter(Uri uri) {
        // TextUtils.equals treats a missing parameter (null) as unequal, so an absent parameter
        // gives false. Only the exact lowercase text "true" counts; "TRUE" or "1" does not.
        return TextUtils.equals("true",
                uri.getQueryParameter("caller_is_syncadapter"));
    }

    /**
     * Creacion del contrato de las Cabeceras del Modelo de Servicio.
     * Contiene las columnas aplicadas a la tabla
     * KEY_MODELO_SERVICIO_CABECERA_ID(#) = ID del modelo del servicio de cabecera para el que se quiere la información.
     * KEY_CODIGO(#) = código del modelo de servicio de cabecera
     * KEY_LINEA_ID(#) = ID de la línea para la que se aplica dicho modelo
     * KEY_FECHA_ALTA_CABECERA = Fecha de alta de la cabecera del modelo de servicio
     * KEY_FECHA_BAJA_CABECERA = Fecha de baja de la cabecera del modelo de servicio
     * KEY_DIAS = días del modelo de servicio de cabecera
     * KEY_DESCRIPCION = descripción del modelo de servicio de cabecera
     */
    interface ModeloServicioCabeceraColumns {
        String MODELO_SERVICIO_CABECERA_ID = "modelo_servicio_cabecera_id";
        String CODIGO = "codigo";
        String LINEA_ID = "id_linea";
        String FECHA_ALTA = "fecha_alta_cabecera";
        String FECHA_BAJA = "fecha_baja_cabecera";
        String DIAS = "dias";
        String DESCRIPCION = "descripcion";
    }

    /**
     * Creacion del contrato de los Modelos del Servicio.
     * Contiene las columnas aplicadas a la tabla
     * KEY_MODELO_SERVICIO_CABECERA_ID = ID de la cabecera a la que pertenece el detalle del modelo del servicio
     * KEY_MODELO_SERVICIO_DETALLE_ID = ID del modelo del servicio de detalle para el que se quiere la información
     * KEY_HORA_INICIO = hora en que se realiza el modelo de servicio detalle
     * KEY_CODIGO_TRAYECTO = código del trayecto para el que se aplica
     * KEY_SERVICIO_AUTOBUS(#) = código del servicio de autobús en el que está incluido el detalle del modelo de servicio
     */
    interface ModeloServicioDetalleColumns {
        /**
         * The same name as the cabecera table's id column. A query joining both tables must
         * qualify it with the table name.
         */
        String MODELO_SERVICIO_CABECERA_ID = "modelo_servicio_cabecera_id";
        String MODELO_SERVICIO_DETALLE_ID = "modelo_servicio_detalle_id";
        String HORA_INICIO = "hora_inicio";
        String CODIGO_TRAYECTO = "codigo_trayecto";
        String SERVICIO_AUTOBUS = "servicio_autobus";
    }

    /**
     * Creacion del contrato de las Lineas
     * Contiene las columnas aplicadas a la tabla
     * KEY_LINEA_ID() = ID de la línea para la que se quiere la información
     * KEY_CODIGO() = código de la línea
     * KEY_NOMBRE() =	nombre de la línea
     * KEY_CODIGO_PANEL() = código de línea para el panel de autobuses
     * KEY_TIPO() =	tipo de línea
     * KEY_COLOR_FONDO = color de fondo del cartel con que se identifica la línea
     * KEY_COLOR_TEXTO = color del texto en el cartel
     * KEY_CODIGO_EMPRESA() = código de la empresa de la línea
     * KEY_FECHA_ALTA = Fecha de alta de la línea
     * KEY_FECHA_BAJA = Fecha de baja de la línea
     * KEY_VERSION
     */

    interface LineasColumns {
        /**
         * Lineas keys its id as "linea_id", while Trayectos and the cabecera table refer to a line
         * through "id_linea". A join must name each side explicitly.
         */
        String LINEA_ID = "linea_id";
        String CODIGO = "codigo";
        String NOMBRE = "nombre";
        String CODIGO_PANEL = "codigo_panel";
        String TIPO = "tipo";
        String COLOR_FONDO = "color_fondo";
        String COLOR_TEXTO = "color_texto";
        String CODIGO_EMPRESA = "codigo_empresa";
        String FECHA_ALTA = "fecha_alta";
        String FECHA_BAJA = "fecha_baja";
    }

    /**
     * Creacion del contrato de los Trayectos
     * Contiene las columnas aplicadas a la tabla
     * KEY_TRAYECTO_ID() = ID del trayecto para el que se quiere la información
     * KEY_CODIGO() = código del trayecto
     * KEY_DESCRIPCION() = descripción del trayecto
     * KEY_LINEA_ID = ID de la línea a la que pertenece el trayecto
     * KEY_FECHA_ALTA = Fecha de alta del trayecto
     * KEY_FECHA_BAJA = Fecha de baja del trayecto
     * KEY_VERSION
     */
    interface TrayectosColumns {
        String TRAYECTO_ID = "id_trayecto";
        String CODIGO = "codigo";
        String DESCRIPCION = "descripcion";
        String LINEA_ID = "id_linea";
        String FECHA_ALTA = "fecha_alta";
        String FECHA_BAJA = "fecha_baja";
    }

    /**
     * Creacion del contrato de los Puntos del Itinerario.
     * Contiene las columnas aplicadas a la tabla
     * KEY_PUNTO_ID = ID del punto del itinerario para el que se quiere la información
     * KEY_PARADA_ID(#) = ID de la Parada en el itinerario que se quiere conocer
     * KEY_PARADA_CODIGO	= Código de Parada en el itinerario que se quiere conocer
     * KEY_TRAYECTO_ID(#) = ID del trayecto que pasa por esta parada
     * KEY_ORDEN = orden del punto de paso por la parada en el trayecto
     * KEY_TIEMPO_ORIGEN = tiempo respecto a la parada de origen del paso por la parada
     * KEY_DISTANCIA_ORIGEN = distancia respecto a la parada de origen del paso por la parada
     * KEY_LATITUD = latitud de la parada
     * KEY_LONGITUD() = longitud de la parada
     * KEY_VERSION
     */
    interface PuntosItinerarioColumns {
        String PUNTO_ID = "id_punto";
        /**
         * "idparada" differs from the "id_parada" used by Paradas and Favoritos, so a join cannot
         * rely on matching names.
         */
        String PARADA_ID = "idparada";
        String PARADA_CODIGO = "codigo_parada";
        String TRAYECTO_ID = "id_trayecto";
        String ORDEN = "orden";
        String TIEMPO_ORIGEN = "tiempo_origen";
        String DISTANCIA_ORIGEN = "distancia_origen";
        /**
         * The same names as the Paradas coordinate columns. Qualify them when both tables are in
         * one query.
         */
        String LATITUD = "latitud";
        String LONGITUD = "longitud";
    }

    /**
     * Creacion del contrato de las Paradas
     * Contiene las columnas aplicadas a la tabla
     * KEY_PARADA_ID() = ID de la parada para la que se quiere la información
     * KEY_CODIGO() = código de la parada
     * KEY_NOMBRE_CORTO() = nombre corto de la parada
     * KEY_NOMBRE_LARGO() = nombre largo de la parada
     * KEY_LATITUD() = latitud de ubicación de la parada
     * KEY_LONGITUD() = longitud de ubicación de la parada
     * KEY_CODIGO_EMPRESA() = código de la empresa de la parada
     * KEY_FECHA_ALTA = Fecha de alta de la parada
     * KEY_FECHA_BAJA = Fecha de baja de la parada
     * KEY_VERSION
     */
    interface ParadasColumns {
        /**
         * The same name as Favoritos.PARADA_ID, so a join of the two tables sees one name for both
         * sides.
         */
        String PARADA_ID = "id_parada";
        String CODIGO = "codigo";
        String NOMBRE_CORTO = "nombre_corto";
        String NOMBRE_LARGO = "nombre_largo";
        String LATITUD = "latitud";
        String LONGITUD = "longitud";
        String CODIGO_EMPRESA = "codigo_empresa";
        String FECHA_ALTA = "fecha_alta";
        String FECHA_BAJA = "fecha_baja";
    }

    /**
     * Creacion del contrato de los calendarios
     * Contiene las columnas aplicadas a la tabla
     * KEY_REGISTRO_CALENDARIO_ID() = ID del registro del Calendario para el que se quiere la información
     * KEY_FECHA() = Fecha del registro del Calendario para el que se quiere la información
     * KEY_TIPO_DIA_ID() = ID del tipo de día del registro del Calendario para el que se quiere la información
     * KEY_DESCRIPCION() = Descripción del registro del Calendario
     * KEY_CODIGO_TIPO_DIA() = código del tipo de día del registro Calendario para el que se quiere la información
     */
    interface CalendarioColumns {
        /**
         * The Calendario names differ from TipoDia's: "id_tipo_dia" against "tipo_dia_id", and
         * "calendario_codigo_tipo_dia" against "codigo_tipo_dia". A join of the two tables
         * therefore has no duplicate column names.
         */
        String REGISTRO_CALENDARIO_ID = "id_registro_calendario";
        String FECHA = "fecha_calendario";
        String TIPO_DIA_ID = "id_tipo_dia";
        String DESCRIPCION = "descripcion_calendario";
        String CODIGO_TIPO_DIA = "calendario_codigo_tipo_dia";
    }

    /**
     * Creacion del contrato de los tipos de Dias
     * Contiene las columnas aplicadas a la tabla
     *              * KEY_TIPO_DIA_ID() = ID del tipo de día para el que se quiere la información
     *              * KEY_DESCRIPCION() = Descripción del tipo de día
     *              * KEY_CODIGO_TIPO_DIA() = código del tipo de día
     *
     */
    interface TipoDiaColumns {
        String TIPO_DIA_ID = "tipo_dia_id";
        String DESCRIPCION = "descripcion_tipo_dia";
        String CODIGO_TIPO_DIA = "codigo_tipo_dia";
    }

    /**
     * Creacion del contrato de las Paradas Favoritas
     * Contiene las columnas aplicadas a la tabla
     *             KEY_PARADA_ID(#) = ID de la Parada de la que se quiere obtener la información
     *
     */
    interface FavoritoColumns {
        String PARADA_ID = "id_parada";
   }

    /**
     * Creacion del contrato de Columnas de Sincronizacion
     */
    interface SyncColumns {
        /**
         * Every table class implements this interface, so each gets a "version" column name
         * alongside BaseColumns' _ID and _COUNT.
         */
        String VERSION = "version";
    }


    /**
     * Modelo de Servicio Cabecera Implementada para la BBDD
     */
    public static class ModelosServicioCabeceras implements ModeloServicioCabeceraColumns,
            BaseColumns,SyncColumns {

        /**
         * appendPath percent-encodes each value. A value containing "/" therefore stays one
         * segment and comes back decoded from getPathSegments.
         */
        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_MODELOS_SERVICIOS_CABECERA).build();

        /**
         * "vnd.android.cursor.dir/" marks a collection and "vnd.android.cursor.item/" a single
         * row. These are the two MIME forms ContentProvider.getType reports.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex." + PATH_MODELOS_SERVICIOS_CABECERA;

        /**
         * An SQL expression, not a stored column. Used as a projection entry it returns the row
         * count, and the cursor column is named "count(*)".
         */
        public static final String NUM_MODELOS_SERVICIOS_DETALLES = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex." + PATH_MODELOS_SERVICIOS_CABECERA;

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = MODELO_SERVICIO_CABECERA_ID + " ASC";

        public static Uri buildModelosServiciosDetallesUri() {
            // Although named for detalles, this returns a URI equal to this class's CONTENT_URI,
            // which is the cabecera collection.
            return CONTENT_URI.buildUpon().build();
        }

        public static Uri buildModelosServiciosCabecerasUriId(String modeloServcabId) {
            // The value follows the "id" key, and getModelosServiciosCabeceraId reads it back from
            // there.
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(modeloServcabId).build();
        }

        public static Uri buildModelosServiciosCabecerasUriIdLinea(String idLinea) {
            // getLineaId returns the value after "linea". It returns null on the id and trayecto
            // URIs.
            return CONTENT_URI.buildUpon().appendPath("linea").appendPath(idLinea).build();
        }

        public static Uri buildModelosServiciosCabecerasUriCodTrayecto(String trayecto) {
            // Read by getModeloServicioCabeceraTrayecto. The other two getters return null for
            // this URI.
            return CONTENT_URI.buildUpon().appendPath("trayecto").appendPath(trayecto).build();
        }

        public static String getModelosServiciosCabeceraId(Uri uri) {
            // Finds the first path segment equal to "id" and returns the one after it, already
            // decoded. A value that is itself the literal "id" is found before a later key. A URI
            // whose last segment is "id" makes get(id+1) throw IndexOutOfBoundsException instead
            // of returning null. All the getters in this file follow this pattern.
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        public static String getLineaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("linea");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        public static String getModeloServicioCabeceraTrayecto(Uri uri) {
            int id = uri.getPathSegments().indexOf("trayecto");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
    }

    /**
     * Modelo de Servicio Detalle Implementada para la BBDD
     */
    public static class ModelosServicioDetalles implements ModeloServicioDetalleColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_MODELOS_SERVICIOS_DETALLES).build();

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex." + PATH_MODELOS_SERVICIOS_DETALLES;

        public static final String NUM_MODELOS_SERVICIOS_DETALLES = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex." + PATH_MODELOS_SERVICIOS_DETALLES;

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = MODELO_SERVICIO_DETALLE_ID + " ASC";

        public static Uri buildModelosServiciosDetallesUri() {
            return CONTENT_URI.buildUpon().build();
        }

        public static Uri buildModelosServiciosDetallesUriIdServicioCabecera(String modeloServiciosCabeceraId) {
            // The key "id_modelo_servicio_cabecera" is a different segment from "id", so
            // getModelosServiciosDetallesId returns null here. Only
            // getModelosServiciosDetallesIdCabecera reads the value.
            return CONTENT_URI.buildUpon().appendPath("id_modelo_servicio_cabecera").appendPath(modeloServiciosCabeceraId).build();
        }

        public static Uri buildModelosServiciosDetallesUriId(String modeloServiciosDetalleId) {
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(modeloServiciosDetalleId).build();
        }

        public static Uri buildModelosServiciosDetallesUriIdTrayectoDia(String trayectoDetalleId,String diaDetalle) {
            // Gives the segments [modelo_servicio_detalle, id_trayecto_detalle, 12, dia_detalle,
            // 5] for trayecto "12" and dia "5". getModelosServiciosDetallesTrayectoID then reads
            // index 2 and getModeloServiciosDetallesDia reads index 4.
            return CONTENT_URI.buildUpon().appendPath("id_trayecto_detalle").appendPath(trayectoDetalleId).appendPath("dia_detalle").appendPath(diaDetalle).build();
        }

        public static Uri buildModelosServiciosDetallesUriIdTrayecto(String trayectoDetalleId) {
            // Has no "dia_detalle" segment, so getModeloServiciosDetallesDia returns null for this
            // URI.
            return CONTENT_URI.buildUpon().appendPath("id_trayecto_detalle").appendPath(trayectoDetalleId).build();
        }

        public static String getModelosServiciosDetallesId(Uri uri) {
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        public static String getModelosServiciosDetallesIdCabecera(Uri uri) {
            int id = uri.getPathSegments().indexOf("id_modelo_servicio_cabecera");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        public static String getModelosServiciosDetallesTrayectoID(Uri uri) {
            int id = uri.getPathSegments().indexOf("id_trayecto_detalle");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        public static String getModeloServiciosDetallesDia(Uri uri) {
            int id = uri.getPathSegments().indexOf("dia_detalle");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
    }


    /**
     * Linea Implementada para la BBDD
     */
    public static class Lineas implements LineasColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_LINEAS).build();

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex." + PATH_LINEAS;

        public static final String NUM_LINEAS = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex." + PATH_LINEAS;

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = LINEA_ID+ " ASC";

        /**
         *Mapeo de la Consulta para Lineas por ID
         **/
        public static final String LINEA_SELECTION = LINEA_ID + " = ?";


        /**
         * Devuelve la URI por defecto de lineas
         */
        public static Uri buildLineaUri() {
            // buildUpon().build() with nothing appended gives a URI equal to CONTENT_URI.
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Devuelve la URI para las lineas
         */
        public static Uri buildLineaUriId(String idLinea) {
            // String.valueOf on a String argument turns null into the four-character text "null".
            // A null id therefore gives a "null" segment instead of failing. Builders without
            // String.valueOf pass their argument straight to appendPath.
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(String.valueOf(idLinea)).build();
        }
        /**
         * Devuelve la URI para la linea Id Parada
         */
        public static Uri buildLineaUriIdParada(String idparada) {
            return CONTENT_URI.buildUpon().appendPath("parada").appendPath(String.valueOf(idparada)).build();
        }
        /**
         * Devuelve la URI para la linea Id Trayecto
         */
        public static Uri buildLineaUriIdTrayecto(String idTrayecto) {
            return CONTENT_URI.buildUpon().appendPath("trayecto").appendPath(String.valueOf(idTrayecto)).build();
        }
        /**
         * Devuelve la URI para la linea por Tipo, Fecha y Dia
         */
        public static Uri buildLineaUriTipo(String tipo, String fecha, String dia) {
            // Keys and values alternate: tipo, value, fecha, value, dia, value. Each getter finds
            // its key and takes the next segment.
            return CONTENT_URI.buildUpon().appendPath("tipo").appendPath(String.valueOf(tipo))
                    .appendPath("fecha").appendPath(String.valueOf(fecha))
                    .appendPath("dia").appendPath(String.valueOf(dia)).build();
        }
        /**
         * Devuelve la URI para la linea Fecha y Dia
         */
        public static Uri buildLineaUri(String fecha, String dia) {
            // Has no "tipo" segment, so getLineaTipo returns null. fecha and dia sit at indexes 2
            // and 4, where buildLineaUriTipo puts them at 4 and 6; the getters search by key, so
            // both layouts work.
            return CONTENT_URI.buildUpon().appendPath("fecha").appendPath(String.valueOf(fecha)).appendPath("dia").appendPath(String.valueOf(dia)).build();
        }
        /**
         * Devuelve la URI para la linea Codigo Parada , Fecha y Dia
         */
        public static Uri buildLineaUriCodigoParada(String codigoParada, String fecha, String dia) {
            // indexOf compares whole segments, so "codigo_parada" never matches "parada", and
            // getParadaId returns null for this URI. The fecha and dia segments are read by the
            // same getters as in buildLineaUriTipo.
            return CONTENT_URI.buildUpon().appendPath("codigo_parada").appendPath(String.valueOf(codigoParada))
                    .appendPath("fecha").appendPath(String.valueOf(fecha))
                    .appendPath("dia").appendPath(String.valueOf(dia)).build();
        }
        /**
         * Devuelve los datos de tipo String de la URI para las lineas
         */
        public static String getLineaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve el id de la parada de tipo String de la URI
         */
        public static String getParadaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("parada");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve el tipo de linea de tipo String de la URI
         */
        public static String getLineaTipo(Uri uri) {
            int id = uri.getPathSegments().indexOf("tipo");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve la fecha de tipo String de la URI
         */
        public static String getFecha(Uri uri) {
            // Takes the first "fecha" segment, which can be a value. For example,
            // buildLineaUriTipo("fecha", "20", "3") gives [lineas, tipo, fecha, fecha, 20, dia,
            // 3], so indexOf returns 2 and this method returns "fecha", not "20". Values must not
            // equal a key word.
            int id = uri.getPathSegments().indexOf("fecha");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve el id del trayecto de tipo String de la URI
         */
        public static String getTrayectoId(Uri uri) {
            int id = uri.getPathSegments().indexOf("trayecto");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve el dia de tipo String de la URI
         */
        public static String getDia(Uri uri) {
            int id = uri.getPathSegments().indexOf("dia");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        /**
         * Devuelve el codigo de la parada de tipo String de la URI
         */
        public static String getParadaCodigo(Uri uri) {
            int id = uri.getPathSegments().indexOf("codigo_parada");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        /**
         * Devuelve la fecha de tipo String de la URI
         */
        public static String getLineaFecha(Uri uri) {
            // Reads the same "fecha" segment as getFecha, so the two always return the same value
            // for a given URI.
            int id = uri.getPathSegments().indexOf("fecha");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve el dia de tipo String de la URI
         */
        public static String getLineaDia(Uri uri) {
            // Reads the same "dia" segment as getDia, so the two always return the same value for
            // a given URI.
            int id = uri.getPathSegments().indexOf("dia");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
  }


    /*CONTRATO TRAYECTOS */
    public static class Trayectos implements TrayectosColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_TRAYECTOS).build();

        /**
         * A literal suffix, not built from PATH_TRAYECTOS ("trayecto" against "trayectos"), so
         * renaming the path leaves this type unchanged.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex.trayecto";

        public static final String NUM_TRAYECTOS = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex.trayecto";

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = TRAYECTO_ID + " ASC";

        /**
         * Devuelve la URI por defecto de trayectos
         */
        public static Uri buildTrayectoUri() {
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Devuelve la URI para trayectos
         */
        public static Uri buildTrayectoUriId(String idTrayecto) {
            // The argument goes straight to appendPath, without String.valueOf.
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(idTrayecto).build();
        }
        /**
         * Devuelve la URI trayectos por idPunto
         */
        public static Uri buildTrayectoUriIdPunto(String idPunto) {
            // Read by getPuntoId. getTrayectoId, which looks for "id", returns null for this URI.
            return CONTENT_URI.buildUpon().appendPath("punto").appendPath(idPunto).build();
        }

        /**
         * Devuelve la URI trayectos por idLinea
         */
        public static Uri buildTrayectoUriIdLinea(String idLinea) {
            return CONTENT_URI.buildUpon().appendPath("linea").appendPath(idLinea).build();
        }

        /**
         * Devuelve la URI trayectos por idParada
         */
        public static Uri buildTrayectoUriIdParada(String idParada) {
            // Read by getParadaId. getLineaId returns null for this URI.
            return CONTENT_URI.buildUpon().appendPath("parada").appendPath(idParada).build();
        }
        /**
         * Devuelve los datos de tipo String de la URI a trayectos
         */
        public static String getTrayectoId(Uri uri) {
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        /**
         * Devuelve los datos de tipo String de la URI a trayectos
         */
        public static String getLineaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("linea");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve los datos de tipo String de la URI a trayectos
         */
        public static String getParadaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("parada");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve los datos de tipo String de la URI a trayectos
         */
        public static String getPuntoId(Uri uri) {
            int id = uri.getPathSegments().indexOf("punto");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
     }


    /*CONTRATO Puntos Itinerario */
    public static class PuntosItinerario implements PuntosItinerarioColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_PUNTOS_ITINERARIO).build();

        /**
         * A literal suffix, not built from PATH_PUNTOS_ITINERARIO, so renaming the path leaves
         * this type unchanged.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex.punto_itinerario";

        public static final String NUM_PUNTOS = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex.punto_itinerario";

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = PUNTO_ID + " ASC";

        /**
         * Devuelve la URI por defecto de puntos del itinerario
         */
        public static Uri buildPuntoUri() {
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Devuelve la URI para puntos del itinerario
         */
        public static Uri buildPuntoUriId(String idPuntoItinerario) {
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(idPuntoItinerario).build();
        }

        /**
         * Devuelve la URI puntos itinerario por idTrayecto
         */
        public static Uri buildPuntoUriIdTrayecto(String idTrayecto) {
            // Read by getTrayectoId. The key is "trayecto", not "id", so getPuntoId returns null.
            return CONTENT_URI.buildUpon().appendPath("trayecto").appendPath(idTrayecto).build();
        }

        /**
         * Devuelve la URI puntos itinerario por idParada
         */
        public static Uri buildPuntoUriIdParada(String idParada) {
            return CONTENT_URI.buildUpon().appendPath("parada").appendPath(idParada).build();
        }

        /**
         * Devuelve la URI puntos itinerario por LineaId
         */
        public static Uri buildPuntoUriIdLinea(String idLinea) {
            // Read by getLineaId. Each of the four keys yields one filter value, and the getters
            // for the other keys return null.
            return CONTENT_URI.buildUpon().appendPath("linea").appendPath(idLinea).build();
        }
        /**
         * Devuelve los datos de tipo String de la URI puntos itinerario
         */
        public static String getPuntoId(Uri uri) {
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve los datos de tipo String de la URI puntos itinerario por idLinea
         */
        public static String getLineaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("linea");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve los datos de tipo String de la URI puntos itinerario por IdParada
         */
        public static String getParadaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("parada");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve los datos de tipo String de la URI puntos itinerario por idTrayecto
         */
        public static String getTrayectoId(Uri uri) {
            int id = uri.getPathSegments().indexOf("trayecto");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

    }

    /*CONTRATO Paradas */
    public static class Paradas implements ParadasColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_PARADAS).build();

        /**
         * A literal suffix, not built from PATH_PARADAS, so renaming the path leaves this type
         * unchanged.
         */
        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex.parada";

        public static final String NUM_PARADAS = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex.parada";

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = PARADA_ID + " ASC";

        /**
         * Devuelve la URI por defecto de paradas
         */
        public static Uri buildParadaUri() {
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Devuelve la URI paradas por fecha
         */
        public static Uri buildParadaFechaUri(String fecha) {
            // Read by getFecha. Values equal to a key word such as "fecha" or "id" are found as
            // keys by the getters.
            return CONTENT_URI.buildUpon().appendPath("fecha").appendPath(fecha).build();
        }

        /**
         * Devuelve la URI paradas filtradas
         */
        public static Uri buildParadaFiltroUri(String filtro) {
            // The filter text is stored as one encoded segment. Spaces or "/" come back unchanged
            // from getFiltro.
            return CONTENT_URI.buildUpon().appendPath("filtro").appendPath(filtro).build();
        }

        /**
         * Devuelve la URI para paradas
         */
        public static Uri buildParadaUriId(String idParada) {
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(idParada).build();
        }
        /**
         * Devuelve la URI para paradas
         */
        public static Uri buildParadaUriIdPunto(String idPunto) {
            return CONTENT_URI.buildUpon().appendPath("punto").appendPath(idPunto).build();
        }

        /**
         * Devuelve la URI para paradas
         */
        public static Uri buildParadaUriLineaId(String codLinea) {
            // The parameter is named codLinea but goes under the same "linea" key that getLineaId
            // reads.
            return CONTENT_URI.buildUpon().appendPath("linea").appendPath(codLinea).build();
        }
        /**
         * Devuelve la URI para paradas
         */
        public static Uri buildParadaUriTrayectoId(String idTrayecto) {
            return CONTENT_URI.buildUpon().appendPath("trayecto").appendPath(idTrayecto).build();
        }
        /**
         * Devuelve la URI para paradas codigo ID para búsqueda
         */
        public static Uri buildParadaUriCodigo(String codigo) {
            // The key is "codigo_id". Only getCodigo looks for it, and getParadaId's exact match
            // on "id" never hits it.
            return CONTENT_URI.buildUpon().appendPath("codigo_id").appendPath(codigo).build();
        }

        /**
         * Devuelve los datos de tipo String de la URI a paradas
         */
        public static String getParadaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve los datos de tipo String de la URI a paradas
         */
        public static String getLineaId(Uri uri) {
            int id = uri.getPathSegments().indexOf("linea");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve el idPunto de la URI a paradas
         */
        public static String getPuntoId(Uri uri) {
            int id = uri.getPathSegments().indexOf("punto");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve los datos de tipo String de la URI a paradas
         */
        public static String getTrayectoId(Uri uri) {
            int id = uri.getPathSegments().indexOf("trayecto");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
        /**
         * Devuelve el código de tipo String de la URI a paradas
         */
        public static String getCodigo(Uri uri) {
            int id = uri.getPathSegments().indexOf("codigo_id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        /**
         * Devuelve el filtro de tipo String de la URI a paradas
         */
        public static String getFiltro(Uri uri) {
            // Finds the first "filtro" segment. A URI ending in "filtro" throws
            // IndexOutOfBoundsException.
            int filtro = uri.getPathSegments().indexOf("filtro");
            if(filtro != -1){
                return uri.getPathSegments().get(filtro+1);
            }
            return null;
        }
        /**
         * Devuelve la fecha de tipo String de la URI a paradas
         */
        public static String getFecha(Uri uri) {
            int filtro = uri.getPathSegments().indexOf("fecha");
            if(filtro != -1){
                return uri.getPathSegments().get(filtro+1);
            }
            return null;
        }
     }


    /*CONTRATO CALENDARIO */
    public static class Calendario implements CalendarioColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_CALENDARIO).build();

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex." + PATH_CALENDARIO;

        public static final String NUM_CALENDARIOS = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex." + PATH_CALENDARIO;

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = REGISTRO_CALENDARIO_ID + " ASC";

        /**
         *Mapeo de la Consulta para el calendario por ID
         **/
        public static final String CALENDARIO_SELECTION = REGISTRO_CALENDARIO_ID + " = ?";

        /**
         * Devuelve la URI por defecto del calendario
         */
        public static Uri buildCalendarioUri() {
            return CONTENT_URI.buildUpon().build();
        }
        /**
         * Devuelve los calendarios
         */
        public static Uri buildCalendarioUriId(String idRegistroCalendario) {
            // String.valueOf makes a null id the segment "null".
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(String.valueOf(idRegistroCalendario)).build();
        }
        /**
         * Devuelve los registros calendario por Fecha
         */
        public static Uri buildCalendarioUriFecha(String fechaCalendario) {
            // Read back by getCalendarioFecha. A value equal to "id" would be found by
            // getCalendarioId.
            return CONTENT_URI.buildUpon().appendPath("fecha").appendPath(String.valueOf(fechaCalendario)).build();
        }
        /**
         * Devuelve los datos de tipo String de la URI para las calendario
         */
        public static String getCalendarioId(Uri uri) {
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }

        /**
         * Devuelve los datos de tipo String de la URI para las calendario
         */
        public static String getCalendarioFecha(Uri uri) {
            int id = uri.getPathSegments().indexOf("fecha");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }


    }


    /*CONTRATO TIPO DIA */
    public static class TipoDia implements TipoDiaColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_TIPO_DIA).build();

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex." + PATH_TIPO_DIA;

        public static final String NUM_TIPOS_DIAS = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex." + PATH_TIPO_DIA;

        /* Configuracion de Ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = TIPO_DIA_ID + " ASC";

        /**
         *Mapeo de la Consulta para tipos de dias por ID
         **/
        public static final String TIPO_DIA_SELECTION = TIPO_DIA_ID + " = ?";

        public static Uri buildTipoDiaUri() {
            return CONTENT_URI.buildUpon().build();
        }

        public static Uri buildTipoDiaUriId(String tiposdiaId) {
            // Read back by getTipoDiaId from the segment after "id".
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(String.valueOf(tiposdiaId)).build();
        }

        public static String getTipoDiaId(Uri uri) {
            int tiposdiaId = uri.getPathSegments().indexOf("id");
            if(tiposdiaId != -1){
                return uri.getPathSegments().get(tiposdiaId+1);
            }
            return null;
        }


    }

    /*CONTRATO FAVORITOS Paradas */
    public static class Favoritos implements FavoritoColumns,
            BaseColumns,SyncColumns {

        public final static Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_FAVORITOS).build();

        public static final String CONTENT_TYPE =
                "vnd.android.cursor.dir/vnd.fennebex." + PATH_FAVORITOS;

        public static final String NUM_FAVORITO = "count(*)";

        public static final String CONTENT_ITEM_TYPE =
                "vnd.android.cursor.item/vnd.fennebex." + PATH_FAVORITOS;

        /* Configuracion de ordenamiento ASC (defecto) */
        public static final String DEFAULT_ORDER = PARADA_ID + " ASC";

        /**
         *Mapeo de la Consulta para Favoritos por ID
         **/
        public static final String LINEA_SELECTION = PARADA_ID + " = ?";


        /**
         * Devuelve la URI para los favoritos
         */
        public static Uri buildFavoritoUri() {
            return CONTENT_URI.buildUpon().build();
        }

        /**
         * Devuelve la URI  por ID Parada para los favoritos
         */
        public static Uri buildFavoritoUriId(String favoritoId) {
            // Stored under the "id" key, but the value is a parada id. getFavoritoParadaId reads
            // it back from the same key.
            return CONTENT_URI.buildUpon().appendPath("id").appendPath(String.valueOf(favoritoId)).build();
        }

        /**
         * Devuelve el ID Parada de tipo String de la URI de favoritos
         */
        public static String getFavoritoParadaId(Uri uri) {
            // Returns null for buildFavoritoUri, which has no "id" segment.
            int id = uri.getPathSegments().indexOf("id");
            if(id != -1){
                return uri.getPathSegments().get(id+1);
            }
            return null;
        }
    }
 }
