/*
 * Margin layout params carrying a span reference, a decoration rect and two flags; every
 * constructor just forwards to a superclass constructor.
 */
package app.layout.staggered;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * LayoutParams specific to span-based layout
 */
public class SpanLayoutParams extends ViewGroup.MarginLayoutParams
{
	public Span span;
	public final Rect decorRect = new Rect();
	public boolean layoutEnabled = true;
	public boolean pendingReset = false;

	public SpanLayoutParams(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SpanLayoutParams(int width, int height)
	{
		super(width, height);
	}

	public SpanLayoutParams(ViewGroup.MarginLayoutParams source)
	{
		super(source);
	}

	public SpanLayoutParams(ViewGroup.LayoutParams source)
	{
		super(source);
	}

	/**
	 * The cast selects the plain LayoutParams constructor, so only width and height carry over;
	 * margins, span, decorRect and both flags start at their defaults.
	 */
	public SpanLayoutParams(SpanLayoutParams source)
	{
		super((ViewGroup.LayoutParams) source);
	}
}
