// Stand-in for the language runtime's string-builder helper.
package text;

public final class StringBuilders {
    public static String appendAndBuild(StringBuilder builder, String value, char last) {
        return builder.append(value).append(last).toString();
    }
}
