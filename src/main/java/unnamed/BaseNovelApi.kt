package unnamed

/** Base of the models a presenter creates. */
open class BaseNovelApi
