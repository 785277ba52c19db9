// Stand-in for the reflection library's type node; BoundsHolder only keeps references to it.
package types;

public interface TypeNode {
}
