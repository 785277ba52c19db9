/*
 * Holds one shared ComponentDispatcher constant, constructed with argument 2.
 */
package sentinel;

import app.crashlytics.internal.ComponentDispatcher;

public interface SentinelHolder
{
    public static final ComponentDispatcher cancelledMarker = new ComponentDispatcher(2);
}
