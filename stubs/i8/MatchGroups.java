// Stand-in for Kotlin's MatchGroupCollection (shrunk name): a group's text, or null.
package i8;

public final class MatchGroups {
    private final c5.RegexMatch match;

    public MatchGroups(c5.RegexMatch match) {
        this.match = match;
    }

    public Object get(int index) {
        return match.matcher.group(index);
    }
}
