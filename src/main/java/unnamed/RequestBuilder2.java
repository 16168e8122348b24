package unnamed;

/**
 * Adds no members. Every chained option comes from ChainedOptions, typed to return this class.
 */
public final class RequestBuilder2<TranscodeType>
        extends ChainedOptions<RequestBuilder2<TranscodeType>, TranscodeType> {

}
