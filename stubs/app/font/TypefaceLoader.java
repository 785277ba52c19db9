// Stand-in for the language runtime's lambda base, which records its arity.
package app.font;

public abstract class TypefaceLoader {
    public final int arity;

    public TypefaceLoader(int arity) {
        this.arity = arity;
    }
}
