package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * Adds no members. Every chained option comes from ChainedOptions, typed to return this class.
 */
public final class RequestBuilder2<TranscodeType>
        extends TransitionOptions<RequestBuilder2<TranscodeType>, TranscodeType> {

}
