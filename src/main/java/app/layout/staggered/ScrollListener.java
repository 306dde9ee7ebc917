/*
 * Base callback class whose scroll-state and scroll hooks do nothing unless a subclass overrides
 * them.
 */
package app.layout.staggered;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollListener
{
	public void onScrollStateChanged(int newState, RecyclerView recyclerView)
	{
	}

	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
	}
}
