/*
 * Marker interface extending ValueWriter, with no added methods.
 */
package app.codec;

public interface ObjectWriter extends ValueWriter {}
