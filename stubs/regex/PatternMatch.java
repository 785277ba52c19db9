// Stand-in for the language runtime's match result (its own class is not public), over java.util.regex.
package regex;

import java.util.regex.Matcher;

public final class PatternMatch {
    public final Matcher matcher;
    public final String input;

    public PatternMatch(Matcher matcher, String input) {
        this.matcher = matcher;
        this.input = input;
    }
}
