// Stand-in for the logging library's record of where an event came from.
package parcel;

public final class LogOrigin {
    public final String name;

    public LogOrigin(String name) {
        this.name = name;
    }
}
