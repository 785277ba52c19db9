// Stand-in for the Play services precondition helper.
package common;

import android.text.TextUtils;

public final class Preconditions {
    public static String checkNotEmpty(String value, Object message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
