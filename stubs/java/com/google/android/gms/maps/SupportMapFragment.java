// Stand-in for Google Maps' SupportMapFragment: a plain view (no tiles) that draws the map's
// polylines and markers and passes taps on a marker to the info-window listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> pendientes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        View vista = new VistaMapa(inflater.getContext(), map);
        for (OnMapReadyCallback callback : pendientes) {
            callback.onMapReady(map);
        }
        pendientes.clear();
        return vista;
    }

    /**
     * Calls back on the main thread once the map's view exists.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                } else {
                    pendientes.add(callback);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        super.onDestroyView();
    }

    static final class VistaMapa extends View {
        private final GoogleMap map;

        VistaMapa(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            map.vista = this;
            setBackgroundColor(0xFFE8EEE4);
            setMinimumHeight(200);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            map.dibujar(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Drags and pinches never move the camera here, unlike Google Maps.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                map.pulsar(event.getX(), event.getY());
            }
            return true;
        }
    }
}
