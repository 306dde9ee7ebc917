// Stand-in for the text helpers, which no registry serves; only the members this code calls.
package text;

public class TextUtils2 {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String text, String suffix) {
        return text.endsWith(suffix);
    }
}
