package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

// The smallest forms of the Glide engine, bitmap pool and generated-API pieces, and of the
// androidx.loader task, named by the library copies in this package (DataCacheGenerator,
// ByteArrayLoader, UriLoader, Option, AttributeStrategy, AsyncTaskHandler, AppRequestManager). Each
// keeps only the members those files use.

/** Glide's {@code ModelLoader}: builds a fetcher for a model. */
interface DataModelLoader<Model, Data> {
    LoadRequest<Data> buildLoadData(Model model, int width, int height, LoadOptions options);

    boolean handles(Model model);

    final class LoadRequest<Data> {
        public final Key sourceKey;
        public final ResourceFetcher<Data> fetcher;

        public LoadRequest(Key sourceKey, ResourceFetcher<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}

/** Glide's {@code DataFetcher}: loads the data of one model. */
interface ResourceFetcher<T> {
    void loadData(LoadPriority priority, Callback<? super T> callback);

    void cleanup();

    void cancel();

    Class<T> getDataClass();

    DataOrigin getDataSource();

    interface Callback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }
}

/** Glide's {@code DataFetcherGenerator}: starts fetchers one after another. */
interface FetcherGenerator {
    boolean startNext();

    void cancel();

    interface ReadyCallback {
        void onDataFetcherReady(Key sourceKey, Object data, ResourceFetcher<?> fetcher,
                DataOrigin dataSource, Key attemptedKey);

        void onDataFetcherFailed(Key attemptedKey, Exception e, ResourceFetcher<?> fetcher,
                DataOrigin dataSource);
    }
}

/** Glide's {@code DecodeHelper}: what one load asks for. */
interface DecodeContext<Transcode> {
    List<Key> getCacheKeys();

    Key getSignature();

    DiskLookup getDiskCache();

    List<DataModelLoader<File, ?>> getModelLoaders(File file);

    int getWidth();

    int getHeight();

    LoadOptions getOptions();

    boolean hasLoadPath(Class<?> dataClass);

    LoadPriority getPriority();

    /** Glide's {@code DiskCache}: the cached file of a key, or null. */
    interface DiskLookup {
        File get(Key key);
    }
}

/** Glide's {@code DataCacheKey}: a source key under a signature. */
final class SourceCacheKey implements Key {
    /**
     * The disk key digests the source key, then the signature; changing the order changes every
     * key and misses existing cache files.
     */
    final Key sourceKey;
    final Key signature;

    SourceCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}

/** Glide's {@code Options}. */
interface LoadOptions {
    <T> T get(Option<T> option);
}

/** Glide's {@code Priority}. */
enum LoadPriority {
}

/** Glide's {@code DataSource}. */
enum DataOrigin {
    LOCAL, DATA_DISK_CACHE
}

/** Glide's {@code ModelLoaderFactory}. */
interface LoaderFactory<Model, Data> {
    DataModelLoader<Model, Data> build(LoaderFactoryRegistry multiFactory);
}

/** Glide's {@code MultiModelLoaderFactory}. */
interface LoaderFactoryRegistry {
}

/** Glide's {@code ThumbFetcher}, which works on Glide's own fetcher type and not on this package's. */
final class ThumbnailFetcher {
    static ResourceFetcher<InputStream> buildImageFetcher(Context context, Uri uri) {
        // Always throws; MediaStore thumbnails never go through this package.
        throw new UnsupportedOperationException("MediaStore thumbnails are fetched by Glide itself");
    }
}

/** Glide's {@code VideoDecoder}: the frame to take, -1 for the default one. */
final class VideoFrameDecoder {
    /**
     * The option is matched by this key string; -1 is the default when unset.
     */
    static final Option<Long> TARGET_FRAME = Option.withValue(
            "com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame", -1L);
}

/** Glide's {@code LruPoolStrategy}. */
interface BitmapPoolStrategy {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String logBitmap(Bitmap bitmap);

    String getKeyString(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}

/** Glide's {@code Poolable}: a key that can go back to its pool. */
interface PooledKey {
    void offer();
}

/** Glide's {@code BaseKeyPool}: reuses up to 20 keys. */
abstract class KeyPoolBase<T extends PooledKey> {
    /**
     * The capacity matches the limit of 20 checked in offer.
     */
    private final Queue<T> keyPool = new ArrayDeque<>(20);

    abstract T create();

    T get() {
        // poll gives null on an empty queue, so a fresh key is created.
        T result = keyPool.poll();
        return result == null ? create() : result;
    }

    void offer(T key) {
        // Keys beyond 20 are dropped and left to the garbage collector.
        if (keyPool.size() < 20) {
            keyPool.offer(key);
        }
    }
}

/**
 * Glide's {@code GroupedLinkedMap}: values grouped by key; get() marks a group as used, and
 * removeLast() takes from the group used longest ago. Keys not kept go back to their pool.
 */
class LinkedGroupMap<K extends PooledKey, V> {
    /**
     * Access order is on: get and put move a group to the end, so iteration starts at the group
     * used longest ago.
     */
    private final LinkedHashMap<K, List<V>> groups = new LinkedHashMap<>(16, 0.75f, true);

    void put(K key, V value) {
        List<V> values = groups.get(key);
        if (values == null) {
            values = new ArrayList<>();
            groups.put(key, values);
        } else {
            // The map already holds an equal key, so the passed one goes back to its pool.
            key.offer();
        }
        values.add(value);
    }

    V get(K key) {
        List<V> values = groups.get(key);
        // The lookup key is offered back whether or not anything is found; the caller must not use
        // it again.
        key.offer();
        // Takes the value added last in the group; an emptied group stays until removeLast meets
        // it.
        return values == null || values.isEmpty() ? null : values.remove(values.size() - 1);
    }

    V removeLast() {
        for (Iterator<Map.Entry<K, List<V>>> it = groups.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<K, List<V>> group = it.next();
            List<V> values = group.getValue();
            if (!values.isEmpty()) {
                return values.remove(values.size() - 1);
            }
            // Empty groups met on the way are dropped and their keys pooled; null means every
            // group was empty.
            it.remove();
            group.getKey().offer();
        }
        return null;
    }

    @Override
    public String toString() {
        return "LinkedGroupMap" + groups;
    }
}

/** androidx.loader {@code ModernAsyncTask.AsyncTaskResult}: a task and the values it posts. */
final class TaskResult {
    BackgroundTask task;
    Object[] data;
}

/** androidx.loader {@code ModernAsyncTask}: the main-thread side of a background task. */
abstract class BackgroundTask {
    static void finish(BackgroundTask task, Object result) {
        // Calls onPostExecute on the calling thread, with no hand-off.
        task.onPostExecute(result);
    }

    abstract void onPostExecute(Object result);

    abstract void onProgressUpdate(Object... values);
}

/** The request builder Glide generates for the app ({@code GlideRequest}). */
class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
