/*
 * Fades a list of views in one at a time, in list order. The constructor makes every view
 * transparent, comenzar starts at index 0, and each animation's end callback starts the next index
 * until the index passes the list size. Each animation is attached to raizAnimacion with
 * setAnimation rather than started directly.
 */
package com.tordano.buskbus.ui.animations;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;

public class AnimarListaViews {

    View raizAnimacion;
    ArrayList<View> lista;

    public AnimarListaViews(ArrayList<View> lista,View raizAnimacion){
        this.lista=lista;
        this.raizAnimacion=raizAnimacion;
        for(int a=0;a<lista.size();a++){
            lista.get(a).setAlpha(0);
        }
    }

    public void comenzar(){
        // An empty list starts nothing, and its views stay as the constructor left them.
        if(lista.size()>0)
            animar(0);
    }

    public void animar(final int pos){
        if(pos<lista.size()) {
            AlphaAnimationViews animation = new AlphaAnimationViews(lista.get(pos));
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chaining from the end callback keeps the fades sequential: view 1 starts
                    // only after view 0 ends.
                    animar(pos + 1);
                }


                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            raizAnimacion.setAnimation(animation);
        }
    }

}
