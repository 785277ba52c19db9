// Stand-in for an obfuscated library helper that raises the runtime's standard exceptions.
package io.flutter.plugin.editing;

public final class OooOOOO_2 {
    public static void nul(String message) {
        throw new NullPointerException(message);
    }

    public static void Con(String message) {
        throw new IllegalStateException(message);
    }
}
