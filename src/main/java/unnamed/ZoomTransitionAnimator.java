/*
 * Supplies scale animators for a view entering or leaving, with the reversed flag choosing the
 * scale range from the public fields. With the defaults, a view that is not reversed enters from
 * 1.1 down to 1 and leaves from 1 down to 0.8. A reversed view enters from 0.8 up to 1 and leaves
 * from 1 up to 1.1.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.transition.VisibilityAnimatorProvider;

/**
 * Scale animation for views appearing and disappearing.
 */
public final class ZoomTransitionAnimator implements VisibilityAnimatorProvider {

    public float baseScale = 1f;
    public float expandScale = 1.1f;
    public float shrinkScale = 0.8f;
    public float fullScale = 1f;
    public boolean exitEnabled = true;
    /**
     * true: the view grows when appearing and disappearing; false: it shrinks
     */
    public boolean reversed;

    public ZoomTransitionAnimator(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Both axes share the same start and end, so the view keeps its aspect ratio while it scales.
     */
    public static Animator scaleView(View view, float start, float end) {
        PropertyValuesHolder propertyScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, start, end);
        PropertyValuesHolder propertyScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, start, end);

        return ObjectAnimator.ofPropertyValuesHolder(view, propertyScaleX, propertyScaleY);
    }

    @Override
    public Animator createAppear(ViewGroup container, View view) {
        if (reversed) {
            return scaleView(view, shrinkScale, fullScale);
        } else {
            return scaleView(view, expandScale, baseScale);
        }
    }

    @Override
    public Animator createDisappear(ViewGroup container, View view) {
        // Returning a null animator means the view disappears without a scale animation.
        if (!exitEnabled) return null;

        if (reversed) {
            return scaleView(view, baseScale, expandScale);
        } else {
            return scaleView(view, fullScale, shrinkScale);
        }
    }
}
