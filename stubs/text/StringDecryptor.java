// Stand-in for the obfuscator's hidden-string runtime. It decodes nothing: each number gives a
// placeholder made from the number alone, the same for the same number.
package text;

public final class StringDecryptor {
    public static String decrypt(long id) {
        return "[" + id + "]";
    }
}
