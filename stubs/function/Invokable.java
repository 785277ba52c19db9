// Stand-in for the language runtime's no-argument function type.
package function;

public interface Invokable {
    Object call();
}
