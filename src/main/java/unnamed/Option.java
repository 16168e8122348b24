package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * An immutable key with an optional value.
 *
 * <p>Equality and hashCode for this class are based only on the key.
 *
 * @param <T> The type of the value.
 */
public final class Option<T> {
    /**
     * One shared no-op updater serves every T through the unchecked cast in getEmptyUpdater. The
     * cast cannot fail at use, because update never reads its value.
     */
    public static final CacheKeyUpdater<Object> emptyUpdater = new CacheKeyUpdater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest digest) {
            // Do nothing.
        }
    };

    public final T value;
    public final String key;
    public final CacheKeyUpdater<T> updater;
    /**
     * Lazily filled cache of the encoded key. If two threads race, each writes bytes with equal
     * content.
     */
    public volatile byte[] keyBytes;

    public Option(String key, T value, CacheKeyUpdater<T> updater) {
        // The key must not be empty and the updater must not be null. The value may be null, as in
        // keyOnly.
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.value = value;
        Preconditions.checkNotNull(updater);
        this.updater = updater;
    }

    /**
     * Returns a new Option for the given key, value and {@link CacheKeyUpdater}.
     */
    public static <T> Option<T> create(String key, T value, CacheKeyUpdater<T> updater) {
        return new Option<>(key, value, updater);
    }

    public static <T> CacheKeyUpdater<T> getEmptyUpdater() {
        return (CacheKeyUpdater<T>) emptyUpdater;
    }

    /**
     * Returns an Option for the given key that has no value.
     */
    public static <T> Option<T> keyOnly(String key) {
        return new Option<>(key, null, Option.<T>getEmptyUpdater());
    }

    /**
     * Returns a new Option for the given key and value whose updater leaves the digest unchanged.
     */
    public static <T> Option<T> withValue(String key, T value) {
        return new Option<>(key, value, Option.<T>getEmptyUpdater());
    }

    public T getValue() {
        return value;
    }

    public final byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    /**
     * Equality uses the key only. Two options with the same key and different values are equal,
     * and hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * Passes the key bytes and the given value to this option's updater.
     */
    public void updateDigest(T value, MessageDigest messageDigest) {
        // Uses the value passed in, not this option's own value.
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }

    /**
     * Writes data of an option into a MessageDigest.
     */
    public interface CacheKeyUpdater<T> {

        /**
         * Writes the given keyBytes and value to the given MessageDigest.
         *
         * @param keyBytes      A byte representation of the key.
         * @param value         The value used with this key; may be {@code null}.
         * @param messageDigest The MessageDigest to update.
         */
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
