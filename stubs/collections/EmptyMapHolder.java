// Stand-in for the language runtime's shared empty map.
package collections;

import java.util.Collections;
import java.util.Map;

public final class EmptyMapHolder {
    public static final Map<Object, Object> INSTANCE = Collections.emptyMap();
}
