/*
 * Draws the source bitmap through a rounded-rectangle path into a new bitmap of the same size, so
 * the area outside each corner's arc stays transparent. The constructor converts the four dp radii
 * to pixels once, and transform does the drawing. equals, hashCode and updateDiskCacheKey are all
 * derived from those radii, so Glide treats two transforms with equal radii as the same cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds each corner of the image with its own radius, given in dp: top left, top right, bottom
 * right, bottom left.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "unnamed.RoundedCornersTransform";
    private final float[] radii;

    public RoundedCornersTransform(Context context, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        float density = context.getResources().getDisplayMetrics().density;
        // Path.addRoundRect takes an x and a y radius for each corner, in the order top left, top
        // right, bottom right, bottom left, so each value appears twice. For example, leftTop 8 at
        // density 2 gives 16 at indices 0 and 1.
        radii = new float[]{leftTop * density, leftTop * density, rightTop * density, rightTop * density,
                rightBottom * density, rightBottom * density, leftBottom * density, leftBottom * density};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output uses the source's own size and ignores outWidth and outHeight, so no scaling
        // happens here.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The path lies within the bitmap bounds, so each pixel drawn comes straight from the
        // source and CLAMP never applies.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && java.util.Arrays.equals(radii, ((RoundedCornersTransform) o).radii);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + java.util.Arrays.hashCode(radii);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Each float takes four bytes, so the eight radii add 32 bytes after the id.
        ByteBuffer buffer = ByteBuffer.allocate(radii.length * 4);
        for (float r : radii) {
            buffer.putFloat(r);
        }
        messageDigest.update(buffer.array());
    }
}
