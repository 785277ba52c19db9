// Stand-in for the obfuscator's hidden-string runtime (second entry point); decodes nothing.
package strings;

public final class StringDecryptor {
    public static String decode(long id) {
        return text.StringDecryptor.decrypt(id);
    }
}
