package approx;

import captured.CapturedTypeCtor;
import types.CtorSubstitution;
import types.Projection;
import types.SimpleProjection;
import types.TypeCtor;

/**
 * Substitution that gives a projection only for captured type constructors.
 */
public final class UnwrapConverter extends CtorSubstitution {
    public UnwrapConverter() {
    }

    // Captured constructors yield their projection; a star projection becomes a plain projection of its type.
    @Override // types.CtorSubstitution
    public final Projection projectionFor(TypeCtor ctor) {
        CapturedTypeCtor capturedCtor = ctor instanceof CapturedTypeCtor ? (CapturedTypeCtor) ctor : null;
        if (capturedCtor == null) {
            // Constructors that are not captured get null here.
            return null;
        }
        return capturedCtor.getProjection().isStar() ? new SimpleProjection(3, capturedCtor.getProjection().getType()) : capturedCtor.getProjection();
    }
}
