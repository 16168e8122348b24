/*
 * An IOException subtype that adds no message, cause or members.
 */
package unnamed

import java.io.IOException

class ConnectionShutdownException : IOException()
