package app.layout.staggered;

import android.util.SparseIntArray;

public abstract class SpanGroupCache {
    public final SparseIntArray spanIndexCache = new SparseIntArray();
    public final SparseIntArray spanGroupCache = new SparseIntArray();

    /**
     * Returns the index of the span group that the item at the given position falls in,
     * counting every item as taking a single span.
     */
    public final int countSpanGroups(int cursor, int spanCount)
    {
        // Every item counts as one span. Example: spanCount 3 and cursor 4 return 1, since
        // positions 3 to 5 form the second group.
        int spanGroupCount = 0;
        int currentSpanIndex = 0;

		// prepareForItem runs once here and once per earlier item, so cursor + 1 times in all.
		prepareForItem();

        for(int index = 0; index < cursor; index++)
        {
			prepareForItem();
			currentSpanIndex += 1;

			if(currentSpanIndex == spanCount)
			{
				spanGroupCount += 1;
				currentSpanIndex = 0;
			}
			else if(currentSpanIndex > spanCount)
			{
				spanGroupCount += 1;
				currentSpanIndex = 1;
			}
		}

        currentSpanIndex += 1;

        if(currentSpanIndex > spanCount)
		{
	        spanGroupCount += 1;
        }

        return spanGroupCount;
    }

	public abstract void prepareForItem();

    public final void clearSpanCache()
    {
	    spanIndexCache.clear();
    }

}
