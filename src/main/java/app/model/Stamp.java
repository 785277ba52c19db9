package app.model;

import app.hook2.HelperUtils;

/**
 * Single mutable elapsed value, zero until assigned.
 */
public final class Stamp extends HelperUtils {
    public long elapsed;
}
