package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * Adds no members. Every chained option comes from TransitionOptions, typed to return this class.
 */
public final class GenericTransitionOptions<TranscodeType>
        extends TransitionOptions<GenericTransitionOptions<TranscodeType>, TranscodeType> {

}
