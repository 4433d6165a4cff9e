// Stand-in for Kotlin's MatcherMatchResult (shrunk name): the matcher, its input, and lazily made groups.
package c5;

import java.util.regex.Matcher;

public final class RegexMatch {
    public final Matcher matcher;
    public final CharSequence input;
    public Object groups;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
