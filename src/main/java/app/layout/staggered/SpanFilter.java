/*
 * One abstract test of whether the item at a position matches a given span.
 */
package app.layout.staggered;

public abstract class SpanFilter
{
    public abstract boolean matchesSpan(int position, int span);
}
