/*
 * Holds a zero default value and, when the class loads, compiles a pattern for ${name}
 * placeholders.
 */
package app.util2;

import java.util.regex.Pattern;

public final class TemplatePatterns {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        Pattern.compile("\\$\\{(.*?)\\}");
    }

    private TemplatePatterns() {
    }
}
