/*
 * Slides a LinearLayout sideways inside a RelativeLayout by changing its left margin on every
 * frame. The constructor reads the starting margin and uses the layout width as the distance to
 * travel. When cerrarBotonera is true the margin goes down from inicio to inicio minus the width;
 * otherwise it goes up by the width. Example: margin 0 and width 300 closing ends at -300, and
 * margin -300 opening ends at 0. The layout params must be RelativeLayout.LayoutParams with an
 * explicit pixel width, or the cast fails or a negative MATCH_PARENT/WRAP_CONTENT constant becomes
 * the distance.
 */
package com.tordano.buskbus.ui.animations;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressWarnings("ConstantConditions")
public class BarraBusquedaAnimation extends Animation {

    Context context;
    Boolean cerrarBotonera;
    float distancia, inicio;
    LinearLayout botonera;

    public BarraBusquedaAnimation(Context context,LinearLayout botonera,boolean currentView){
        this.context=context;
        this.botonera=botonera;
        cerrarBotonera = currentView;
        inicio = ((RelativeLayout.LayoutParams)botonera.getLayoutParams()).leftMargin;
        distancia=((RelativeLayout.LayoutParams)botonera.getLayoutParams()).width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        if(cerrarBotonera){
            ((RelativeLayout.LayoutParams)botonera.getLayoutParams()).leftMargin=(int)(inicio-(distancia*interpolatedTime));
        }else{
            ((RelativeLayout.LayoutParams)botonera.getLayoutParams()).leftMargin=(int)(inicio+(distancia*interpolatedTime));
        }

        // A margin change does nothing on screen until a new layout pass runs.
        botonera.requestLayout();
    }
}
