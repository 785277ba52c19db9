// Stand-in for the reflection library's parameter description; BoundsHolder only keeps references to it.
package params;

public interface ParameterInfo {
}
