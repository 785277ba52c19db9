// Stand-in for the serialization library's exception.
package serial;

public class SerialException extends IllegalArgumentException {
    public SerialException(String message) {
        super(message);
    }
}
