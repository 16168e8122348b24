package unnamed

class IntSlots {
    // Sparse array of values
    var mask = 0
    val values = IntArray(10)

    operator fun get(index: Int) = values[index]

    fun getSlot1() = if (0 != (mask shr 1 and 0x1)) values[1] else -1

    fun getSlot7() = if (0 != (mask shr 7 and 0x1)) values[7] else 0xFFFF

    fun getSlot4() = if (0 != (mask shr 4 and 0x1)) values[4] else Int.MAX_VALUE

    fun getSlot5OrDefault(default: Int) = if (0 != (mask shr 5 and 0x1)) values[5] else default

    // Generic utils

    operator fun contains(index: Int) = 0 != (mask shr index and 0x1)

    operator fun plusAssign(other: IntSlots) {
        for (i in 0..9) {
            if (i in other) {
                put(i, other[i])
            }
        }
    }

    fun put(index: Int, value: Int): IntSlots {
        if (index >= 0 && index < values.size) {
            mask = mask or (0x1 shl index)
            values[index] = value
        }
        return this
    }

    fun size() = mask.countOneBits()
}
