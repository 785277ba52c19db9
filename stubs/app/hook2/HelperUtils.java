// Stand-in for the plug-in runtime's shared base and error helper.
package app.hook2;

import android.util.Log;

import java.util.ArrayList;

public class HelperUtils {
    /** The error reply: the exception's text, its class name, and its cause and stack trace. */
    public static ArrayList<Object> describeThrowableBasic(Throwable exception) {
        ArrayList<Object> reply = new ArrayList<>();
        reply.add(exception.toString());
        reply.add(exception.getClass().getSimpleName());
        reply.add("Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return reply;
    }
}
