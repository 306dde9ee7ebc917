/*
 * Parcelable record of one full-span item: its adapter position, a gap direction, a flag and an
 * optional per-span gap array. writeToParcel emits position, gapDir, the flag as 1 or 0, then the
 * array length and contents, and FullSpanItemCreator reads them back in that order.
 */
package app.layout.staggered;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FullSpanItem implements Parcelable
{
	public static final Creator<FullSpanItem> CREATOR = new FullSpanItemCreator();

	public int position;
	public int gapDir;
	public int[] gapPerSpan;
	public boolean hasUnwantedGapAfter;

	public FullSpanItem()
	{
	}

	public FullSpanItem(int ignored)
	{
	}

	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final String toString()
	{
		return "FullSpanItem{" +
				"mPosition=" + position +
				", mGapDir=" + gapDir +
				", mHasUnwantedGapAfter=" + hasUnwantedGapAfter +
				", mGapPerSpan=" + Arrays.toString(gapPerSpan) +
				'}';
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(position);
		dest.writeInt(gapDir);
		dest.writeInt(hasUnwantedGapAfter ? 1 : 0);

		// Null and empty arrays both write only a 0 length, so both come back as null.
		if (gapPerSpan != null && gapPerSpan.length > 0)
		{
			dest.writeInt(gapPerSpan.length);
			dest.writeIntArray(gapPerSpan);
		}
		else
		{
			dest.writeInt(0);
		}
	}
}
