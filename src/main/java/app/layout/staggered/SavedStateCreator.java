/*
 * Rebuilds a SavedState from a parcel in a fixed order: anchor position, view offset, span-offset
 * count and array, span-lookup count and array, three flags stored as ints where only 1 means
 * true, and the full-span item list. A count of 0 or less skips reading its array.
 */
package app.layout.staggered;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel in)
	{
		SavedState state = new SavedState(0);

		state.anchorPosition = in.readInt();
		state.viewOffset = in.readInt();
		state.spanOffsetsSize = in.readInt();
		if (state.spanOffsetsSize > 0)
		{
			state.spanOffsets = new int[state.spanOffsetsSize];
			in.readIntArray(state.spanOffsets);
		}

		state.spanLookupSize = in.readInt();
		if (state.spanLookupSize > 0)
		{
			state.spanLookup = new int[state.spanLookupSize];
			in.readIntArray(state.spanLookup);
		}

		state.reverseLayout = in.readInt() == 1;
		state.anchorLayoutFromEnd = in.readInt() == 1;
		state.lastLayoutRtl = in.readInt() == 1;
		state.fullSpanItems = in.readArrayList(FullSpanItem.class.getClassLoader());

		return state;
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new SavedState[size];
	}
}
