/*
 * Bundles several unrelated callbacks in one class, where only handle and create look at the kind
 * fixed at construction. As a component factory it builds Installations, Sessions, executor and
 * user-agent publisher instances. As a task continuation it reports whether a crash report was
 * enqueued and removes the report file. As a transformer it turns a session event into UTF-8
 * bytes, and as a failure listener it logs settings fetch errors. Static helpers throw exceptions
 * whose messages are a prefix followed by the given values.
 */
package app.crashlytics.internal;

import android.util.Log;

import components.ComponentContainer;
import components.ComponentException;
import components.Lazy;
import components.Qualified;

import com.google.android.gms.tasks.Task;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import logging.Logger;

import sessions.SessionEvent;
import sessions.SessionEvents;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class ComponentDispatcher implements components.ComponentFactory, callbacks.Callback, deferred.DeferredHandler, tasks.Continuation, tasks.FailureListener, transport.Transformer {
    // Selects which behaviour the shared callbacks provide.
    public final int kind;

    public ComponentDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * The message comes first and the value is appended with no separator, so a message of "Bad
     * id: " and value 7 gives "Bad id: 7".
     */
    public static void throwIllegalArgument(Object value, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwAssertionError(Object detail) {
        throw new AssertionError(detail);
    }

    /**
     * Concatenation turns expected 3, actual 5 and suffix "." into "Expected 3 but was 5.", and
     * any null argument prints as "null".
     */
    public static void throwUnexpectedValue(Object expected, Object actual, Object suffix) {
        String message = "Expected " + expected + " but was " + actual + suffix;
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalArgumentWithTriple(String message, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).append(third).toString());
    }

    public static void throwIllegalArgumentWithPair(Object first, Object second, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * Appends to the caller's builder, so that builder is left holding the full message.
     */
    public static void throwIllegalStateFrom(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static void throwComponentException(Object first, Object second, String message) {
        throw new ComponentException(new StringBuilder(message).append(first).append(second).toString());
    }

    /**
     * The result does not depend on kind: TRUE once the report is enqueued, FALSE when the task
     * failed.
     */
    @Override
    public final Object then(Task task) {
        boolean enqueued;
        if (task.isSuccessful()) {
            reports.ReportWithSessionId report = (reports.ReportWithSessionId) task.getResult();
            Logger logger = Logger.instance;
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId);
            File file = report.reportFile;
            // If the file cannot be deleted, only a warning is logged and the report still counts
            // as enqueued.
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.getPath());
            } else {
                logger.warn("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            enqueued = true;
            return Boolean.valueOf(enqueued);
        }
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        enqueued = false;
        return Boolean.valueOf(enqueued);
    }

    private final void ignoreResult(deferred.Provider provider) {
    }

    @Override
    public final void onFailure(Exception exc) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exc);
    }

    /**
     * Kind 4 ignores the provider, and every other kind reads the provider's instance and then
     * throws ClassCastException.
     */
    @Override
    public final void handle(deferred.Provider provider) {
        switch (this.kind) {
            case 4:
                return;
            case 17:
                // Level 3 is Log.DEBUG, so the message is written only when debug logging is
                // enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "AnalyticsConnector now available.", null);
                }
                // The provided instance is never of the expected type.
                provider.get().getClass();
                throw new ClassCastException();
            default:
                provider.get().getClass();
                throw new ClassCastException();
        }
    }

    /**
     * The getClass calls act as null checks, so a null encoding fails with NullPointerException
     * before the log line.
     */
    @Override
    public final Object apply(Object obj) {
        String encoded = SessionEvents.ENCODER.encode((SessionEvent) obj);
        encoded.getClass();
        Log.d("FirebaseSessions", "Session Event Type: SESSION_START");
        byte[] bytes = encoded.getBytes(text.Charsets.UTF_8);
        bytes.getClass();
        return bytes;
    }

    /**
     * The first argument is ignored, and only kind is stored.
     */
    public ComponentDispatcher(Object obj, int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 13 to 15 return three different lazily held scheduled executors and kind 16 the UI
     * executor. Any kind not listed falls through to the Sessions registrar's default component.
     */
    @Override
    public final Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                return FirebaseInstallationsRegistrar.aux(container);
            case 13:
                return (ScheduledExecutorService) ExecutorsRegistrar.aux.get();
            case 14:
                return (ScheduledExecutorService) ExecutorsRegistrar.aUx.get();
            case 15:
                return (ScheduledExecutorService) ExecutorsRegistrar.Aux.get();
            case 16: {
                // Reads the registrar's lazy field before returning the UI executor.
                Lazy unusedExecutor = ExecutorsRegistrar.aux;
                return executors.UiExecutor.INSTANCE;
            }
            case 21: {
                // Gathers every LibraryVersion registered in the container, and the publisher
                // receives them together with the shared builder.
                Set versions = container.setOf(Qualified.of(platforminfo.LibraryVersion.class));
                platforminfo.ArgBuilder argBuilder = platforminfo.ArgBuilder.instance;
                // Double-checked locking reads the instance again under the class lock, so two
                // racing threads still create only one builder.
                if (argBuilder == null) {
                    synchronized (platforminfo.ArgBuilder.class) {
                        argBuilder = platforminfo.ArgBuilder.instance;
                        if (argBuilder == null) {
                            argBuilder = new platforminfo.ArgBuilder((byte) 0, 0);
                            platforminfo.ArgBuilder.instance = argBuilder;
                        }
                    }
                }
                return new platforminfo.UserAgentPublisher(versions, argBuilder);
            }
            case 26:
                return FirebaseSessionsRegistrar.Aux(container);
            default:
                return FirebaseSessionsRegistrar.aux(container);
        }
    }
}
