// Stand-in for the crash-report service's flag answer.
package core;

public final class FlagResult {
    public final Boolean value;

    public FlagResult(Boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }
}
