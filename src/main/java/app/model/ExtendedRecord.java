/*
 * Concrete Record subclass that adds no fields or behaviour of its own.
 */
package app.model;

public final class ExtendedRecord extends Record {
}
