/*
 * Mutable record of one logging call, filled in and queued by QueueLogger.
 */
package logging;

import parcel.LogOrigin;

public final class LogEvent {
    public Object[] arguments;

    public int level;

    public LogOrigin source;
}
