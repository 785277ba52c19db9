/*
 * Declares an empty marker interface with no methods or constants.
 */
package app.crashlytics.internal;

public interface ComponentMarker {
}
