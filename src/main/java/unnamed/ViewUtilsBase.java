/*
 * Reaches View internals through reflection and keeps a transition alpha separate from a view's
 * own alpha. Private members are looked up once and cached in static fields, with a fetched flag
 * so that a failed lookup is not retried. When a lookup fails, the dependent call does nothing.
 * The matrix helpers walk up the parent chain to map between a view's coordinates and its root's.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtilsBase {
  public static Field viewFlagsField;
  public static boolean viewFlagsFieldFetched;

  public static Method setFrameMethod;
  public static boolean setFrameMethodFetched;

  public void setViewFlags(View view, int viewFlag) {
    if (!viewFlagsFieldFetched) {
      try {
        viewFlagsField = View.class.getDeclaredField("mViewFlags");
        viewFlagsField.setAccessible(true);
      } catch (NoSuchFieldException e) {

      }
      viewFlagsFieldFetched = true;
    }

    if (viewFlagsField != null) {
      try {
        int viewFlags = viewFlagsField.getInt(view);
        // -13 is ~12, so bits 4 and 8 are cleared before viewFlag is ORed in.
        viewFlagsField.setInt(view, (viewFlags & -13) | viewFlag);
      } catch (IllegalAccessException e) {

      }
    }
  }

  public void saveAlpha(View view){
    // Only the first save is kept, so a repeated call cannot store an already scaled alpha as the
    // base.
    if (view.getTag(ViewIdResources.save_non_transition_alpha)==null) {
      view.setTag(ViewIdResources.save_non_transition_alpha, Float.valueOf(view.getAlpha()));
    }
  }

  public float getTransitionAlpha(View view){
    Float saveAlpha = (Float) view.getTag(ViewIdResources.save_non_transition_alpha);
    if (saveAlpha != null) {
      // Example: a saved 0.5 and a current alpha of 0.25 give a transition alpha of 0.5.
      return view.getAlpha() / saveAlpha;
    } else {
      return view.getAlpha();
    }
  }

  public void setTransitionAlpha(View view, float alpha){
    Float saveAlpha = (Float) view.getTag(ViewIdResources.save_non_transition_alpha);
    if (saveAlpha != null) {
      // Example: with 0.5 saved, a transition alpha of 0.5 sets the view alpha to 0.25.
      view.setAlpha(alpha * saveAlpha);
    } else {
      view.setAlpha(alpha);
    }
  }

  public void clearSavedAlpha(View view){
    if (view.getVisibility() == View.VISIBLE) {
      view.setTag(ViewIdResources.save_non_transition_alpha, null);
    }
  }

  @SuppressLint("PrivateApi")
  public final void resolveSetFrame() {
    if (!setFrameMethodFetched) {
      try {
        setFrameMethod = View.class.getDeclaredMethod("setFrame", int.class, int.class, int.class, int.class);
        setFrameMethod.setAccessible(true);
      } catch (NoSuchMethodException e) {

      }
      setFrameMethodFetched = true;
    }
  }

  public void setFrame(View view, int left, int top, int right, int bottom) {
    resolveSetFrame();
    if (setFrameMethod != null) {
      try {
        setFrameMethod.invoke(view, left, top, right, bottom);
      } catch (IllegalAccessException e) {

      } catch (InvocationTargetException e) {
        // An exception thrown by setFrame itself is rethrown inside a RuntimeException, while an
        // access failure is ignored.
        throw new RuntimeException(e.getCause());
      }
    }
  }

  public void transformMatrixToGlobal(View view, Matrix matrix) {
    ViewParent parent = view.getParent();
    if (parent instanceof View) {
      View parentView = (View) parent;
      // The recursion runs first, and the pre operations put each step before what the matrix
      // already holds. The result maps this view's local points to root coordinates.
      transformMatrixToGlobal(parentView, matrix);
      matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
    }
    matrix.preTranslate(view.getLeft(), view.getTop());
    Matrix viewMatrix = view.getMatrix();
    if (!viewMatrix.isIdentity()) {
      matrix.preConcat(viewMatrix);
    }
  }

  public void transformMatrixToLocal(View view, Matrix matrix) {
    ViewParent parent = view.getParent();
    if (parent instanceof View) {
      View parentView = (View) parent;
      transformMatrixToLocal(parentView, matrix);
      matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
    }
    // Post operations build the reverse mapping, from root to local coordinates. A view matrix
    // that cannot be inverted is skipped.
    matrix.postTranslate(-view.getLeft(), -view.getTop());
    Matrix viewMatrix = view.getMatrix();
    if (!viewMatrix.isIdentity()) {
      Matrix inverse = new Matrix();
      if (viewMatrix.invert(inverse)) {
        matrix.postConcat(inverse);
      }
    }
  }
}
