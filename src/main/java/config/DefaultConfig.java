/*
 * Exposes one shared default Limit, constructed with 20, for reuse.
 */
package config;

import limits.Limit;

public abstract class DefaultConfig {
    public static final Limit DEFAULT_LIMIT = new Limit(20);
}
