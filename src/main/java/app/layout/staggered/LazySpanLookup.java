package app.layout.staggered;

import java.util.Arrays;
import java.util.List;

/**
 * Per-position span data together with the list of full span items.
 */
public final class LazySpanLookup
{
	/**
	 * Data per item, -1 corresponds to no entry.
	 */
	public int[] data;

	/**
	 * List of children which are laid out as full spans
	 */
	public List fullSpanItems;

	public final void ensureCapacity(int count)
	{
		// The first allocation gets max(count, 10) + 1 slots, so count 4 gives 11, all set to -1.
		if (data == null)
		{
			int arrayIndex = Math.max(count, 10) + 1;
			data = new int[arrayIndex];
			Arrays.fill(data, -1);
		}
		else if (count >= data.length)
		{
			int[] old = data;
			int arrayIndex = data.length;

			// Doubles until the length exceeds count: length 11 with count 30 grows to 22, then
			// 44, and the new slots are -1.
			while (arrayIndex <= count)
			{
				arrayIndex *= 2;
			}

			data = new int[arrayIndex];
			System.arraycopy(old, 0, data, 0, old.length);
			Arrays.fill(data, old.length, data.length, -1);
		}
	}

	/**
	 * Clears the entries from the given position up to the next full span item at or after it,
	 * which is consumed; an item exactly at the position is dropped first.
	 *
	 * @return The end of the cleared range, or -1 if the position is outside the data.
	 */
	public final int getNextFullSpanEnd(int position)
	{
		if (data == null || position >= data.length)
		{
			return -1;
		}
		int end = -1;
		if (fullSpanItems != null)
		{
			FullSpanItem curSpan = null;

			if (fullSpanItems != null)
			{
				for (int index = fullSpanItems.size() - 1; index >= 0; index--)
				{
					FullSpanItem fsi = (FullSpanItem) fullSpanItems.get(index);
					if (fsi.position == position)
					{
						curSpan = fsi;
						break;
					}
				}
			}

			if (curSpan != null)
			{
				// Dropping the item exactly at position means the search below consumes the next
				// item after it.
				fullSpanItems.remove(curSpan);
			}

			int fullSpanIndex = -1;
			int size = fullSpanItems.size();
			for (int index = 0; index < size; index++)
			{
				FullSpanItem fsi = (FullSpanItem) fullSpanItems.get(index);
				if (fsi.position >= position)
				{
					fullSpanIndex = index;
					break;
				}
			}

			if (fullSpanIndex != -1)
			{
				FullSpanItem fsi = (FullSpanItem) fullSpanItems.get(fullSpanIndex);
				// consumed, so not needed anymore
				fullSpanItems.remove(fullSpanIndex);
				end = fsi.position;
			}
		}
		// The returned end is exclusive: an item at 7 clears through 7 and returns 8, or the data
		// length when the item lies beyond it.
		if (end == -1)
		{
			Arrays.fill(data, position, data.length, -1);
			return data.length;
		}
		else
		{
			int clearEnd = Math.min(end + 1, data.length);
			Arrays.fill(data, position, clearEnd, -1);
			return clearEnd;
		}
	}

	/**
	 * Shifts the entries starting at start by count to make room for inserted items.
	 */
	public final void shiftForInsert(int start, int count)
	{
		if (data == null || start >= data.length)
		{
			return;
		}
		ensureCapacity(start + count);
		// Entries pushed past the array length are dropped, and the freed range [start, start +
		// count) becomes -1.
		System.arraycopy(data, start, data, start + count, data.length - start - count);
		Arrays.fill(data, start, start + count, -1);

		// need to shift all full span info
		if (fullSpanItems == null)
		{
			return;
		}
		// Items at or after start move up by count.
		for (int index = fullSpanItems.size() - 1; index >= 0; index--)
		{
			FullSpanItem fsi = (FullSpanItem) fullSpanItems.get(index);
			if (fsi.position >= start)
			{
				fsi.position += count;
			}
		}
	}

	public final void shiftForDelete(int start, int count)
	{
		if (data == null || start >= data.length)
		{
			return;
		}
		int length = start + count;
		ensureCapacity(length);

		System.arraycopy(data, length, data, start, data.length - start - count);
		Arrays.fill(data, data.length - count, data.length, -1);

		if (fullSpanItems == null)
		{
			return;
		}
		// Walks backwards so remove(index) does not skip an item. Items inside [start, start +
		// count) are dropped, and later ones move down by count.
		for (int index = fullSpanItems.size() - 1; index >= 0; index--)
		{
			FullSpanItem fsi = (FullSpanItem) fullSpanItems.get(index);
			if (fsi.position >= start)
			{
				if (fsi.position < length)
				{
					fullSpanItems.remove(index);
				}
				else
				{
					fsi.position -= count;
				}
			}
		}
	}
}
