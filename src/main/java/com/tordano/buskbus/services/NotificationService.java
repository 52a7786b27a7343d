package com.tordano.buskbus.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.format.Time;

/**
 * NotificationService
 */
public class NotificationService extends Service {

    private PowerManager.WakeLock mWakeLock;

    private void handleIntent(Intent intent) {
        // create a wake lock and acquire it; will be released in onDestroy
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the poll task works, even with the
        // screen off. It is released only in onDestroy, so a later start keeps the one it holds.
        if (mWakeLock == null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NotificationService.class.getSimpleName());
            mWakeLock.acquire();
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With background data turned off, the service stops without polling. stopSelf leads to
        // onDestroy, which releases the lock acquired above.
        if (!cm.getBackgroundDataSetting()) {
            stopSelf();
            return;
        }
        // start our polling task
        new PollTask(getApplicationContext()).execute();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Older platforms deliver starts here; both entry points share handleIntent.
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // The service is not recreated if the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tarea de sondeo en segundo plano
     */
    private class PollTask extends AsyncTask<Void, Void, Void> {
        /**
         * Context for runnable
         */
        private Context mContext;

        /**
         * constructor for async
         *
         * @param context Context
         */
        public PollTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            /**
             * Obtengo la hora
             */
            Time now = new Time();
            now.setToNow();
            String nowStr = now.format("HH:mm:ss");

            return null;
        }

        /**
         * Runs on the main thread after the poll; stopping here is what triggers the wake lock
         * release in onDestroy.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // done!
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release the wake lock acquired in handleIntent
        mWakeLock.release();
    }
}
