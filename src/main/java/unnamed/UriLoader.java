/*
 * Loads an InputStream for MediaStore Uris, but only as a thumbnail request. buildLoadData returns
 * a request only when the size is thumbnail-sized and the options ask for frame -1; otherwise it
 * returns null, which means it cannot serve that request. The nested factory builds one loader per
 * call from its stored Context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class UriLoader implements DataModelLoader<Uri, InputStream> {

    public final Context context;

    public UriLoader(Context context) {
        // Keeps the application context so the loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public DataModelLoader.LoadRequest<InputStream> buildLoadData(Uri model, int width,
                                                                int height, LoadOptions options) {
        // Both tests must pass; a larger size, or a frame option that is missing or not -1, gives
        // null.
        if (MediaStoreUtil.isThumbnailSize(width, height) && isRequestingDefaultFrame(options)) {
            return new DataModelLoader.LoadRequest<>(new ObjectKey(model), ThumbnailFetcher.buildImageFetcher(context, model));
        }
        return null;
    }

    @Override
    public boolean handles(Uri model) {
        return MediaStoreUtil.isMediaStoreUri(model);
    }

    public final boolean isRequestingDefaultFrame(LoadOptions options) {
        Long specifiedFrame = options.get(VideoFrameDecoder.TARGET_FRAME);
        // A missing option gives false, so only an explicit -1 counts as a request for the default
        // frame.
        return specifiedFrame != null && specifiedFrame == -1L;
    }

    public static class UriLoaderFactory implements LoaderFactory<Uri, InputStream> {

        public final Context context;

        public UriLoaderFactory(Context context) {
            // The context is stored as given; UriLoader switches it to the application context.
            this.context = context;
        }

        @Override
        public DataModelLoader<Uri, InputStream> build(LoaderFactoryRegistry multiFactory) {
            return new UriLoader(context);
        }
    }
}
