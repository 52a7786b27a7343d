/*
 * Builds and opens the app's SQLite database of bus lines, routes, route points, stops, service
 * models, calendar days and favourite stops. SQLiteOpenHelper calls onCreate the first time the
 * file is opened and onUpgrade when the stored version is lower than DATABASE_VERSION. Tables
 * holds each table name plus ready-made INNER JOIN strings that a query can use as its FROM
 * clause. Every table pairs an autoincrement _id with a unique source id, so importing the same
 * record again replaces the old row instead of adding a second one.
 */
package com.tordano.buskbus.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordano.buskbus.util.LogUtils;

/**
 * Database
 */
public class Database extends SQLiteOpenHelper {
    /**
     * Log tag used by each LogUtils call in onUpgrade.
     */
    private static final String TAG = LogUtils.makeLogTag(Database.class);

    /**
     * DATABASE NAME. Es recomendable poner un prefijo con el nombre de la app para evitar
     * conflictos con otras apps.
     */
    private static final String DATABASE_NAME = "buskbus_baza.db";

    /**
     * # Versión de nuestra base de datos. Recordar aumentarla si hubiera cambios en la estructura:
     * <p/>
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * Primera versión de la base de datos.
     */
    private static final int VER_LAUNCH = 1;





    private final Context mContext;

    /**
     * Interfaz donde declaramos todas las tablas de nuestra base de datos.
     */
    public interface Tables {



        /**
         * Plain table names, used both by the CREATE statements in onCreate and as query targets.
         */
        String TIPO_DIA = "tipo_dia";

        String MODELO_SERVICIO_DETALLE = "modelo_servicio_detalle";

        String MODELO_SERVICIO_CABECERA = "modelo_servicio_cabecera";

        String PUNTOS_ITINERARIO = "puntos_itinerario";

        String PARADAS = "paradas";

        String TRAYECTOS = "trayectos";

        String LINEAS = "lineas";

        String CALENDARIO = "calendario";

        String FAVORITOS = "favoritos";

        // Controlar join-view de forma centralizada
        String TRAYECTOS_JOIN_PUNTOS = "puntos_itinerario INNER JOIN trayectos "
                + "ON puntos_itinerario.id_trayecto = trayectos.id_trayecto";

        /**
         * Chains points to their route and then to its line, so each point row also carries route
         * and line columns; a point whose route or line has no row drops out of the result.
         */
        String PUNTOS_JOIN_LINEAS = "puntos_itinerario INNER JOIN trayectos "
                + "ON puntos_itinerario.id_trayecto = trayectos.id_trayecto "
                + "INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id";

        /**
         * Matches points to stops on idparada, so points that kept the default '0' find no stop
         * unless some stop has id_parada 0.
         */
        String PARADAS_JOIN_PUNTOSITINERARIO = "puntos_itinerario INNER JOIN paradas "
                + "ON puntos_itinerario.idparada = paradas.id_parada";


        /**
         * Same join text as TRAYECTOS_JOIN_PUNTOS.
         */
        String TRAYECTOS_JOIN_PARADAS = "puntos_itinerario INNER JOIN "
                + "trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto";

        /**
         * Same join text as PARADAS_JOIN_PUNTOSITINERARIO.
         */
        String PARADAS_JOIN_TRAYECTOS = "puntos_itinerario INNER JOIN "
                + "paradas ON puntos_itinerario.idparada = paradas.id_parada";

        /**
         * Starts from trayectos rather than lineas; filtering on trayectos.id_linea and sorting on
         * orden gives a line's stops in route order.
         */
        String LINEAS_JOIN_PARADAS = "trayectos "
                + "INNER JOIN puntos_itinerario ON puntos_itinerario.id_trayecto = trayectos.id_trayecto "
                + "INNER JOIN paradas ON paradas.id_parada = puntos_itinerario.idparada";
        /**
         * Yields one row per route of each line.
         */
        String LINEAS_JOIN_TRAYECTOS = "lineas INNER JOIN trayectos ON lineas.linea_id = trayectos.id_linea";

