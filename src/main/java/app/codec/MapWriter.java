/*
 * Chained writer of named fields: each call writes one typed value under a FieldDescriptor and
 * returns a MapWriter, so calls can be chained; any write may throw IOException.
 */
package app.codec;

import java.io.IOException;

public interface MapWriter {
    MapWriter writeInt(FieldDescriptor field, int value) throws IOException;
    MapWriter writeDouble(FieldDescriptor field, double value) throws IOException;
    MapWriter writeObject(FieldDescriptor field, Object value) throws IOException;
    MapWriter writeLong(FieldDescriptor field, long value) throws IOException;
    MapWriter writeBoolean(FieldDescriptor field, boolean value) throws IOException;
}
