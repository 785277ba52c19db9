// Stand-in for the language runtime's map helper: the value for a key that must be present.
package collections;

import java.util.Map;
import java.util.NoSuchElementException;

public final class Maps {
    public static Object getValue(Object key, Map<?, ?> map) {
        if (!map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return map.get(key);
    }
}
