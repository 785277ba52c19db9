package logging;

import java.io.Serializable;
import java.util.Queue;

import logapi.LogSink;
import parcel.LogOrigin;

/**
 * Sink that records each call as a LogEvent in events instead of writing text. Every level reports
 * enabled. Only level, source and arguments are kept; message text and Throwables are dropped.
 */
public final class QueueLogger implements LogSink, Serializable {

    /**
     * Must be set before any logging call, since logEvent adds to it with no null check.
     */
    public Queue events;

    public LogOrigin logSource;

    public String name;

    @Override
    public final void warn(String content, Throwable e) {
        logEvent(2, null);
    }

    @Override
    public final boolean isErrorEnabled() {
        return true;
    }

    @Override
    public final void errorReadyByteTimeout(Object... arrayOfArgs) {
        logWithThrowable(1, "pipesClientId={} didn't receive ready byte from server within StartupTimeoutMillis {}; ms elapsed {}; did read >{}<", arrayOfArgs);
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
    public final void errorAssigningValue(Object obj, Object obj1) {
        logFormatted(1, "Error assigning value '{}' to '{}'", obj, obj1);
    }

    @Override
    public final void debug(Object obj, Object obj1, String content) {
        logFormatted(4, content, obj, obj1);
    }

    @Override
    public final void warn(Object obj, Object obj1, String content) {
        logFormatted(2, content, obj, obj1);
    }

    @Override
    public final boolean isWarnEnabled() {
        return true;
    }

    @Override
    public final void info(Integer arg1, String contentType) {
        logEvent(3, new Object[]{arg1});
    }

    @Override
    public final void warn(Integer arg1, String contentType) {
        logEvent(2, new Object[]{arg1});
    }

    @Override
    public final void debug(String content, Object... arrayOfArgs) {
        logWithThrowable(4, content, arrayOfArgs);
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
    public final void trace(Object arg, String contentType) {
        logEvent(5, new Object[]{arg});
    }

    @Override
    public final void error(String content, Throwable throwable) {
        logEvent(1, null);
    }

    @Override
    public final void error(Object arg1, String contentType) {
        logEvent(1, new Object[]{arg1});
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
    public final void warn(String content, Object... arrayOfArgs) {
        logWithThrowable(2, content, arrayOfArgs);
    }

    @Override
    public final void debug(Object arg, String contentType) {
        logEvent(4, new Object[]{arg});
    }

    @Override
    public final boolean isTraceEnabled() {
        return true;
    }

    @Override
    public final void info(String content, Object obj, Serializable serializable) {
        logFormatted(3, content, obj, serializable);
    }

    @Override
    public final void trace(String content, Object obj, Serializable serializable) {
        logFormatted(5, content, obj, serializable);
    }

    /**
     * Levels used across this class: 1 error, 2 warn, 3 info, 4 debug, 5 trace. A Throwable in the
     * second slot is left out, so only the first argument is recorded.
     */
    public final void logFormatted(int i, String content, Object obj, Object obj1) {
        if (obj1 instanceof Throwable) {
            logEvent(i, new Object[]{obj});
        } else {
            logEvent(i, new Object[]{obj, obj1});
        }
    }

    // A trailing Throwable is dropped from the recorded arguments.
    public final void logWithThrowable(int i, String content, Object[] arrayOfCtxVars) {
        Throwable throwable;
        // Only the last element is checked. A Throwable anywhere else stays among the recorded
        // arguments.
        if (arrayOfCtxVars.length != 0 && ((arrayOfCtxVars[arrayOfCtxVars.length - 1] instanceof Throwable))) {
            throwable = (Throwable) arrayOfCtxVars[arrayOfCtxVars.length - 1];
        } else {
            throwable = null;
        }

        if (throwable == null) {
            logEvent(i, arrayOfCtxVars);
        } else if (arrayOfCtxVars.length != 0) {
            // Example: [a, b, ex] records [a, b], and [ex] alone records an empty array.
            Object[] objArr = new Object[arrayOfCtxVars.length - 1];
            if (objArr.length > 0) {
                System.arraycopy(arrayOfCtxVars, 0, objArr, 0, objArr.length);
            }
            logEvent(i, objArr);
        } else {
            throw new IllegalStateException("non-sensical empty or null argument array");
        }
    }

    public final void logEvent(int level, Object[] varArgs) {
        LogEvent logEvent = new LogEvent();
        System.currentTimeMillis();
        logEvent.level = level;
        logEvent.source = logSource;
        Thread.currentThread().getName();
        logEvent.arguments = varArgs;
        // If the queue is bounded and full, add throws IllegalStateException rather than dropping
        // the event.
        events.add(logEvent);
    }
}
