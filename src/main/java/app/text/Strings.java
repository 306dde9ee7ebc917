/*
 * Joins strings in order with no separator; StringBuilder writes a null part as "null".
 */
package app.text;

public final class Strings {
    private Strings() {}

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
