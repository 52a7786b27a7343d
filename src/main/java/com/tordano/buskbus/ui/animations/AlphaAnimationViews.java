/*
 * Fades a single view in over 250 ms by setting its alpha to the interpolated time, so the view
 * goes from 0 to 1.
 */
package com.tordano.buskbus.ui.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AlphaAnimationViews extends Animation {

    View view;

    public AlphaAnimationViews(View view) {
        this.view=view;
        setDuration(250);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Alpha is set on the view itself rather than through the Transformation, so the final
        // value 1 stays after the animation ends.
        view.setAlpha(interpolatedTime);
    }

}
