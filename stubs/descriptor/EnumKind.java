// Stand-in for the serialization library's enum kind.
package descriptor;

public final class EnumKind {
    public static final EnumKind INSTANCE = new EnumKind();

    @Override
    public String toString() {
        return "ENUM";
    }
}
