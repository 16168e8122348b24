/*
 * Wraps a removed Item and prints it as Removed[item].
 */
package unnamed

class Removed internal constructor(@JvmField val item: Item) {
    override fun toString(): String {
        return "Removed[$item]"
    }
}
