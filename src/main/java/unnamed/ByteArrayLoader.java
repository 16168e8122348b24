/*
 * Wraps a byte[] model as a load request whose fetcher converts the array synchronously through a
 * pluggable Converter. The two factories differ only in their converter: one yields an InputStream
 * over the array and the other a ByteBuffer wrapping it. The fetcher reports its data class from
 * the converter and always reports a local origin.
 */
package unnamed;

import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * A wrapper for loading data from byte arrays.
 *
 * @param <Data> The type of data that will be retrieved from the byte array.
 */
public class ByteArrayLoader<Data> implements DataModelLoader<byte[], Data> {
    /**
     * Converter shared by every fetcher this loader builds; it decides both the produced type and
     * how the array becomes that type.
     */
    public final Converter<Data> converter;

    public interface Converter<Data> {
        Class<Data> getDataClass();

        Data convert(byte[] model);
    }

    public ByteArrayLoader(Converter<Data> converter) {
        this.converter = converter;
    }

    /**
     * Width, height and options are ignored. The cache key wraps the array itself, and arrays use
     * identity equals, so two arrays with equal bytes give different keys.
     */
    @Override
    public DataModelLoader.LoadRequest<Data> buildLoadData(byte[] model, int width,
                                                         int height,
                                                         LoadOptions options) {
        return new DataModelLoader.LoadRequest<>(new ObjectKey(model),
                new ByteArrayFetcher<>(model, converter));
    }

    @Override
    public boolean handles(byte[] model) {
        return true;
    }

    public static class ByteArrayFetcher<Data> implements ResourceFetcher<Data> {
        public final byte[] bytes;
        public final Converter<Data> converter;

        public ByteArrayFetcher(byte[] bytes, Converter<Data> converter) {
            this.bytes = bytes;
            this.converter = converter;
        }

        @Override
        public void loadData(LoadPriority priority, ResourceFetcher.Callback<? super Data> callback) {
            callback.onDataReady(converter.convert(bytes));
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public Class<Data> getDataClass() {
            return converter.getDataClass();
        }

        @Override
        public DataOrigin getDataSource() {
            return DataOrigin.LOCAL;
        }
    }

    public static class StreamFactory implements LoaderFactory<byte[], InputStream> {
        @Override
        public DataModelLoader<byte[], InputStream> build(LoaderFactoryRegistry multiFactory) {
            return new ByteArrayLoader<>(new Converter<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream convert(byte[] model) {
                    // The stream reads the array directly without copying it.
                    return new ByteArrayInputStream(model);
                }
            });
        }
    }

    /**
     * Factory for loading {@link ByteBuffer ByteBuffers} from {@code byte[]}s.
     */
    public static class ByteBufferFactory implements LoaderFactory<byte[], ByteBuffer> {

        @Override
        public DataModelLoader<byte[], ByteBuffer> build(LoaderFactoryRegistry multiFactory) {
            return new ByteArrayLoader<>(new Converter<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer convert(byte[] model) {
                    // wrap shares the array, so later writes to the bytes are visible through the
                    // buffer.
                    return ByteBuffer.wrap(model);
                }
            });
        }
    }
}
