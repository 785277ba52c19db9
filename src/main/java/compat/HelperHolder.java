/*
 * Lazily creates one ContextHelper on the first getInstance call and returns that same object
 * afterwards, with creation guarded by a lock on INSTANCE.
 */
package compat;

import helpers.ContextHelper;

import android.content.Context;

public final class HelperHolder {
    public static final HelperHolder INSTANCE = new HelperHolder();
    public ContextHelper helper = null;

    public static ContextHelper getInstance(Context context) {
        HelperHolder holder = INSTANCE;
        ContextHelper helper;
        synchronized (holder) {
            // Later calls ignore their context. The first caller's application context is kept, or
            // its own context when the application context is null.
            if (holder.helper == null) {
                Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                holder.helper = new ContextHelper(applicationContext, false);
            }
            helper = holder.helper;
        }
        return helper;
    }
}
