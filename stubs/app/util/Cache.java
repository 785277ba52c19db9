// Stand-in for a library's bounded cache, over android.util.LruCache.
package app.util;

import android.util.LruCache;

public final class Cache extends LruCache<Object, Object> {
    public Cache(int maxSize) {
        super(maxSize);
    }
}
