// Stand-in for the language runtime's null-safe equality helper.
package lang;

import java.util.Objects;

public final class Equality {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
