// Stand-in for a library's process-wide helper bound to one Context.
package helpers;

import android.content.Context;

public final class ContextHelper {
    public final Context context;
    public final boolean flag;

    public ContextHelper(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
