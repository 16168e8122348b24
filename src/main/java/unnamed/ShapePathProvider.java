/*
 * Builds the outline of a rectangle-based shape into the caller's Path from four corner segments
 * and four edges supplied by a ShapeModel. Each piece is first built in its own local frame by a
 * CornerShaper or EdgeShaper. It is then placed by a matrix that translates it to a bounds corner
 * and rotates it by a multiple of 90 degrees. Corners are numbered clockwise from top-right (0) to
 * top-left (3), and edge i joins corner i to corner i+1. Edges that overlap a corner are collected
 * in edgePath and merged back with a path union at the end.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

public class ShapePathProvider {
  /**
   * These scratch fields are reused on every call, so one instance must not build two paths at the
   * same time.
   */
  public final ShapeSegment[] corners = new ShapeSegment[4];
  public final Matrix[] cornerTransforms = new Matrix[4];
  public final Matrix[] edgeTransforms = new Matrix[4];
  public final PointF pointF = new PointF();
  public final Path edgePath = new Path();
  public final Path boundsPath = new Path();
  public final ShapeSegment corner = new ShapeSegment();
  public final float[] scratch = new float[2];
  public final float[] scratch2 = new float[2];
  /**
   * When true, on API 19 and later, edges that overlap a corner are routed into edgePath instead
   * of the main path.
   */
  public boolean shadowCompat = true;

  public ShapePathProvider() {
    for (int i = 0; i < 4; i++) {
      corners[i] = new ShapeSegment();
      cornerTransforms[i] = new Matrix();
      edgeTransforms[i] = new Matrix();
    }
  }

  public static final class PathParams {
    public final PathListener listener;
    public final ShapeModel shapeAppearanceModel;
    public final float interpolation;
    public final RectF bounds;
    public final Path path;

    public PathParams(
        ShapeModel model,
        float interpolation,
        RectF bounds,
        PathListener listener,
        Path path) {
      this.listener = listener;
      this.shapeAppearanceModel = model;
      this.interpolation = interpolation;
      this.bounds = bounds;
      this.path = path;
    }
  }

  public void getPathWithListener(
      ShapeModel shapeAppearanceModel,
      float interpolation,
      RectF bounds,
      PathListener pathListener,
      Path path) {
    // rewind empties the paths while keeping their allocated storage.
    path.rewind();
    edgePath.rewind();
    boundsPath.rewind();
    boundsPath.addRect(bounds, Path.Direction.CW);

    PathParams pathParams = new PathParams(shapeAppearanceModel, interpolation, bounds,
        pathListener, path);
    // All transforms are computed before any drawing, because addEdgePath needs the next corner's
    // transform. For edges 0 to 2 that transform belongs to a later index.
    for (int i = 0; i < 4; ++i) {
      computeCornerTransform(pathParams, i);
      computeEdgeTransform(i);
    }
    for (int i = 0; i < 4; ++i) {
      addCornerPath(pathParams, i);
      addEdgePath(pathParams, i);
    }

    path.close();
    edgePath.close();
    // Path.op exists only from API 19. The union is skipped when no edge was diverted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
        || edgePath.isEmpty()) {
      return;
    }
    path.op(edgePath, Path.Op.UNION);
  }

  public void getPath(
      ShapeModel shapeAppearanceModel,
      float interpolation,
      RectF bounds,
      Path path) {
    getPathWithListener(shapeAppearanceModel, interpolation, bounds, null, path);
  }

  /**
   * Index 0, and any value outside 1 to 3, maps to the top-right corner. The three getters below
   * use the same default.
   */
  public final void setCornerPoint(int index, RectF bounds, PointF point) {
    switch (index) {
      case 1:
        point.set(bounds.right, bounds.bottom);
        return;
      case 2:
        point.set(bounds.left, bounds.bottom);
        return;
      case 3:
        point.set(bounds.left, bounds.top);
        return;
      default:
        point.set(bounds.right, bounds.top);
        return;
    }
  }

  public final CornerExtent getCornerExtent(
      int index, ShapeModel shapeAppearanceModel) {
    switch (index) {
      case 1:
        return shapeAppearanceModel.getBottomRightExtent();
      case 2:
        return shapeAppearanceModel.getBottomLeftExtent();
      case 3:
        return shapeAppearanceModel.getTopLeftExtent();
      default:
        return shapeAppearanceModel.getTopRightExtent();
    }
  }

  public final CornerShaper getCornerTreatment(
      int index, ShapeModel shapeAppearanceModel) {
    switch (index) {
      case 1:
        return shapeAppearanceModel.getBottomRightShaper();
      case 2:
        return shapeAppearanceModel.getBottomLeftShaper();
      case 3:
        return shapeAppearanceModel.getTopLeftShaper();
      default:
        return shapeAppearanceModel.getTopRightShaper();
    }
  }

  public final EdgeShaper getSideTreatment(
      int index, ShapeModel shapeAppearanceModel) {
    switch (index) {
      case 1:
        return shapeAppearanceModel.getBottomEdgeShaper();
      case 2:
        return shapeAppearanceModel.getLeftEdgeShaper();
      case 3:
        return shapeAppearanceModel.getTopEdgeShaper();
      default:
        return shapeAppearanceModel.getRightEdgeShaper();
    }
  }

  /**
   * Index 0 gives 90 degrees, 1 gives 180, 2 gives 270 and 3 gives 360, one quarter turn per step.
   */
  public final float getRotationAngle(int index) {
    return (index + 1) * 90;
  }

  public final void computeCornerTransform(
      PathParams pathParams, int index) {
    CornerExtent cornerExtent = getCornerExtent(index,
        pathParams.shapeAppearanceModel);

    CornerShaper cornerTreatment = getCornerTreatment(index,
        pathParams.shapeAppearanceModel);
    // Fills corners[index] in its local frame, with 90 degrees passed as the corner angle.
    cornerTreatment.buildCornerPath(corners[index],
        90f, pathParams.interpolation, pathParams.bounds,
        cornerExtent);
    float rotation = getRotationAngle(index);
    cornerTransforms[index].reset();
    setCornerPoint(index, pathParams.bounds, pointF);
    // setTranslate followed by preRotate means points are rotated first and moved to the bounds
    // corner second.
    cornerTransforms[index].setTranslate(pointF.x, pointF.y);
    cornerTransforms[index].preRotate(rotation);
  }

  /**
   * The edge frame starts where the corner segment ends in view coordinates and uses the same
   * rotation as its corner.
   */
  public final void computeEdgeTransform(int index) {
    scratch[0] = corners[index].getEndX();
    scratch[1] = corners[index].getEndY();
    cornerTransforms[index].mapPoints(scratch);
    float rotation = getRotationAngle(index);
    edgeTransforms[index].reset();
    edgeTransforms[index].setTranslate(scratch[0], scratch[1]);
    edgeTransforms[index].preRotate(rotation);
  }

  public final void addCornerPath(
      PathParams pathParams, int index) {
    scratch[0] = corners[index].getStartX();
    scratch[1] = corners[index].getStartY();
    cornerTransforms[index].mapPoints(scratch);
    // The first corner starts the contour. Each later corner draws a straight line from the
    // previous edge's end to its own start.
    if (index == 0) {
      pathParams.path.moveTo(scratch[0], scratch[1]);
    } else {
      pathParams.path.lineTo(scratch[0], scratch[1]);
    }
    corners[index].applyToPath(cornerTransforms[index], pathParams.path);
    if (pathParams.listener != null) {
      pathParams.listener
          .onCornerPathCreated(
              corners[index], cornerTransforms[index], index);
    }
  }

  public final void addEdgePath(PathParams pathParams, int index) {
    int nextIndex = (index + 1) % 4;
    scratch[0] = corners[index].getEndX();
    scratch[1] = corners[index].getEndY();
    cornerTransforms[index].mapPoints(scratch);
    scratch2[0] = corners[nextIndex].getStartX();
    scratch2[1] = corners[nextIndex].getStartY();
    cornerTransforms[nextIndex].mapPoints(scratch2);
    // This is the straight gap between this corner's end and the next corner's start. 0.001 is
    // taken off and the result clamped, so coincident points give 0 rather than a negative length.
    float pathLength =
        (float) Math.hypot(scratch[0] - scratch2[0], scratch[1] - scratch2[1]) - 0.001f;
    pathLength = Math.max(pathLength, 0);

    float edgeHeight = getEdgeDistance(pathParams.bounds, index);
    corner.reset(0f, 0f);
    EdgeShaper sideTreatment = getSideTreatment(index,
        pathParams.shapeAppearanceModel);
    sideTreatment
        .buildEdgePath(pathLength, edgeHeight, pathParams.interpolation, corner);

    Path offsetCornerPath = new Path();
    corner.applyToPath(edgeTransforms[index], offsetCornerPath);
    if (shadowCompat
        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {

      boolean containsIncompatibleShadowOp =
          (sideTreatment.forcesIntersection())
              || hasVisibleIntersection(offsetCornerPath, index)
              || hasVisibleIntersection(offsetCornerPath, nextIndex);

      // A diverted edge starts its own subpath in edgePath at its mapped start point instead of
      // continuing the main contour.
      if (containsIncompatibleShadowOp) {
        offsetCornerPath.op(offsetCornerPath, boundsPath, Path.Op.DIFFERENCE);
        scratch[0] = corner.getStartX();
        scratch[1] = corner.getStartY();
        edgeTransforms[index].mapPoints(scratch);
        edgePath.moveTo(scratch[0], scratch[1]);
        corner.applyToPath(edgeTransforms[index], edgePath);
      } else {
        corner.applyToPath(edgeTransforms[index], pathParams.path);
      }
    } else {
      corner.applyToPath(edgeTransforms[index], pathParams.path);
    }

    if (pathParams.listener !=
        null) {
      pathParams.listener.onEdgePathCreated(corner,
          edgeTransforms[index], index);
    }
  }

  /**
   * The INTERSECT op replaces offsetCornerPath with the overlap, so the caller's path is changed.
   * The method returns false only when the overlap's bounds are empty and at most 1 pixel across
   * in one direction.
   */
  public final boolean hasVisibleIntersection(Path offsetCornerPath, int intersectionIndex) {
    Path path = new Path();
    corners[intersectionIndex].applyToPath(cornerTransforms[intersectionIndex], path);
    RectF bounds1 = new RectF();
    offsetCornerPath.computeBounds(bounds1, true);
    path.computeBounds(bounds1, true);

    offsetCornerPath.op(path, Path.Op.INTERSECT);
    offsetCornerPath.computeBounds(bounds1, true);
    if (bounds1.isEmpty() && (bounds1.width() <= 1f || bounds1.height() <= 1f)) {

      return false;
    }
    return true;
  }

  public interface PathListener {
    void onCornerPathCreated(
        ShapeSegment corner, Matrix transform, int index);

    void onEdgePathCreated(
        ShapeSegment edge, Matrix transform, int index);

  }

  /**
   * For edges 1 and 3 the result is the horizontal distance from the corner end to the bounds
   * centre, and for the others the vertical distance. Example: for bounds 0 to 60 high, with
   * corner 0 ending at y = 10, the result is |30 - 10| = 20.
   */
  public final float getEdgeDistance(RectF bounds, int index) {
    scratch[0] = corners[index].endX;
    scratch[1] = corners[index].endY;
    cornerTransforms[index].mapPoints(scratch);
    switch (index) {
      case 1:
      case 3:
        return Math.abs(bounds.centerX() - scratch[0]);
      default:
        return Math.abs(bounds.centerY() - scratch[1]);
    }
  }
}
