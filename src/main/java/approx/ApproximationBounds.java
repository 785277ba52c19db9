/*
 * Immutable pair of a lower and an upper bound object with value semantics: two instances are
 * equal exactly when both fields are equal, and a null field counts as equal only to another null.
 */
package approx;

import kotlin.jvm.internal.Intrinsics;

public final class ApproximationBounds {
    public final Object lower;
    public final Object upper;

    public ApproximationBounds(Object lower, Object upper) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ApproximationBounds) {
            return Intrinsics.areEqual(this.lower, ((ApproximationBounds) obj).lower) && Intrinsics.areEqual(this.upper, ((ApproximationBounds) obj).upper);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null field hashes as 0, so an Integer lower of 7 with a null upper hashes to 7 * 31 +
        // 0 = 217.
        int result = (this.lower == null ? 0 : this.lower.hashCode()) * 31;
        return result + (this.upper != null ? this.upper.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ApproximationBounds(lower=" + this.lower + ", upper=" + this.upper + ")";
    }
}
