package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.IBinder;
import android.view.View;

// The smallest forms of the androidx.transition and material shape internals named by ViewUtils
// and ShapePathProvider. Each keeps only the members those files use.

/** androidx.transition {@code ViewUtilsApi19}; ViewUtils2 does the work for every API level. */
class nh extends ViewUtils2 {
}

/** {@code ViewUtilsApi21}. */
class oh extends nh {
}

/** {@code ViewUtilsApi22}. */
class ph extends oh {
}

/** {@code ViewUtilsApi23}. */
class qh extends ph {
}

/** {@code ViewUtilsApi29}. */
class rh extends qh {
}

/** androidx.transition {@code ViewOverlayImpl}. */
interface lh {
}

/** {@code ViewOverlayApi18}. */
class kh implements lh {
    kh(View view) {
    }
}

/** {@code ViewOverlayApi14}; e = createFrom. */
class jh implements lh {
    static jh e(View view) {
        return new jh();
    }
}

/** androidx.transition {@code WindowIdImpl}. */
interface wh {
}

/** {@code WindowIdApi18}. */
class vh implements wh {
    vh(View view) {
    }
}

/** {@code WindowIdApi14}. */
class uh implements wh {
    uh(IBinder windowToken) {
    }
}

/** material {@code ShapePath}: a straight piece from its start to its end point. */
class ShapeSegment {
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
        this.startX = this.endX = startX;
        this.startY = this.endY = startY;
    }

    /** Continues the path to this piece's end point, mapped by transform. */
    void applyToPath(Matrix transform, Path path) {
        float[] end = {endX, endY};
        transform.mapPoints(end);
        path.lineTo(end[0], end[1]);
    }
}

/** material {@code ShapeAppearanceModel}: the size and treatment of each corner and edge. */
interface ShapeModel {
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
