/*
 * Sends each java.util.logging record to AppLogger.log with logger name, mapped level, message and
 * throwable; flush and close do nothing.
 */
package unnamed

import java.util.logging.Handler
import java.util.logging.LogRecord

object LogBridgeHandler : Handler() {

    override fun publish(record: LogRecord) {
        AppLogger.log(record.loggerName, LogLevelMapper.map(record), record.message, record.thrown)
    }

    override fun flush() {}

    override fun close() {}
}
