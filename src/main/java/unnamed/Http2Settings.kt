/*
 * Holds up to ten int settings by index, with bit i of mask marking index i as set. Unset getters
 * return a fallback: -1, 0xFFFF, Int.MAX_VALUE or the caller's default.
 */
package unnamed

class Http2Settings {
    // Sparse array of values
    var mask = 0
    val values = IntArray(10)

    operator fun get(index: Int) = values[index]

    fun getHeaderTableSize() = if (0 != (mask shr 1 and 0x1)) values[1] else -1

    fun getInitialWindowSize() = if (0 != (mask shr 7 and 0x1)) values[7] else 0xFFFF

    fun getMaxConcurrentStreams() = if (0 != (mask shr 4 and 0x1)) values[4] else Int.MAX_VALUE

    fun getMaxFrameSize(default: Int) = if (0 != (mask shr 5 and 0x1)) values[5] else default

    // Generic utils

    operator fun contains(index: Int) = 0 != (mask shr index and 0x1)

    /**
     * Only indices set in other overwrite ours. Our other indices keep their values.
     */
    operator fun plusAssign(other: Http2Settings) {
        for (i in 0..9) {
            if (i in other) {
                put(i, other[i])
            }
        }
    }

    /**
     * An index outside 0..9 is silently ignored, and this is still returned for chaining.
     */
    fun put(index: Int, value: Int): Http2Settings {
        if (index >= 0 && index < values.size) {
            mask = mask or (0x1 shl index)
            values[index] = value
        }
        return this
    }

    /**
     * Counts the set indices, e.g. a mask of 0b10010 gives 2.
     */
    fun size() = mask.countOneBits()
}
