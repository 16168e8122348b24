package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Static helpers that forward to one version-specific implementation, chosen once when the class
 * loads.
 */
public class ViewUtils {

    public static ViewUtils2 impl;

    /**
     * 随着属性一起动画变化的浮点(透明度)
     */
    public static final Property<View, Float> TRANSLATION_ALPHA;

    static {
        final int version = Build.VERSION.SDK_INT;
        // Checks run from the newest API level down and the first match wins, so a new level must
        // go above every lower one. Below 19 the base ViewUtils2 is used.
        if (version >= 29) {
            impl = new rh();
        } else if (version >= 23) {
            impl = new qh();
        } else if (version >= 22) {
            impl = new ph();
        } else if (version >= 21) {
            impl = new oh();
        } else if (version >= 19) {
            impl = new nh();
        } else {
            impl = new ViewUtils2();
        }
        // Lets animators drive the value by property name. Both get and set go through impl.
        TRANSLATION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(View view) {
                return getTranslationAlpha(view);
            }

            @Override
            public void set(View view, Float value) {
                setTranslationAlpha(view, value);
            }
        };

        // clipBounds 属性对象，创建后未被保存
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                return ViewCompat.getClipBounds(view);
            }

            @Override
            public void set(View view, Rect value) {
                ViewCompat.setClipBounds(view, value);
            }
        };
    }

    public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        impl.setFrame(v, left, top, right, bottom);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        impl.setViewFlags(view, visibility);
    }

    public static void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    public static void setTranslationAlpha(View view, float alpha) {
        impl.setTransitionAlpha(view, alpha);
    }

    public static float getTranslationAlpha(View v) {
        return impl.getTransitionAlpha(v);
    }

    public static void resetTransformation(View v) {
        impl.clearSavedAlpha(v);
    }

    public static void invalidateTransform(View v) {
        impl.saveAlpha(v);
    }

    public static lh getViewOverlay(View v){
        // API 18 is the split point here, separate from the thresholds used to pick impl.
        return Build.VERSION.SDK_INT >= 18 ? new kh(v) : jh.e(v);
    }

    public static wh
    getWindowId(View view) {
        if (Build.VERSION.SDK_INT >= 18) {
            return new vh(view);
        }
        // getWindowToken is null while the view is detached, so below 18 a detached view passes
        // null to uh.
        return new uh(view.getWindowToken());
    }

    public static void copyInverseMatrix(View v, Matrix inverseMatrixOfParent) {
        impl.getMatrixToRoot(v, inverseMatrixOfParent);
    }
}
