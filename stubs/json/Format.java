// Stand-in for the JSON library's format instance and its configuration.
package json;

public final class Format {
    public final Object configuration;

    public Format(Object configuration) {
        this.configuration = configuration;
    }
}
