/*
 * Unchecked exception for encoding failures, built from a message and an optional cause.
 */
package app.codec;

public final class EncodingException extends RuntimeException {

    public EncodingException(String msg) {
        super(msg);
    }

    public EncodingException(String msg, Throwable t) {
        super(msg, t);
    }
}
