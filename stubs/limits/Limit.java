// Stand-in for a library's limit value.
package limits;

public final class Limit {
    public final int value;

    public Limit(int value) {
        this.value = value;
    }
}
