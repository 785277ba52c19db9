/*
 * Marker interface: an ArrayWriter is a ValueWriter and adds no methods.
 */
package app.codec;

public interface ArrayWriter extends ValueWriter {}
