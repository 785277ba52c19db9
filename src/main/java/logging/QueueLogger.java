/*
 * LogSink that records logging calls as LogEvent objects in a queue instead of writing text. Every
 * level reports itself enabled. Each logging method maps to a numeric level (1 error, 2 warn, 3
 * info, 4 debug, 5 trace) and passes its arguments to logFormatted or logWithThrowable, which
 * strip Throwables, or straight to logEvent. Message text and format strings are never stored, so
 * an event carries only its level, logSource and arguments. events must be assigned before the
 * first call.
 */
package logging;

import java.io.Serializable;
import java.util.Queue;

import logapi.LogSink;
import parcel.LogOrigin;

public final class QueueLogger implements LogSink, Serializable {

    /**
     * Receives every LogEvent; logEvent uses it without a null check.
     */
    public Queue events;

    /**
     * Copied into each event when it is logged, so changing it affects only later events.
     */
    public LogOrigin logSource;

    public String name;

    @Override
    public final void warn(String content, Throwable e) {
        // Both the message and the Throwable are dropped, so the event has level 2 and null
        // arguments.
        logEvent(2, null);
    }

    @Override
    public final boolean isErrorEnabled() {
        return true;
    }

    @Override
    public final void errorReadyByteTimeout(Object... args) {
        // The format string is discarded; only args reach the event, minus a trailing Throwable.
        logWithThrowable(1, "pipesClientId={} didn't receive ready byte from server within StartupTimeoutMillis {}; ms elapsed {}; did read >{}<", args);
    }

    @Override
    public final void debug(String content) {
        logEvent(4, null);
    }

    @Override
    public final void trace(String content) {
        logEvent(5, null);
    }

    @Override
    public final void debug(String content, Throwable throwable) {
        logEvent(4, null);
    }

    @Override
    public final void info(String content) {
        logEvent(3, null);
    }

    @Override
    public final void errorAssigningValue(Object value, Object target) {
        logFormatted(1, "Error assigning value '{}' to '{}'", value, target);
    }

    @Override
    public final void debug(Object first, Object second, String content) {
        logFormatted(4, content, first, second);
    }

    @Override
    public final void warn(Object first, Object second, String content) {
        logFormatted(2, content, first, second);
    }

    @Override
    public final boolean isWarnEnabled() {
        return true;
    }

    @Override
    public final void info(Integer arg, String content) {
        logEvent(3, new Object[]{arg});
    }

    @Override
    public final void warn(Integer arg, String content) {
        logEvent(2, new Object[]{arg});
    }

    @Override
    public final void debug(String content, Object... args) {
        logWithThrowable(4, content, args);
    }

    @Override
    public final boolean isInfoEnabled() {
        return true;
    }

    @Override
    public final void warn(String content) {
        logEvent(2, null);
    }

    @Override
    public final void trace(Object arg, String content) {
        logEvent(5, new Object[]{arg});
    }

    @Override
    public final void error(String content, Throwable throwable) {
        logEvent(1, null);
    }

    @Override
    public final void error(Object arg, String content) {
        logEvent(1, new Object[]{arg});
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean isDebugEnabled() {
        return true;
    }

    @Override
    public final void warn(String content, Object... args) {
        logWithThrowable(2, content, args);
    }

    @Override
    public final void debug(Object arg, String content) {
        logEvent(4, new Object[]{arg});
    }

    @Override
    public final boolean isTraceEnabled() {
        return true;
    }

    @Override
    public final void info(String content, Object first, Serializable second) {
        logFormatted(3, content, first, second);
    }

    @Override
    public final void trace(String content, Object first, Serializable second) {
        logFormatted(5, content, first, second);
    }

    public final void logFormatted(int level, String content, Object first, Object second) {
        // When second is a Throwable it is left out: first 5 with an exception records {5}, while
        // first 5 with "x" records {5, "x"}.
        if (second instanceof Throwable) {
            logEvent(level, new Object[]{first});
        } else {
            logEvent(level, new Object[]{first, second});
        }
    }

    // A trailing Throwable is dropped from the recorded arguments.
    public final void logWithThrowable(int level, String content, Object[] args) {
        Throwable throwable;
        // For example, args {id, 30, ex} records {id, 30}, a lone {ex} records an empty array, and
        // args with no trailing Throwable pass through unchanged.
        if (args.length != 0 && args[args.length - 1] instanceof Throwable) {
            throwable = (Throwable) args[args.length - 1];
        } else {
            throwable = null;
        }

        if (throwable == null) {
            logEvent(level, args);
        } else if (args.length != 0) {
            Object[] trimmed = new Object[args.length - 1];
            if (trimmed.length > 0) {
                System.arraycopy(args, 0, trimmed, 0, trimmed.length);
            }
            logEvent(level, trimmed);
        } else {
            throw new IllegalStateException("non-sensical empty or null argument array");
        }
    }

    public final void logEvent(int level, Object[] args) {
        LogEvent event = new LogEvent();
        System.currentTimeMillis();
        event.level = level;
        event.source = logSource;
        Thread.currentThread().getName();
        event.arguments = args;
        // Queue.add throws if a capacity-bound queue is full; otherwise the event is appended.
        events.add(event);
    }
}
