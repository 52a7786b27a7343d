/*
 * Serves the SQLite tables lineas, paradas, puntos_itinerario, trayectos,
 * modelo_servicio_cabecera, modelo_servicio_detalle, calendario, tipo_dia and favoritos through an
 * Android ContentProvider. On creation it copies a prebuilt database from the app assets into the
 * database directory when the file is missing or a stored version number is below 10, then opens
 * it through the Database helper. Each incoming URI is turned into a match code by one static
 * UriMatcher. query and delete pass that code to a selection builder (the expanded one for reads,
 * the simple one for deletes), which returns a SelectionBuilder holding a table expression and a
 * WHERE clause with bound arguments. insert writes to a table chosen by match code, insert and
 * delete notify observers afterwards, and applyBatch runs a list of operations inside one
 * transaction on the shared helper.
 */
package com.tordano.buskbus.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tordano.buskbus.util.LogUtils;
import com.tordano.buskbus.util.SelectionBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The UriMatcher and the match codes are static and shared by every instance; all SQL runs through
 * the single mOpenHelper field.
 */
public class Provider extends ContentProvider {
	private static final String TAG = LogUtils.makeLogTag(Provider.class);

	/**
	 * Created in onCreate only after the asset copy, and replaced by deleteDatabase; each
	 * operation asks it for a database at call time instead of keeping a handle.
	 */
	Database mOpenHelper;

	/**
	 * Built once when the class loads; query, getType, insert and delete all resolve their URIs
	 * through this same matcher.
	 */
	private static final UriMatcher sUriMatcher = buildUriMatcher();

	/**
	 * Codes are grouped by hundreds per table, 1xx for lineas through 9xx for favoritos. Within a
	 * group the round value names the whole table and the higher values name an id lookup, a
	 * filtered view or a join.
	 */
	private static final int LINEAS = 100;
	private static final int LINEAS_ID = 101;
	private static final int LINEAS_PARADAS_ID = 102;
	private static final int LINEAS_TRAYECTO_ID = 103;
	private static final int LINEAS_TIPO = 104;
	private static final int LINEAS_PARADAS_CODIGO = 105;
	private static final int LINEAS_FILTRADAS = 106;

	private static final int PARADAS = 200;
	private static final int PARADAS_ID = 201;
	private static final int PARADAS_TRAYECTO_ID = 202;
	private static final int PARADAS_LINEA_ID = 203;
	private static final int PARADAS_PUNTO_ID = 204;
	private static final int PARADAS_CODIGO_ID = 205;
	private static final int PARADAS_FILTRO = 206;
	private static final int PARADAS_FECHA = 207;


	private static final int PUNTOS_ITINERARIO = 300;
	private static final int PUNTOS_ITINERARIO_ID = 301;
	private static final int PUNTOS_ITINERARIO_TRAYECTO_ID = 302;
	private static final int PUNTOS_ITINERARIO_LINEA_ID = 303;
	private static final int PUNTOS_ITINERARIO_PARADA_ID = 304;

	private static final int TRAYECTOS = 400;
	private static final int TRAYECTOS_ID = 401;
	private static final int TRAYECTOS_PUNTOS_ID = 402;
	private static final int TRAYECTOS_LINEA_ID = 403;
	private static final int TRAYECTOS_PARADA_ID = 404;

	private static final int MODELO_SERVICIO_CABECERA = 500;
	private static final int MODELO_SERVICIO_CABECERA_ID = 501;
	private static final int MODELO_SERVICIO_CABECERA_ID_LINEA = 502;
	private static final int MODELO_SERVICIO_CABECERA_TRAYECTO = 503;

	private static final int MODELO_SERVICIO_DETALLE = 600;
	private static final int MODELO_SERVICIO_DETALLE_ID = 601;
	private static final int MODELO_SERVICIO_DETALLE_ID_TODO = 602;
	private static final int MODELO_SERVICIO_DETALLE_ID_CABECERA = 603;
	private static final int MODELO_SERVICIO_DETALLE_TRAYECTO_DIA = 604;
	private static final int MODELO_SERVICIO_DETALLE_TRAYECTO_ID = 605;

	private static final int CALENDARIO = 700;
	private static final int CALENDARIO_ID = 701;
	private static final int CALENDARIO_FECHA = 702;

	private static final int TIPO_DIA = 800;
	private static final int TIPO_DIA_ID = 801;

	private static final int FAVORITO = 900;
	private static final int FAVORITO_ID = 901;