        /**
         * Yields one row per detail entry, carrying its header's columns.
         */
        String CABECERA_JOIN_DETALLES = "modelo_servicio_cabecera INNER JOIN modelo_servicio_detalle ON "
                + "modelo_servicio_cabecera.modelo_servicio_cabecera_id = "
                + "modelo_servicio_detalle.modelo_servicio_cabecera_id";

        /**
         * Links routes to detail rows by the text route code (trayectos.codigo), not by
         * id_trayecto.
         */
        String TRAYECTOS_JOIN_CABECERA = "trayectos INNER JOIN modelo_servicio_detalle ON trayectos.codigo = "
                + "modelo_servicio_detalle.codigo_trayecto INNER JOIN "
                + "modelo_servicio_cabecera ON modelo_servicio_detalle.modelo_servicio_cabecera_id = "
                + "modelo_servicio_cabecera.modelo_servicio_cabecera_id";

        /**
         * Headers join on the line, not the route, so each point repeats once per header of its
         * line; a line with 3 headers returns every point 3 times.
         */
        String JOIN_TOTAL = "puntos_itinerario INNER JOIN trayectos ON puntos_itinerario."
                + "id_trayecto = trayectos.id_trayecto"
                + " INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id"
                + " INNER JOIN modelo_servicio_cabecera ON lineas.linea_id = modelo_servicio_cabecera."
                + "id_linea";
        }

