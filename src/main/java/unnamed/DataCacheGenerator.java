/*
 * Serves a load from the disk cache of original source data. startNext walks the cache keys in
 * order, building a SourceCacheKey from each key plus the request signature. It stops at the first
 * key with a cached file, then tries that file's model loaders in order until one builds a request
 * whose data class has a load path, and starts its fetcher with itself as callback. Positions in
 * both the key list and the loader list persist between calls, so a later call resumes after the
 * last loader tried. Results and failures are forwarded to the ReadyCallback as coming from
 * DATA_DISK_CACHE.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;
import java.util.List;

/**
 * Looks up cached original source data for each cache key and starts loading the first
 * cached file that a model loader can handle.
 */
public class DataCacheGenerator implements FetcherGenerator,
        ResourceFetcher.Callback<Object> {

    public final List<Key> cacheKeys;
    public final DecodeContext<?> helper;
    public final FetcherGenerator.ReadyCallback callback;

    /**
     * Starts at -1 so the first increment in startNext selects key 0.
     */
    public int sourceIndex = -1;
    public Key currentKey;

    public List<DataModelLoader<File, ?>> modelLoaders;
    public int loaderIndex;
    public volatile DataModelLoader.LoadRequest<?> loadData;
    public File cacheFile;

    public DataCacheGenerator(DecodeContext<?> helper, FetcherGenerator.ReadyCallback cb) {
        this(helper.getCacheKeys(), helper, cb);
    }

    public DataCacheGenerator(List<Key> cacheKeys, DecodeContext<?> helper, FetcherGenerator.ReadyCallback cb) {
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public boolean startNext() {
        // Keys with no cached file leave modelLoaders unchanged and exhausted, so the loop moves
        // on. For keys [A, B] with only B cached and two loaders, it exits with sourceIndex 1 and
        // loaderIndex 0, and once every key is used it returns false.
        while (modelLoaders == null || !hasNextLoader()) {
            sourceIndex++;
            if (sourceIndex >= cacheKeys.size()) {
                return false;
            }

            Key sourceId = cacheKeys.get(sourceIndex);
            SourceCacheKey originalKey = new SourceCacheKey(sourceId, helper.getSignature());
            cacheFile = helper.getDiskCache().get(originalKey);
            if (cacheFile != null) {
                this.currentKey = sourceId;
                modelLoaders = helper.getModelLoaders(cacheFile);
                loaderIndex = 0;
            }
        }
        // Cleared first so cancel never reaches a fetcher from an earlier attempt.
        loadData = null;
        boolean started = false;
        while (!started && hasNextLoader()) {
            // loaderIndex is advanced even for loaders that are skipped, so each loader is tried
            // at most once per cached file.
            DataModelLoader<File, ?> loader = modelLoaders.get(loaderIndex++);
            loadData =
                    loader.buildLoadData(
                            cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
            // A loader may return null or produce a class with no decode path; both are skipped in
            // favour of the next loader.
            if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                started = true;
                loadData.fetcher.loadData(helper.getPriority(), this);
            }
        }
        return started;
    }



    public final boolean hasNextLoader() {
        return loaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        // The volatile field is copied once so the null check and the cancel call use the same
        // request.
        DataModelLoader.LoadRequest<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        // currentKey is passed both as the source key and as the attempted key.
        callback.onDataFetcherReady(currentKey, data, loadData.fetcher, DataOrigin.DATA_DISK_CACHE, currentKey);
    }

    @Override
    public void onLoadFailed(Exception e) {
        callback.onDataFetcherFailed(currentKey, e, loadData.fetcher, DataOrigin.DATA_DISK_CACHE);
    }
}
