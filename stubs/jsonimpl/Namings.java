// Stand-in for the JSON library's naming check: names are mapped only for a descriptor under a format.
package jsonimpl;

import java.util.Objects;

import descriptor.Descriptor;
import json.Format;

public final class Namings {
    public static void check(Descriptor descriptor, Format format) {
        Objects.requireNonNull(descriptor, "descriptor");
        Objects.requireNonNull(format, "format");
    }
}
