/*
 * Pools bitmaps by exact width, height and config. put files a bitmap in the LinkedGroupMap under
 * a Key built from those three attributes, and get looks one up with an equal Key, so only a
 * bitmap matching all three can come back. Keys come from KeyPool rather than plain construction,
 * and each Key keeps its pool so offer can hand it back. removeLast and toString defer to the
 * grouped map, and sizes come from Glide's Util.getBitmapByteSize.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

public class AttributeStrategy implements BitmapPoolStrategy {
    /**
     * Uniquely identifies a bitmap.
     */
    public static class Key implements PooledKey {
        /**
         * Pool this key returns itself to in offer; equals and hashCode ignore it, so keys from
         * different pools can still match.
         */
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        /**
         * Fields are mutable so a pooled Key can be reused for a new lookup instead of being
         * reallocated.
         */
        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public void offer() {
            pool.offer(this);
        }

        /**
         * Config is compared with ==, which works because Bitmap.Config is an enum. For example,
         * keys for 100x200 ARGB_8888 match only another 100x200 ARGB_8888 key.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                return width == other.width
                        && height == other.height
                        && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return getBitmapString(width, height, config);
        }
    }

    /**
     * Factory for producing {@link Key Keys}.
     */
    public static class KeyPool extends KeyPoolBase<Key> {
        @Override
        public Key create() {
            return new Key(this);
        }

        /**
         * Takes a Key from the base pool's get(), which builds new ones through create() bound to
         * this pool, then init overwrites all three fields.
         */
        public Key get(int width, int height, Bitmap.Config config) {
            Key result = get();
            result.init(width, height, config);
            return result;
        }
    }

    public final KeyPool keyPool = new KeyPool();
    public final LinkedGroupMap<Key, Bitmap> groupedMap = new LinkedGroupMap<>();

    public static String getBitmapString(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    public static String getBitmapString(Bitmap bitmap) {
        return getBitmapString(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public String getKeyString(int width, int height, Bitmap.Config config) {
        return getBitmapString(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is filed under its own current width, height and config.
        Key key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A temporary key is built only to find an equal stored key; a bitmap with a different
        // size or config is never returned.
        Key key = keyPool.get(width, height, config);
        return groupedMap.get(key);
    }

    @Override
    public Bitmap removeLast() {
        return groupedMap.removeLast();
    }

    @Override
    public String logBitmap(Bitmap bitmap) {
        return getBitmapString(bitmap);
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + groupedMap;
    }
}
