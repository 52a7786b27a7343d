package com.tordano.buskbus.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tordano.buskbus.Config;
import com.tordano.buskbus.util.LogUtils;
import com.tordano.buskbus.util.MyVolley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SyncIntentService
 */
public class SyncIntentService extends IntentService {

	private static final String TAG = LogUtils.makeLogTag(SyncIntentService.class);

	/**
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public SyncIntentService(String name) {
		super(name);

	}

	public SyncIntentService() {
		this("SyncIntentService");
	}

	/**
	 * Lanza en segundo plano la peticion de sincronizacion completa
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		// Volley runs the request on its own threads, so onHandleIntent returns before any
		// response arrives. The listeners below run on the main thread.
		RequestQueue queue = MyVolley.getRequestQueue();
		// hacemos la request
		JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET, Config.SYNC_COMPLETA,
				null, createMyReqSuccessListener(), createMyReqErrorListener());

		queue.add(myReq);

	}

	/*****************************************************
	 *******               CALLBACKS                *****
	 ****************************************************/

	/**
	 * Metodo que se ejecuta cuando ha salido bien la comunicacion con el servicio
	 */
	private Response.Listener<JSONObject> createMyReqSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// NotificationService is started before "e" is read, so it runs even when that
				// field is missing. The JSONException only skips the log line.
				try {
					// arrancamos el servicio de notificaciones
					Intent intent = new Intent(SyncIntentService.this, NotificationService.class);
					startService(intent);
					LogUtils.LOGE(TAG, response.getString("e"));
				} catch (JSONException e) {
					LogUtils.LOGE(TAG, e.getMessage());
				} finally {
					// In finally so that success and parse failure both stop the service; the
					// error listener stops it too.
					stopSelf();
				}

			}
		};
	}

	/**
	 * Metodo que se ejecuta cuando no ha salido bien la comunicacion con el servicio
	 */
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.LOGE(TAG, error.getMessage());
				stopSelf();
			}
		};
	}
}
