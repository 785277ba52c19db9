/*
 * Single-argument predicate object, shared through the INSTANCE built with arity 1, for callers
 * that take a generic UnaryFunction and expect a boxed Boolean.
 */
package approx;

import captured.CapturedTypeCtor;
import functions.UnaryFunction;
import runtime.FunctionBase;
import types.UnwrappedTypeNode;

public final class TypeCheckFunction extends FunctionBase implements UnaryFunction {
    public static final TypeCheckFunction INSTANCE = new TypeCheckFunction(1);

    public TypeCheckFunction(int arity) {
        super(arity);
    }

    // Tells whether the given type's constructor is a captured one.
    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        // The cast is unchecked, so any argument other than an UnwrappedTypeNode throws
        // ClassCastException.
        return Boolean.valueOf(((UnwrappedTypeNode) obj).getCtor() instanceof CapturedTypeCtor);
    }
}