	private static UriMatcher buildUriMatcher() {
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		// URIs whose authority differs from this string never match any pattern.
		final String authority = "buskbusandroidBaza";

		matcher.addURI(authority, "lineas", LINEAS);
		matcher.addURI(authority, "lineas/id/*", LINEAS_ID);
		matcher.addURI(authority, "lineas/tipo/*/fecha/*/dia/*", LINEAS_TIPO);
		matcher.addURI(authority, "lineas/fecha/*/dia/*", LINEAS_FILTRADAS);


		matcher.addURI(authority, "lineas/parada/*", LINEAS_PARADAS_ID);
		matcher.addURI(authority, "lineas/codigo_parada/*/fecha/*/dia/*", LINEAS_PARADAS_CODIGO);
		matcher.addURI(authority, "lineas/trayecto/*", LINEAS_TRAYECTO_ID);

		matcher.addURI(authority, "paradas", PARADAS);
		matcher.addURI(authority, "paradas/fecha/*", PARADAS_FECHA);
		matcher.addURI(authority, "paradas/id/*", PARADAS_ID);
		matcher.addURI(authority, "paradas/linea/*", PARADAS_LINEA_ID);
		matcher.addURI(authority, "paradas/trayecto/*", PARADAS_TRAYECTO_ID);
		matcher.addURI(authority, "paradas/punto/*", PARADAS_PUNTO_ID);
		matcher.addURI(authority, "paradas/codigo_id/*", PARADAS_CODIGO_ID);
		matcher.addURI(authority, "paradas/filtro/*", PARADAS_FILTRO);

		matcher.addURI(authority, "puntos_itinerario", PUNTOS_ITINERARIO);
		matcher.addURI(authority, "puntos_itinerario/id/*", PUNTOS_ITINERARIO_ID);
		matcher.addURI(authority, "puntos_itinerario/trayecto/*", PUNTOS_ITINERARIO_TRAYECTO_ID);
		matcher.addURI(authority, "puntos_itinerario/parada/*", PUNTOS_ITINERARIO_PARADA_ID);
		matcher.addURI(authority, "puntos_itinerario/linea/*", PUNTOS_ITINERARIO_LINEA_ID);

		matcher.addURI(authority, "trayectos", TRAYECTOS);
		matcher.addURI(authority, "trayectos/id/*", TRAYECTOS_ID);
		matcher.addURI(authority, "trayectos/punto/*", TRAYECTOS_PUNTOS_ID);
		matcher.addURI(authority, "trayectos/parada/*", TRAYECTOS_PARADA_ID);
		matcher.addURI(authority, "trayectos/linea/*", TRAYECTOS_LINEA_ID);

		matcher.addURI(authority, "modelo_servicio_cabecera", MODELO_SERVICIO_CABECERA);
		matcher.addURI(authority, "modelo_servicio_cabecera/id/*", MODELO_SERVICIO_CABECERA_ID);
		matcher.addURI(authority, "modelo_servicio_cabecera/linea/*", MODELO_SERVICIO_CABECERA_ID_LINEA);
		matcher.addURI(authority, "modelo_servicio_cabecera/trayecto/*", MODELO_SERVICIO_CABECERA_TRAYECTO);

		matcher.addURI(authority, "modelo_servicio_detalle", MODELO_SERVICIO_DETALLE);
		matcher.addURI(authority, "modelo_servicio_detalle/id_modelo_servicio_cabecera/*", MODELO_SERVICIO_DETALLE_ID_CABECERA);
		matcher.addURI(authority, "modelo_servicio_detalle/id_trayecto_detalle/*/dia_detalle/*", MODELO_SERVICIO_DETALLE_TRAYECTO_DIA);
		matcher.addURI(authority, "modelo_servicio_detalle/id_trayecto_detalle/*", MODELO_SERVICIO_DETALLE_TRAYECTO_ID);

		matcher.addURI(authority, "calendario", CALENDARIO);
		matcher.addURI(authority, "calendario/id/*", CALENDARIO_ID);
		matcher.addURI(authority, "calendario/fecha/*", CALENDARIO_FECHA);

		matcher.addURI(authority, "tipo_dia", TIPO_DIA);
		matcher.addURI(authority, "tipo_dia/id/*", TIPO_DIA_ID);

		matcher.addURI(authority, "favoritos", FAVORITO);
		matcher.addURI(authority, "favoritos/id/*", FAVORITO_ID);

		return matcher;
	}


	/**
	 * The prebuilt file is copied before the helper is constructed, so it is already at its path
	 * when the helper is created. Returning true reports that the provider loaded, even if the
	 * copy failed.
	 */
	@Override
	public boolean onCreate() {
		baseDatosInicial();
		mOpenHelper = new Database(getContext());
		return true;
	}


