// Stand-in for the language runtime's list helper: the only element, or null when there is not exactly one.
package collections;

import java.util.List;

public final class ListSlices {
    public static Object elementOrNull(List<?> list) {
        return list.size() == 1 ? list.get(0) : null;
    }
}