    /**
     * The file is not opened here; SQLiteOpenHelper opens it on the first getReadableDatabase or
     * getWritableDatabase call and runs onCreate then if it is new.
     */
    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With UNIQUE ON CONFLICT REPLACE, inserting linea_id 7 when a row with 7 exists deletes
        // that row and inserts the new one under a fresh _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.LINEAS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "linea_id INTEGER NOT NULL,"
                + "codigo TEXT NOT NULL,"
                + "nombre TEXT NOT NULL,"
                + "tipo TEXT NOT NULL,"
                + "codigo_panel TEXT NOT NULL,"
                + "codigo_empresa TEXT NOT NULL,"
                + "color_fondo TEXT NOT NULL,"
                + "color_texto TEXT NOT NULL,"
                + "fecha_alta INTEGER NOT NULL,"
                + "fecha_baja TEXT NOT NULL,"
                + "version TEXT NOT NULL,"
                + "UNIQUE (linea_id) ON CONFLICT REPLACE)");

        // Coordinates may be left out; the '0' default is stored as 0.0 under REAL affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.PARADAS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id_parada INTEGER NOT NULL,"
                + "codigo TEXT NOT NULL,"
                + "nombre_corto TEXT NOT NULL,"
                + "codigo_empresa TEXT NOT NULL,"
                + "nombre_largo TEXT NOT NULL,"
                + "fecha_alta TEXT NOT NULL,"
                + "fecha_baja TEXT NOT NULL,"
                + "latitud REAL DEFAULT '0',"
                + "longitud REAL DEFAULT '0',"
                + "version TEXT NOT NULL,"
                + "UNIQUE (id_parada) ON CONFLICT REPLACE)");


        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TRAYECTOS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id_trayecto INTEGER NOT NULL,"
                + "codigo TEXT NOT NULL,"
                + "id_linea INTEGER NOT NULL,"
                + "descripcion TEXT NOT NULL,"
                + "fecha_alta TEXT NOT NULL,"
                + "fecha_baja TEXT NOT NULL,"
                + "version TEXT NOT NULL,"
                + "UNIQUE (id_trayecto) ON CONFLICT REPLACE)");




        // orden gives a point's position within its route; idparada keeps the default '0' for
        // points that are not stops.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.PUNTOS_ITINERARIO + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id_punto INTEGER NOT NULL,"
                + "id_trayecto INTEGER NOT NULL,"
                + "orden INTEGER NOT NULL,"
                + "distancia_origen TEXT NOT NULL,"
                + "tiempo_origen TEXT,"
                + "idparada TEXT DEFAULT '0',"
                + "codigo_parada TEXT DEFAULT '0',"
                + "latitud REAL DEFAULT '0',"
                + "longitud REAL DEFAULT '0',"
                + "version TEXT NOT NULL,"
                + "UNIQUE (id_punto) ON CONFLICT REPLACE)");


        // dias and the header dates are kept as text, as received.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.MODELO_SERVICIO_CABECERA + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "modelo_servicio_cabecera_id INTEGER NOT NULL,"
                + "codigo INTEGER NOT NULL,"
                + "id_linea INTEGER NOT NULL,"
                + "dias TEXT NOT NULL,"
                + "descripcion TEXT,"
                + "fecha_alta_cabecera TEXT NOT NULL ,"
                + "fecha_baja_cabecera TEXT NOT NULL ,"
                + "version TEXT NOT NULL,"
                + "UNIQUE (modelo_servicio_cabecera_id) ON CONFLICT REPLACE)");

        // Each detail row names its header through modelo_servicio_cabecera_id and its route
        // through codigo_trayecto.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.MODELO_SERVICIO_DETALLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "modelo_servicio_detalle_id INTEGER NOT NULL,"
                + "modelo_servicio_cabecera_id INTEGER NOT NULL,"
                + "codigo_trayecto TEXT NOT NULL,"
                + "hora_inicio TEXT NOT NULL ,"
                + "servicio_autobus ITNEGER NOT NULL ,"
                + "version TEXT NOT NULL,"
                + "UNIQUE (modelo_servicio_detalle_id) ON CONFLICT REPLACE)");

        // One row per calendar date, tied to a day type by id_tipo_dia.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.CALENDARIO + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id_registro_calendario INTEGER NOT NULL,"
                + "id_tipo_dia INTEGER NOT NULL,"
                + "calendario_codigo_tipo_dia TEXT NOT NULL,"
                + "descripcion_calendario TEXT NOT NULL ,"
                + "fecha_calendario TEXT NOT NULL ,"
                + "version TEXT NOT NULL,"
                + "UNIQUE (id_registro_calendario) ON CONFLICT REPLACE)");


        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TIPO_DIA + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tipo_dia_id INTEGER NOT NULL,"
                + "codigo_tipo_dia INTEGER NOT NULL,"
                + "descripcion_tipo_dia TEXT NOT NULL ,"
                + "version TEXT NOT NULL,"
                + "UNIQUE (tipo_dia_id) ON CONFLICT REPLACE)");

        // Holds only stop ids; adding a stop that is already there replaces its row, so each stop
        // appears at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.FAVORITOS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id_parada INTEGER NOT NULL,"
                + "UNIQUE (id_parada) ON CONFLICT REPLACE)");
    }

    /**
     * Every statement in onCreate uses IF NOT EXISTS, so running it here only adds tables missing
     * from the file and leaves existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.LOGD(TAG, "onUpgrade() from " + oldVersion + " to " + newVersion);
        if (oldVersion == VER_LAUNCH) {
            LogUtils.LOGI(TAG, "DB at version " + VER_LAUNCH);
            oldVersion = VER_LAUNCH;
        }
        LogUtils.LOGD(TAG, "after upgrade logic, at version " + oldVersion);
        // With DATABASE_VERSION at 1, an old version of 1 skips this branch and the upgrade only
        // logs.
        if (oldVersion != DATABASE_VERSION) {
            LogUtils.LOGW(TAG, "Destroying old data during upgrade");
            onCreate(db);
        }
    }

    /**
     * Removes the database file; the next open through a Database helper finds no file and runs
     * onCreate again.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);

    }

}