	/**
	 * Installs the asset database and its journal into the app database directory when the file is
	 * absent or the "version" int in the "db" preferences is below 10, then records 10 so later
	 * starts skip the copy. For example, a stored 9, or no value at all (read as 0), forces a
	 * fresh copy over any existing file. It then deletes both file names from the external storage
	 * root if they exist there. An IOException is only printed, so onCreate carries on and the
	 * helper opens whatever file is present.
	 */
	private void baseDatosInicial() {
		try {
			File dbFile = getContext().getDatabasePath("buskbus_baza.db");
			if (!dbFile.exists()
					|| getContext().getSharedPreferences("db", Context.MODE_PRIVATE).getInt("version", 0) < 10) {
				copy("buskbus_baza.db", dbFile.getParentFile());
				copy("buskbus_baza.db-journal", dbFile.getParentFile());
				// Written only after both copies succeed. An exception from either copy jumps to
				// the catch and leaves the old version in place, so the copy is tried again on the
				// next start.
				getContext().getSharedPreferences("db", Context.MODE_PRIVATE).edit().putInt("version", 10).commit();
			}
			// Reached on every start that does not throw, whether or not a copy took place; the
			// results of both delete calls are ignored.
			File delDbFile = new File(Environment.getExternalStorageDirectory(), "buskbus_baza.db");
			if (delDbFile.exists()) {
				@SuppressWarnings("unused")
				boolean deleted = delDbFile.delete();
			}
			delDbFile = new File(Environment.getExternalStorageDirectory(), "buskbus_baza.db-journal");
			if (delDbFile.exists()) {
				@SuppressWarnings("unused")
				boolean deleted = delDbFile.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Copies src to dst in 1024-byte chunks, creating or overwriting dst. Both streams are closed
	 * by try-with-resources even when a read or write throws.
	 */
	public void copy(File src, File dst) throws IOException {
		try (InputStream in = new FileInputStream(src);
			 OutputStream out = new FileOutputStream(dst)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// The loop ends when read returns -1 at end of stream, and each pass writes only the
			// len bytes actually read, so a short last chunk is not padded.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}


	/**
	 * Copies the asset called name into outdir under the same file name, overwriting any file
	 * already there.
	 */
	private void copy(String name, File outdir) throws IOException {
		// mkdir creates only the last directory level and its result is ignored, so a failure
		// surfaces as an IOException from the FileOutputStream below.
		if (!outdir.exists()) {
			@SuppressWarnings("unused")
			boolean success = outdir.mkdir();
		}
		// Opening the asset throws IOException when no asset has that name, and baseDatosInicial
		// catches it.
		try (InputStream in = getContext().getAssets().open(name);
			 OutputStream out = new FileOutputStream(new File(outdir, name))) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// Same chunked copy as the File overload: only the len bytes read on each pass are
			// written.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	private interface Qualified {
		String LINEAS_ID = "lineas.linea_id";
		String TRAYECTOS_ID = "trayectos.id_trayecto";
		String LINEAS_NOMBRE = "lineas.nombre";
		String LINEAS_TIPO = "lineas.tipo";
	}

	private interface Subquery {

		String LINEAS = "(SELECT * FROM lineas)";
		String LINEAS_ID = "(SELECT * FROM trayectos WHERE id_linea= ? )";

		String PARADAS = "(SELECT * FROM paradas)";

		String PARADAS_ID = "(SELECT * FROM paradas WHERE id_parada= ? )";

		String PARADAS_TRAYECTO_ID = "";
	}

	/**
	 * Resolves the URI to a table expression and WHERE clause through buildExpandedSelection, adds
	 * the caller's selection and arguments, and runs the query with the caller's projection and
	 * sort order. An unknown URI throws before any SQL runs. For join URIs, columns such as
	 * fecha_alta exist in more than one joined table (lineas and trayectos), so a projection
	 * naming them needs the table prefix.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		LogUtils.LOGV(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
		// A readable database is enough here; insert, delete and applyBatch ask for the writable
		// one.
		final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		final int match = sUriMatcher.match(uri);
		// The match code is computed above and passed in, so the matcher runs only once per query.
		final SelectionBuilder builder = buildExpandedSelection(uri, match);
		return builder.where(selection, selectionArgs).query(db, projection, sortOrder);
	}


	/**
	 * Maps each match code to a MIME string. Every code except PARADAS_ID returns a cursor.dir
	 * type.
	 */
	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
			case LINEAS:
				return "vnd.android.cursor.dir/vnd.examplevendor.lineas";
			case LINEAS_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.lineas";
			case LINEAS_PARADAS_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.lineas";
			case LINEAS_TRAYECTO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.lineas";
			case LINEAS_TIPO:
				return "vnd.android.cursor.dir/vnd.examplevendor.lineas";
			case LINEAS_PARADAS_CODIGO:
				return "vnd.android.cursor.dir/vnd.examplevendor.lineas";
			case LINEAS_FILTRADAS:
				return "vnd.android.cursor.dir/vnd.examplevendor.lineas";

			case PARADAS:
				return "vnd.android.cursor.dir/vnd.examplevendor.parada";
			case PARADAS_ID:
				// The only item type in this switch: an id lookup on paradas.
				return "vnd.android.cursor.item/vnd.examplevendor.parada";
			case PARADAS_TRAYECTO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.parada";
			case PARADAS_LINEA_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.parada";
			case PARADAS_PUNTO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.parada";
			case PARADAS_CODIGO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.parada";
			case PARADAS_FILTRO:
				return "vnd.android.cursor.dir/vnd.examplevendor.parada";
			case PARADAS_FECHA:
				return "vnd.android.cursor.dir/vnd.examplevendor.parada";



			case PUNTOS_ITINERARIO:
				return "vnd.android.cursor.dir/vnd.examplevendor.punto_itinerario";
			case PUNTOS_ITINERARIO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.punto_itinerario";
			case PUNTOS_ITINERARIO_TRAYECTO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.punto_itinerario";
			case PUNTOS_ITINERARIO_PARADA_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.punto_itinerario";
			case PUNTOS_ITINERARIO_LINEA_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.punto_itinerario";


			case TRAYECTOS:
				return "vnd.android.cursor.dir/vnd.examplevendor.trayecto";
			case TRAYECTOS_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.trayecto";
			case TRAYECTOS_PUNTOS_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.trayecto";
			case TRAYECTOS_PARADA_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.trayecto";
			case TRAYECTOS_LINEA_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.trayecto";



			case MODELO_SERVICIO_CABECERA:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_cabecera";
			case MODELO_SERVICIO_CABECERA_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_cabecera";
			case MODELO_SERVICIO_CABECERA_ID_LINEA:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_cabecera";
			case MODELO_SERVICIO_CABECERA_TRAYECTO:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_cabecera";



			case MODELO_SERVICIO_DETALLE:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case MODELO_SERVICIO_DETALLE_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case MODELO_SERVICIO_DETALLE_ID_TODO:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case MODELO_SERVICIO_DETALLE_ID_CABECERA:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case MODELO_SERVICIO_DETALLE_TRAYECTO_DIA:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case MODELO_SERVICIO_DETALLE_TRAYECTO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";



			case CALENDARIO:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case CALENDARIO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case CALENDARIO_FECHA:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";


			case TIPO_DIA:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";
			case TIPO_DIA_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.modelo_servicio_detalle";




			case FAVORITO:
				return "vnd.android.cursor.dir/vnd.examplevendor.favoritos";
			case FAVORITO_ID:
				return "vnd.android.cursor.dir/vnd.examplevendor.favoritos";

			// Unknown URIs throw rather than returning null, so a resolver getType call for them
			// fails with this exception.
			default:
				throw new UnsupportedOperationException("1 Unknown uri: " + uri);
		}

	}


	/**
	 * Applies the operations in list order inside one transaction on the writable database,
	 * handing each one the results array filled so far for back references. If an operation throws
	 * OperationApplicationException, the failure is logged and the transaction ends without being
	 * marked successful, so SQLite rolls back every change in the batch. The partly filled array
	 * is still returned, with null in the slot of the failing operation and in every later slot.
	 * Other runtime exceptions propagate after endTransaction has rolled back.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
		final ContentProviderResult[] results = new ContentProviderResult[operations.size()];
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			int i = 0;
			for (ContentProviderOperation operation : operations) {
				// The array index is evaluated before ++i runs. For three operations, results[0],
				// results[1] and results[2] receive the results, while the third argument passed
				// to apply is 1, 2 and 3.
				results[i] = operation.apply(this, results, ++i);
			}
			// Reached only when every operation has applied; without this call endTransaction
			// discards the whole batch.
			db.setTransactionSuccessful();
		} catch (OperationApplicationException ex) {
			// The exception is not rethrown, so callers learn of the failure only from the null
			// entries in the returned array.
			Log.d(TAG, "batch failed: " + ex.getLocalizedMessage());
		} finally {
			db.endTransaction();
		}
		return results;
	}

	/**
	 * Inserts values into the table named by a base URI and returns a URI built from the "_id"
	 * entry of values. insertOrThrow raises SQLException when the row cannot be written, so a
	 * failed insert sends no notification.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		LogUtils.LOGV(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		final int match = sUriMatcher.match(uri);
		// Observers are asked to sync the change to the network unless the URI carries the
		// caller-is-sync-adapter parameter.
		final boolean syncToNetwork = !Contract.hasCallerIsSyncAdapterParameter(uri);
		switch (match) {
			case LINEAS: {
				db.insertOrThrow("lineas", null, values);
				notifyChange(uri, syncToNetwork);
				// The returned URI uses the "_id" value passed in, not the row id that
				// insertOrThrow returns; if values has no "_id", getAsString gives null.
				return Contract.Lineas.buildLineaUriId(values.getAsString("_id"));
			}
			case PARADAS: {
				db.insertOrThrow("paradas", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.Paradas.buildParadaUriId(values.getAsString("_id"));
			}
			case PUNTOS_ITINERARIO: {
				db.insertOrThrow("puntos_itinerario", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.PuntosItinerario.buildPuntoUriId(values.getAsString("_id"));
			}
			case TRAYECTOS: {
				db.insertOrThrow("trayectos", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.Trayectos.buildTrayectoUriId(values.getAsString("_id"));
			}
			case MODELO_SERVICIO_CABECERA: {
				db.insertOrThrow("modelo_servicio_cabecera", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.ModelosServicioCabeceras.buildModelosServiciosCabecerasUriId(values.getAsString("_id"));
			}
			case MODELO_SERVICIO_DETALLE: {
				db.insertOrThrow("modelo_servicio_detalle", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.ModelosServicioDetalles.buildModelosServiciosDetallesUriId(values.getAsString("_id"));
			}
			case CALENDARIO: {
				db.insertOrThrow("calendario", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.Calendario.buildCalendarioUriId(values.getAsString("_id"));
			}
			case TIPO_DIA: {
				db.insertOrThrow("tipo_dia", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.TipoDia.buildTipoDiaUriId(values.getAsString("_id"));
			}
			case FAVORITO: {
				db.insertOrThrow("favoritos", null, values);
				notifyChange(uri, syncToNetwork);
				return Contract.Favoritos.buildFavoritoUriId(values.getAsString("_id"));
			}
			// Only the round base-table codes insert; id and join URIs throw here before anything
			// is written or notified.
			default: {
				throw new UnsupportedOperationException("2 Unknown uri: " + uri);
			}
		}
	}


	/**
	 * Closes the helper before the files are deleted, so no open handle remains, then creates a
	 * new helper so later calls still have one. baseDatosInicial is not run here, so the asset
	 * copy is not reinstalled by this method.
	 */
	private void deleteDatabase() {
		mOpenHelper.close();
		Database.deleteDatabase(getContext());
		mOpenHelper = new Database(getContext());
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		LogUtils.LOGV(TAG, "delete(uri=" + uri + ")");
		// Compared with equals, so only the exact root URI wipes the database; a URI with any
		// extra path segment takes the row-delete path.
		if (Contract.BASE_CONTENT_URI.equals(uri)) {
			deleteDatabase();
			// Sync to network is always off for this notification, whatever parameters the URI
			// carries.
			notifyChange(uri, false);
			return 1;
		}
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		final SelectionBuilder builder = buildSimpleSelection(uri);
		int retVal = builder.where(selection, selectionArgs).delete(db);
		// Observers are notified even when no row matched and retVal is 0.
		notifyChange(uri, !Contract.hasCallerIsSyncAdapterParameter(uri));
		return retVal;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return -1;
	}

	private SelectionBuilder buildSimpleSelection(Uri uri) {
		final SelectionBuilder builder = new SelectionBuilder();
		final int match = sUriMatcher.match(uri);
		switch (match) {
			case LINEAS: {
				return builder.table("lineas");
			}
			case LINEAS_ID: {
				String linea = Contract.Lineas.getLineaId(uri);
				// The id comes from the URI path and is bound as a ? argument rather than pasted
				// into the SQL text; the other id cases work the same way.
				return builder.table("lineas").where("linea_id = ? ", linea);
			}
			case LINEAS_TIPO: {
				String linea = Contract.Lineas.getLineaTipo(uri);
				String fecha = Contract.Lineas.getLineaFecha(uri);
				String dia = Contract.Lineas.getLineaDia(uri);
				// The eight arguments bind to the placeholders in order: six copies of fecha for
				// the three date-range tests, then dia for the LIKE, then the tipo value.
				// Reordering the clauses without reordering the arguments would bind the wrong
				// values.
				return builder
						.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id INNER JOIN modelo_servicio_cabecera ON lineas.linea_id = modelo_servicio_cabecera.id_linea")
						.where("(lineas.fecha_baja < lineas.fecha_alta OR (lineas.fecha_baja > ? AND lineas.fecha_alta < ?) ) " +
								" AND (modelo_servicio_cabecera.fecha_baja_cabecera < modelo_servicio_cabecera.fecha_alta_cabecera OR (modelo_servicio_cabecera.fecha_baja_cabecera > ? AND modelo_servicio_cabecera.fecha_alta_cabecera < ?) ) " +
								" AND (trayectos.fecha_baja < trayectos.fecha_alta OR (trayectos.fecha_baja > ? AND trayectos.fecha_alta < ?) ) " +
								" AND modelo_servicio_cabecera.dias LIKE ? AND  lineas.tipo = ? ", fecha, fecha, fecha, fecha, fecha, fecha, dia, linea);
			}
			case LINEAS_FILTRADAS: {
				String fecha = Contract.Lineas.getLineaFecha(uri);
				String dia = Contract.Lineas.getLineaDia(uri);
				return builder
						.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id INNER JOIN modelo_servicio_cabecera ON lineas.linea_id = modelo_servicio_cabecera.id_linea")
						.where("(lineas.fecha_baja < lineas.fecha_alta OR (lineas.fecha_baja > ? AND lineas.fecha_alta < ?) ) " +
								" AND (modelo_servicio_cabecera.fecha_baja_cabecera < modelo_servicio_cabecera.fecha_alta_cabecera OR (modelo_servicio_cabecera.fecha_baja_cabecera > ? AND modelo_servicio_cabecera.fecha_alta_cabecera < ?) ) " +
								" AND (trayectos.fecha_baja < trayectos.fecha_alta OR (trayectos.fecha_baja > ? AND trayectos.fecha_alta < ?) ) " +
								" AND modelo_servicio_cabecera.dias LIKE ? ", fecha, fecha, fecha, fecha, fecha, fecha, dia);
			}
			case PARADAS: {
				return builder.table("paradas");
			}
			case PARADAS_ID: {
				String linea = Contract.Paradas.getParadaId(uri);
				return builder.table("paradas").where("id_parada = ? ", linea);
			}
			case PARADAS_CODIGO_ID: {
				String linea = Contract.Paradas.getCodigo(uri);
				return builder.table("paradas").where("codigo = ? ", linea);
			}
			case PARADAS_FILTRO: {
				String filtro = Contract.Paradas.getFiltro(uri);
				// The filter segment is used as the LIKE pattern unchanged, so it matches a
				// substring only if it carries % wildcards itself; SQLite LIKE ignores case for
				// ASCII letters only.
				return builder.table("paradas").where("nombre_largo LIKE ? ", filtro);
			}
			case PARADAS_FECHA: {
				String fecha = Contract.Paradas.getFecha(uri);
				// A paradas row passes when fecha_alta > fecha_baja, or when fecha lies strictly
				// between fecha_alta and fecha_baja. With fecha_alta 3, fecha_baja 8 and fecha 8
				// the row is excluded, because both tests are strict.
				return builder.table("paradas").where("fecha_alta > fecha_baja OR (fecha_alta < ? AND  fecha_baja > ? )", fecha, fecha);
			}
			case PUNTOS_ITINERARIO: {
				return builder.table("puntos_itinerario");
			}
			case PUNTOS_ITINERARIO_ID: {
				String punto = Contract.PuntosItinerario.getPuntoId(uri);
				return builder.table("puntos_itinerario").where("id_punto = ? ", punto);
			}

			case TRAYECTOS: {
				return builder.table("trayectos");
			}
			case TRAYECTOS_ID: {
				String trayecto = Contract.Trayectos.getTrayectoId(uri);
				return builder.table("trayectos").where("id_trayecto = ? ", trayecto);
			}

			case MODELO_SERVICIO_CABECERA: {
				return builder.table("modelo_servicio_cabecera");
			}
			case MODELO_SERVICIO_CABECERA_ID: {
				String modeloServicioCabecera = Contract.ModelosServicioCabeceras.getModelosServiciosCabeceraId(uri);
				return builder.table("modelo_servicio_cabecera").where("modelo_servicio_cabecera_id = ? ", modeloServicioCabecera);
			}

			case MODELO_SERVICIO_DETALLE: {
				return builder.table("modelo_servicio_detalle");
			}
			case MODELO_SERVICIO_DETALLE_ID: {
				String modeloServicioDetalle = Contract.ModelosServicioDetalles.getModelosServiciosDetallesId(uri);
				return builder.table("modelo_servicio_detalle").where("modelo_servicio_detalle_id = ? ", modeloServicioDetalle);
			}

			case MODELO_SERVICIO_DETALLE_ID_CABECERA: {
				String modeloCabecera = Contract.ModelosServicioDetalles.getModelosServiciosDetallesIdCabecera(uri);
				return builder.table("modelo_servicio_detalle").where("modelo_servicio_cabecera_id = ? ", modeloCabecera);
			}
			case MODELO_SERVICIO_DETALLE_TRAYECTO_DIA: {
				String trayecto = Contract.ModelosServicioDetalles.getModelosServiciosDetallesTrayectoID(uri);
				String dia = Contract.ModelosServicioDetalles.getModeloServiciosDetallesDia(uri);
				return builder.table("trayectos INNER JOIN modelo_servicio_detalle ON trayectos.codigo = modelo_servicio_detalle.codigo_trayecto INNER JOIN modelo_servicio_cabecera ON modelo_servicio_detalle.modelo_servicio_cabecera_id = modelo_servicio_cabecera.modelo_servicio_cabecera_id").where("trayectos.id_trayecto = ? AND dias LIKE ?", trayecto, dia);
			}
			case MODELO_SERVICIO_DETALLE_TRAYECTO_ID: {
				String trayecto = Contract.ModelosServicioDetalles.getModelosServiciosDetallesTrayectoID(uri);
				return builder.table("modelo_servicio_detalle").where("codigo_trayecto = ? ", trayecto);
			}

			case CALENDARIO: {
				return builder.table("calendario");
			}
			case CALENDARIO_ID: {
				String id = Contract.Calendario.getCalendarioId(uri);
				return builder.table("calendario").where("id_registro_calendario = ? ", id);
			}
			case CALENDARIO_FECHA: {
				String fecha = Contract.Calendario.getCalendarioFecha(uri);
				return builder.table("calendario").where("fecha_calendario = ? ", fecha);
			}

			case TIPO_DIA: {
				return builder.table("tipo_dia");
			}
			case TIPO_DIA_ID: {
				String tipo = Contract.TipoDia.getTipoDiaId(uri);
				return builder.table("tipo_dia").where("tipo_dia_id = ? ", tipo);
			}

			case FAVORITO: {
				return builder.table("favoritos");
			}
			case FAVORITO_ID: {
				String id = Contract.Favoritos.getFavoritoParadaId(uri);
				// The favoritos id URI is compared with the id_parada column, so deleting
				// favoritos/id/5 removes every favoritos row whose id_parada is 5.
				return builder.table("favoritos").where("id_parada = ? ", id);
			}

			// Reached both by NO_MATCH, which is -1, and by codes this switch lacks; the message
			// includes the match code so the two can be told apart.
			default: {
				throw new UnsupportedOperationException("3 Unknown uri for " + match + ": " + uri);
			}
		}
	}

	/**
	 * Builds the read selection for the match code already computed by query. Every case of
	 * buildSimpleSelection is repeated here with the same SQL, and further cases join related
	 * tables.
	 */
	private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
		final SelectionBuilder builder = new SelectionBuilder();
		switch (match) {
			case LINEAS: {
				return builder.table("lineas");
			}
			case LINEAS_ID: {
				String linea = Contract.Lineas.getLineaId(uri);
				return builder.table("lineas").where("linea_id = ? ", linea);
			}
			case LINEAS_PARADAS_ID: {
				String parada = Contract.Lineas.getParadaId(uri);
				// Joins each point to its trayectos and lineas rows, so a line comes back once for
				// every point row with that idparada; nothing here removes duplicates.
				return builder.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id")
						.where("idparada = ? ", parada);
			}
			case LINEAS_TRAYECTO_ID: {
				String trayecto = Contract.Lineas.getTrayectoId(uri);
				// Joins lineas to trayectos on linea_id = id_linea, so each result row carries the
				// lineas columns next to those of the trayectos row picked by the segment.
				return builder.table("lineas INNER JOIN trayectos ON lineas.linea_id = trayectos.id_linea").where("id_trayecto = ? ", trayecto);
			}
			case LINEAS_TIPO: {
				String linea = Contract.Lineas.getLineaTipo(uri);
				String fecha = Contract.Lineas.getLineaFecha(uri);
				String dia = Contract.Lineas.getLineaDia(uri);
				// lineas, modelo_servicio_cabecera and trayectos must each be active on fecha: a
				// row passes when its baja column is below its alta column, or when alta < fecha <
				// baja. With alta 10, baja 20 and fecha 15 the row passes; with fecha 20 it fails;
				// with alta 10 and baja 5 it passes for any fecha. Comparisons follow SQLite
				// ordering for whatever type the columns store.
				return builder
						.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id INNER JOIN modelo_servicio_cabecera ON lineas.linea_id = modelo_servicio_cabecera.id_linea")
						.where("(lineas.fecha_baja < lineas.fecha_alta OR (lineas.fecha_baja > ? AND lineas.fecha_alta < ?) ) " +
								" AND (modelo_servicio_cabecera.fecha_baja_cabecera < modelo_servicio_cabecera.fecha_alta_cabecera OR (modelo_servicio_cabecera.fecha_baja_cabecera > ? AND modelo_servicio_cabecera.fecha_alta_cabecera < ?) ) " +
								" AND (trayectos.fecha_baja < trayectos.fecha_alta OR (trayectos.fecha_baja > ? AND trayectos.fecha_alta < ?) ) " +
								" AND modelo_servicio_cabecera.dias LIKE ? AND  lineas.tipo = ? ", fecha, fecha, fecha, fecha, fecha, fecha, dia, linea);
			}
			case LINEAS_FILTRADAS: {
				String fecha = Contract.Lineas.getLineaFecha(uri);
				String dia = Contract.Lineas.getLineaDia(uri);
				// Same join and date tests as LINEAS_TIPO without the lineas.tipo test, so seven
				// arguments bind in the same order and every matching point row of every active
				// line comes back.
				return builder
						.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id INNER JOIN modelo_servicio_cabecera ON lineas.linea_id = modelo_servicio_cabecera.id_linea")
						.where("(lineas.fecha_baja < lineas.fecha_alta OR (lineas.fecha_baja > ? AND lineas.fecha_alta < ?) ) " +
								" AND (modelo_servicio_cabecera.fecha_baja_cabecera < modelo_servicio_cabecera.fecha_alta_cabecera OR (modelo_servicio_cabecera.fecha_baja_cabecera > ? AND modelo_servicio_cabecera.fecha_alta_cabecera < ?) ) " +
								" AND (trayectos.fecha_baja < trayectos.fecha_alta OR (trayectos.fecha_baja > ? AND trayectos.fecha_alta < ?) ) " +
								" AND modelo_servicio_cabecera.dias LIKE ? ", fecha, fecha, fecha, fecha, fecha, fecha, dia);
			}
			case LINEAS_PARADAS_CODIGO: {
				String parada = Contract.Lineas.getParadaCodigo(uri);
				String fecha = Contract.Lineas.getLineaFecha(uri);
				String dia = Contract.Lineas.getLineaDia(uri);
				// Here the stop code comes first in the clause, so parada binds to the first
				// placeholder, ahead of the six fecha copies and dia: eight arguments in all.
				return builder
						.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto INNER JOIN lineas ON trayectos.id_linea = lineas.linea_id INNER JOIN modelo_servicio_cabecera ON lineas.linea_id = modelo_servicio_cabecera.id_linea")
						.where("codigo_parada = ? AND " +
								"(lineas.fecha_baja < lineas.fecha_alta OR (lineas.fecha_baja > ? AND lineas.fecha_alta < ?) ) " +
								" AND (modelo_servicio_cabecera.fecha_baja_cabecera < modelo_servicio_cabecera.fecha_alta_cabecera OR (modelo_servicio_cabecera.fecha_baja_cabecera > ? AND modelo_servicio_cabecera.fecha_alta_cabecera < ?) ) " +
								" AND (trayectos.fecha_baja < trayectos.fecha_alta OR (trayectos.fecha_baja > ? AND trayectos.fecha_alta < ?) ) " +
								" AND modelo_servicio_cabecera.dias LIKE ? ", parada, fecha, fecha, fecha, fecha, fecha, fecha, dia);
			}

			case PARADAS: {
				return builder.table("paradas");
			}
			case PARADAS_ID: {
				String parada = Contract.Paradas.getParadaId(uri);
				return builder.table("paradas").where("id_parada = ? ", parada);
			}
			case PARADAS_TRAYECTO_ID: {
				String trayecto = Contract.Paradas.getTrayectoId(uri);
				// Lists the paradas rows reached by the points of one trayecto through
				// puntos_itinerario.idparada, one result row per point, in no fixed order unless
				// sortOrder is given.
				return builder.table("puntos_itinerario INNER JOIN paradas ON puntos_itinerario.idparada = paradas.id_parada").where("puntos_itinerario.id_trayecto = ? ", trayecto);
			}

			case PARADAS_LINEA_ID: {
				String linea = Contract.Paradas.getLineaId(uri);
				// Starts from trayectos so the filter can use trayectos.id_linea, then reaches
				// paradas through puntos_itinerario; a stop used by several trayectos of the line
				// comes back once per point.
				return builder.table("trayectos INNER JOIN puntos_itinerario ON puntos_itinerario.id_trayecto = trayectos.id_trayecto INNER JOIN paradas ON paradas.id_parada = puntos_itinerario.idparada").where("trayectos.id_linea = ? ", linea);
			}
			case PARADAS_PUNTO_ID: {
				String punto = Contract.Paradas.getPuntoId(uri);
				return builder.table("puntos_itinerario INNER JOIN paradas ON puntos_itinerario.idparada = paradas.id_parada").where("id_punto = ? ", punto);
			}
			case PARADAS_CODIGO_ID: {
				String linea = Contract.Paradas.getCodigo(uri);
				return builder.table("paradas").where("codigo = ? ", linea);
			}
			case PARADAS_FILTRO: {
				String filtro = Contract.Paradas.getFiltro(uri);
				// As in the delete path, the segment is the raw LIKE pattern.
				return builder.table("paradas").where("nombre_largo LIKE ? ", filtro);
			}
			case PARADAS_FECHA: {
				String fecha = Contract.Paradas.getFecha(uri);
				return builder.table("paradas").where("fecha_alta > fecha_baja OR (fecha_alta < ? AND  fecha_baja > ? )", fecha, fecha);
			}


			case PUNTOS_ITINERARIO: {
				return builder.table("puntos_itinerario");
			}
			case PUNTOS_ITINERARIO_ID: {
				String punto = Contract.PuntosItinerario.getPuntoId(uri);
				return builder.table("puntos_itinerario").where("id_punto = ? ", punto);
			}

			case PUNTOS_ITINERARIO_TRAYECTO_ID: {
				String trayecto = Contract.PuntosItinerario.getTrayectoId(uri);
				return builder.table("puntos_itinerario").where("id_trayecto = ? ", trayecto);
			}

			case PUNTOS_ITINERARIO_PARADA_ID: {
				String parada = Contract.PuntosItinerario.getParadaId(uri);
				return builder.table("puntos_itinerario").where("idparada = ? ", parada);
			}

			case PUNTOS_ITINERARIO_LINEA_ID: {
				String linea = Contract.PuntosItinerario.getLineaId(uri);
				// Joins trayectos so that the points of every trayectos row whose id_linea equals
				// the segment are returned together.
				return builder.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto").where("id_linea = ? ", linea);
			}

			case TRAYECTOS: {
				return builder.table("trayectos");
			}
			case TRAYECTOS_ID: {
				String trayecto = Contract.Trayectos.getTrayectoId(uri);
				return builder.table("trayectos").where("id_trayecto = ? ", trayecto);
			}
			case TRAYECTOS_PUNTOS_ID: {
				String punto = Contract.Trayectos.getPuntoId(uri);
				// Returns the point row joined with its trayectos columns; the parada case below
				// does the same for every point with the given idparada.
				return builder.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto").where("id_punto = ? ", punto);
			}
			case TRAYECTOS_PARADA_ID: {
				String parada = Contract.Trayectos.getParadaId(uri);
				return builder.table("puntos_itinerario INNER JOIN trayectos ON puntos_itinerario.id_trayecto = trayectos.id_trayecto").where("idparada = ? ", parada);
			}
			case TRAYECTOS_LINEA_ID: {
				String linea = Contract.Trayectos.getLineaId(uri);
				return builder.table("trayectos").where("id_linea = ? ", linea);
			}

			case MODELO_SERVICIO_CABECERA: {
				return builder.table("modelo_servicio_cabecera");
			}
			case MODELO_SERVICIO_CABECERA_ID: {
				String cabecera = Contract.ModelosServicioCabeceras.getModelosServiciosCabeceraId(uri);
				return builder.table("modelo_servicio_cabecera").where("modelo_servicio_cabecera_id = ? ", cabecera);
			}
			case MODELO_SERVICIO_CABECERA_ID_LINEA: {
				String linea = Contract.ModelosServicioCabeceras.getLineaId(uri);
				return builder.table("modelo_servicio_cabecera").where("id_linea = ? ", linea);
			}
			case MODELO_SERVICIO_CABECERA_TRAYECTO: {
				String trayecto = Contract.ModelosServicioCabeceras.getModeloServicioCabeceraTrayecto(uri);
				// Joins each header to its detail rows and filters on codigo_trayecto, so a header
				// is repeated once for every detail row with that code.
				return builder.table("modelo_servicio_cabecera INNER JOIN modelo_servicio_detalle ON modelo_servicio_cabecera.modelo_servicio_cabecera_id = modelo_servicio_detalle.modelo_servicio_cabecera_id").where("codigo_trayecto = ? ", trayecto);
			}

			case MODELO_SERVICIO_DETALLE: {
				return builder.table("modelo_servicio_detalle");
			}
			case MODELO_SERVICIO_DETALLE_ID: {
				String detalle = Contract.ModelosServicioDetalles.getModelosServiciosDetallesId(uri);
				return builder.table("modelo_servicio_detalle").where("modelo_servicio_detalle_id = ? ", detalle);
			}
			case MODELO_SERVICIO_DETALLE_ID_CABECERA: {
				String cabecera = Contract.ModelosServicioDetalles.getModelosServiciosDetallesIdCabecera(uri);
				return builder.table("modelo_servicio_detalle").where("modelo_servicio_cabecera_id = ? ", cabecera);
			}
			case MODELO_SERVICIO_DETALLE_TRAYECTO_DIA: {
				String trayecto = Contract.ModelosServicioDetalles.getModelosServiciosDetallesTrayectoID(uri);
				String dia = Contract.ModelosServicioDetalles.getModeloServiciosDetallesDia(uri);
				// This case compares the segment with trayectos.id_trayecto and reaches
				// codigo_trayecto through trayectos.codigo, while
				// MODELO_SERVICIO_DETALLE_TRAYECTO_ID below compares the same segment with
				// codigo_trayecto directly.
				return builder.table("trayectos INNER JOIN modelo_servicio_detalle ON trayectos.codigo = modelo_servicio_detalle.codigo_trayecto INNER JOIN modelo_servicio_cabecera ON modelo_servicio_detalle.modelo_servicio_cabecera_id = modelo_servicio_cabecera.modelo_servicio_cabecera_id").where("trayectos.id_trayecto = ? AND dias LIKE ?", trayecto, dia);
			}
			case MODELO_SERVICIO_DETALLE_TRAYECTO_ID: {
				String trayecto = Contract.ModelosServicioDetalles.getModelosServiciosDetallesTrayectoID(uri);
				return builder.table("modelo_servicio_detalle").where("codigo_trayecto = ? ", trayecto);
			}

			case CALENDARIO: {
				return builder.table("calendario");
			}
			case CALENDARIO_ID: {
				String id = Contract.Calendario.getCalendarioId(uri);
				return builder.table("calendario").where("id_registro_calendario = ? ", id);
			}
			case CALENDARIO_FECHA: {
				String fecha = Contract.Calendario.getCalendarioFecha(uri);
				return builder.table("calendario").where("fecha_calendario = ? ", fecha);
			}

			case TIPO_DIA: {
				return builder.table("tipo_dia");
			}
			case TIPO_DIA_ID: {
				String tipo = Contract.TipoDia.getTipoDiaId(uri);
				return builder.table("tipo_dia").where("tipo_dia_id = ? ", tipo);
			}

			case FAVORITO: {
				return builder.table("favoritos");
			}
			case FAVORITO_ID: {
				String id = Contract.Favoritos.getFavoritoParadaId(uri);
				return builder.table("favoritos").where("id_parada = ? ", id);
			}

			// An unknown URI in query ends here; unlike the delete path, the message leaves out
			// the match code.
			default: {
				throw new UnsupportedOperationException("4 Unknown uri: " + uri);
			}
		}

	}

	/**
	 * Quita las tildes pasándolo todo a minusculas y quitando las tildes.
	 *
	 * @param str Cadena como está
	 *
	 * @return Cadena sin tildes y en minúsculas
	 */

	@SuppressWarnings("unused")
	private static String quitarTildes(String str) {
		return "LOWER(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(" + str + ",'á','a'), 'é','e')," +
				"'í','i'),'ó','o'),'ú','u'),'ñ','n'),'Á','A'), 'É','E'),'Í','I'),'Ó','O'),'Ú','U'),'Ñ','N'))";
	}

	/**
	 * Passes no observer to skip, so no registered observer of uri is left out; syncToNetwork is
	 * forwarded to the resolver as given.
	 */
	private void notifyChange(Uri uri, boolean syncToNetwork) {
		Context context = getContext();
		context.getContentResolver().notifyChange(uri, null, syncToNetwork);
	}


}
