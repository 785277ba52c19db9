/*
 * Exposes one shared ComponentDispatcher constant, constructed with argument 1.
 */
package sentinel;

import app.crashlytics.internal.ComponentDispatcher;

public abstract class Sentinels
{
    public static final ComponentDispatcher takenMarker = new ComponentDispatcher(1);
}
