/*
 * Full-screen splash that checks location permissions and then, after a timer, opens the main
 * activity and finishes itself. Below API 23, or when coarse and fine location are both already
 * granted, the timer starts at once. Otherwise both permissions are requested, and the timer
 * starts from the result callback. A denied fine-location permission first shows a warning dialog,
 * and its accept button starts the timer.
 */
package com.tordano.buskbus.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.tordano.buskbus.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds, here two seconds, before the main screen opens.
     */
    private long splashDelay = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);
        comprobarPermisos();
    }


    private void init() {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Intent mainIntent = new Intent().setClass(
                        SplashScreenActivity.this, ActividadPrincipal.class);
                SplashScreenActivity.this.startActivity(mainIntent);
                SplashScreenActivity.this.finish();
            }
        };

        // Open the main screen once the splash delay has passed.
        timer = new Timer();
        timer.schedule(task, splashDelay);
    }

    private Timer timer;

    @Override
    protected void onDestroy() {
        // Left before the delay: the main screen does not open.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Request code 10, which the case in onRequestPermissionsResult matches.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 10;

    private void comprobarPermisos() {
        // Runtime permission checks start at API 23; earlier versions grant permissions at
        // install, so the splash goes on at once.
        if (Build.VERSION.SDK_INT < 23)
            init();
        else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
            init();
        else
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // The request code sent by comprobarPermisos.
            case 10:
                // An empty result, as when the request is interrupted, starts nothing, so the
                // splash stays on screen.
                if (grantResults.length > 0) {
                    // Warn only when fine location was explicitly denied
                    boolean denied = false;
                    // With coarse granted and fine denied, denied is set and the dialog appears.
                    // With coarse denied and fine granted, init runs with no dialog.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                denied = true;
                                break;
                            }
                        }
                    }
                    if (denied) {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.atencion)
                                .setMessage(R.string.mensaje_inicial)
                                .setPositiveButton(R.string.aceptar,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                init();
                                            }
                                        }).show();
                    } else {
                        init();
                    }
                }
                break;
        }

    }
}
