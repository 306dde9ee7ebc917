/*
 * Rebuilds a FullSpanItem in the order writeToParcel writes it; a stored count of 0 or less leaves
 * gapPerSpan null, and any flag value but 1 reads as false.
 */
package app.layout.staggered;

import android.os.Parcel;
import android.os.Parcelable;

public final class FullSpanItemCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel in)
	{
		FullSpanItem result = new FullSpanItem(0);
		result.position = in.readInt();
		result.gapDir = in.readInt();
		result.hasUnwantedGapAfter = in.readInt() == 1;
		int gapCount = in.readInt();
		if (gapCount > 0)
		{
			result.gapPerSpan = new int[gapCount];
			in.readIntArray(result.gapPerSpan);
		}
		return result;
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new FullSpanItem[size];
	}
}
