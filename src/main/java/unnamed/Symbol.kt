/*
 * Wraps a text so that toString returns it unchanged.
 */
package unnamed

class Symbol(val text: String) {
    override fun toString(): String {
        return text
    }
}
