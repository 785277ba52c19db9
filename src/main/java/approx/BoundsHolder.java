/*
 * Plain holder that groups a ParameterInfo with a lower and an upper TypeNode, all final and set
 * once by the constructor.
 */
package approx;

import params.ParameterInfo;
import types.TypeNode;

public final class BoundsHolder {
    public final ParameterInfo config;
    public final TypeNode lowerBound;
    public final TypeNode upperBound;

    public BoundsHolder(ParameterInfo config, TypeNode lowerBound, TypeNode upperBound) {
        this.config = config;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }
}
