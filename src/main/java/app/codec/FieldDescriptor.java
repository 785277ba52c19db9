/*
 * Pairs a field name with a map of properties for MapWriter calls. Equality and hashing cover both
 * parts, so two descriptors with the same name but different properties are distinct keys.
 */
package app.codec;

import java.util.Collections;
import java.util.Map;

/**
 * Named field with its properties, passed to {@link MapWriter}.
 */
public final class FieldDescriptor {

    /** Field name. */
    public final String name;

    /** Field properties. */
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Shortcut for a descriptor with no properties; it equals any other descriptor of that name
     * whose property map is empty.
     */
    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof FieldDescriptor)) return false;

        FieldDescriptor that = (FieldDescriptor) o;

        return name.equals(that.name)
         && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints only the property values, not their keys.
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
