/*
 * Static facade for View operations whose implementation depends on the API level. The static
 * initializer picks one ViewUtilsBase variant into impl, and most methods delegate to it.
 * TRANSITION_ALPHA exposes transition alpha as an animatable property through the same impl.
 * Overlay and window-ID wrappers are chosen by a separate check for API 18.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewUtils {

    /**
     * impl is assigned in the static initializer, before any method can run. Because it is public
     * and not final, reassigning it changes the behaviour for every caller.
     */
    public static ViewUtilsBase impl;

    /**
     * 随着属性一起动画变化的浮点(透明度)
     */
    public static final Property<View, Float> TRANSITION_ALPHA;

    static {
        final int version = Build.VERSION.SDK_INT;
        // Checks run from the newest API level down and the first match wins, so a new level must
        // go above every lower one. Below 19 ViewUtilsBase is used.
        if (version >= 29) {
            impl = new ViewUtilsApi29();
        } else if (version >= 23) {
            impl = new ViewUtilsApi23();
        } else if (version >= 22) {
            impl = new ViewUtilsApi22();
        } else if (version >= 21) {
            impl = new ViewUtilsApi21();
        } else if (version >= 19) {
            impl = new ViewUtilsApi19();
        } else {
            impl = new ViewUtilsBase();
        }
        // get and set route through the static helpers below and so through impl. An animator such
        // as ObjectAnimator.ofFloat(view, TRANSITION_ALPHA, 0f, 1f) fades a view with that level's
        // mechanism.
        TRANSITION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(View view) {
                return getTransitionAlpha(view);
            }

            @Override
            public void set(View view, Float value) {
                setTransitionAlpha(view, value);
            }
        };

        // clipBounds 属性对象，创建后未被保存
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                // ViewCompat supplies the clip-bounds access on every API level, so this getter
                // does not depend on impl.
                return ViewCompat.getClipBounds(view);
            }

            @Override
            public void set(View view, Rect value) {
                ViewCompat.setClipBounds(view, value);
            }
        };
    }

    public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        // Sets the view's left, top, right and bottom edges through impl.
        impl.setFrame(v, left, top, right, bottom);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        // The visibility value is passed to impl.setViewFlags.
        impl.setViewFlags(view, visibility);
    }

    public static void setAnimationMatrix(View view, Matrix matrix) {
        // Unlike its neighbours, this calls the View method directly instead of going through
        // impl.
        view.setAnimationMatrix(matrix);
    }

    public static void setTransitionAlpha(View view, float alpha) {
        impl.setTransitionAlpha(view, alpha);
    }

    public static float getTransitionAlpha(View v) {
        return impl.getTransitionAlpha(v);
    }

    public static void clearSavedAlpha(View v) {
        impl.clearSavedAlpha(v);
    }

    public static void saveAlpha(View v) {
        impl.saveAlpha(v);
    }

    public static ViewOverlayImpl getViewOverlay(View v){
        // From API 18 the view itself is wrapped. Below that, the static factory
        // ViewOverlayApi14.createFrom builds the overlay.
        return Build.VERSION.SDK_INT >= 18 ? new ViewOverlayApi18(v) : ViewOverlayApi14.createFrom(v);
    }

    public static WindowIdImpl
    getWindowId(View view) {
        if (Build.VERSION.SDK_INT >= 18) {
            // From API 18 the wrapper holds the view itself instead of its window token.
            return new WindowIdApi18(view);
        }
        // getWindowToken is null while the view is detached, so below 18 a detached view passes
        // null to WindowIdApi14.
        return new WindowIdApi14(view.getWindowToken());
    }

    public static void transformMatrixToLocal(View v, Matrix inverseMatrixOfParent) {
        // The parent's inverse matrix is handed straight to impl.
        impl.transformMatrixToLocal(v, inverseMatrixOfParent);
    }
}
