package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.IBinder;
import android.view.View;

// The smallest forms of the androidx.transition and material shape internals named by ViewUtils
// and ShapePathProvider. Each keeps only the members those files use.

/** androidx.transition {@code ViewUtilsApi19}; ViewUtilsBase does the work for every API level. */
class ViewUtilsApi19 extends ViewUtilsBase {
}

/** {@code ViewUtilsApi21}. */
class ViewUtilsApi21 extends ViewUtilsApi19 {
}

/** {@code ViewUtilsApi22}. */
class ViewUtilsApi22 extends ViewUtilsApi21 {
}

/** {@code ViewUtilsApi23}. */
class ViewUtilsApi23 extends ViewUtilsApi22 {
}

/** {@code ViewUtilsApi29}. */
class ViewUtilsApi29 extends ViewUtilsApi23 {
}

/** androidx.transition {@code ViewOverlayImpl}. */
interface ViewOverlayImpl {
}

/** {@code ViewOverlayApi18}. */
class ViewOverlayApi18 implements ViewOverlayImpl {
    /**
     * Holds no state; the view argument only keeps the constructor shape its callers use.
     */
    ViewOverlayApi18(View view) {
    }
}

/** {@code ViewOverlayApi14}. */
class ViewOverlayApi14 implements ViewOverlayImpl {
    static ViewOverlayApi14 createFrom(View view) {
        // Returns a new instance on each call, whatever the view.
        return new ViewOverlayApi14();
    }
}

/** androidx.transition {@code WindowIdImpl}. */
interface WindowIdImpl {
}

/** {@code WindowIdApi18}. */
class WindowIdApi18 implements WindowIdImpl {
    WindowIdApi18(View view) {
    }
}

/** {@code WindowIdApi14}. */
class WindowIdApi14 implements WindowIdImpl {
    WindowIdApi14(IBinder windowToken) {
    }
}

/** material {@code ShapePath}: a straight piece from its start to its end point. */
class ShapeSegment {
    /**
     * reset sets both points. Being package-private, the fields may also be set directly from
     * within the package.
     */
    float startX;
    float startY;
    float endX;
    float endY;

    float getStartX() {
        return startX;
    }

    float getStartY() {
        return startY;
    }

    float getEndX() {
        return endX;
    }

    float getEndY() {
        return endY;
    }

    void reset(float startX, float startY) {
        // Start and end become the same point, a piece of zero length until the end is moved.
        this.startX = this.endX = startX;
        this.startY = this.endY = startY;
    }

    /** Continues the path to this piece's end point, mapped by transform. */
    void applyToPath(Matrix transform, Path path) {
        // mapPoints overwrites the array it is given, so a copy is mapped and the stored end point
        // stays untransformed.
        float[] end = {endX, endY};
        transform.mapPoints(end);
        // lineTo starts from the path's current point, not from startX/startY, so the path must
        // already stand at this piece's mapped start.
        path.lineTo(end[0], end[1]);
    }
}

/** material {@code ShapeAppearanceModel}: the size and treatment of each corner and edge. */
interface ShapeModel {
    /**
     * Corners are declared clockwise from the top right, and edges clockwise from the right.
     */
    CornerExtent getTopRightExtent();

    CornerExtent getBottomRightExtent();

    CornerExtent getBottomLeftExtent();

    CornerExtent getTopLeftExtent();

    CornerShaper getTopRightShaper();

    CornerShaper getBottomRightShaper();

    CornerShaper getBottomLeftShaper();

    CornerShaper getTopLeftShaper();

    EdgeShaper getRightEdgeShaper();

    EdgeShaper getBottomEdgeShaper();

    EdgeShaper getLeftEdgeShaper();

    EdgeShaper getTopEdgeShaper();
}

/** material {@code CornerSize}. */
interface CornerExtent {
}

/** material {@code CornerTreatment}. */
interface CornerShaper {
    void buildCornerPath(ShapeSegment shapePath, float angle, float interpolation, RectF bounds,
            CornerExtent size);
}

/** material {@code EdgeTreatment}. */
interface EdgeShaper {
    void buildEdgePath(float length, float center, float interpolation, ShapeSegment shapePath);

    boolean forcesIntersection();
}
