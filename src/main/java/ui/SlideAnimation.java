/*
 * Moves a slider linearly from startPosition by distance as the animation runs. E.g. start 100 and
 * distance 50 at interpolated time 0.5 give position 125; the int cast drops fractions toward
 * zero.
 */
package ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import holder.ProviderHolder;

public final class SlideAnimation extends Animation {
    public final int distance;
    public final ProviderHolder slider;
    public final int startPosition;

    public SlideAnimation(ProviderHolder slider, int startPosition, int distance) {
        this.slider = slider;
        this.distance = distance;
        this.startPosition = startPosition;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        int positionOffset = (int) (((float) this.distance) * interpolatedTime);
        this.slider.setPosition(this.startPosition + positionOffset);
    }
}
