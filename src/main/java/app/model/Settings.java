/*
 * Holds mode, level and limit as plain mutable ints alongside what HelperUtils provides.
 */
package app.model;

import app.hook2.HelperUtils;

/**
 * Three public int fields, each zero until assigned; no ranges are checked here.
 */
public final class Settings extends HelperUtils {

    public int mode;

    public int level;

    public int limit;
}
