/*
 * Plain holder for a span count and three layout booleans, with no behaviour.
 */
package app.layout.staggered;

public final class LayoutFlags
{
	public int spanCount;
	public boolean reverse;
	public boolean stackFromEnd;
	public boolean autoMeasure;
}
