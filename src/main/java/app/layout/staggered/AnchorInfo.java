/*
 * Mutable record of a layout anchor: the adapter position and pixel coordinate a pass starts from,
 * whether the coordinate is measured from the end edge, and a validity flag. Every coordinate
 * comes from orientationHelper, which must be assigned before any assign method runs. reset, also
 * run by the constructor, restores position -1, coordinate Integer.MIN_VALUE and both flags false.
 */
package app.layout.staggered;

import android.view.View;

public final class AnchorInfo {
    public OrientationHelper orientationHelper;
    public int coordinate;
    public int position;
    public boolean layoutFromEnd;
    public boolean valid;

    public AnchorInfo()
    {
        reset();
    }

    public final void assignCoordinateFromPadding()
    {
        coordinate = layoutFromEnd ? orientationHelper.getEndAfterPadding() : orientationHelper.getStartAfterPadding();
    }

    /**
     * A from-end anchor adds getTotalSpaceChange to the child's decorated end, while a start
     * anchor takes the decorated start as is.
     */
    public final void assignFromView(View child, int position)
    {
        if (layoutFromEnd)
        {
            this.coordinate = orientationHelper.getDecoratedEnd(child) + orientationHelper.getTotalSpaceChange();
        }
        else
        {
            this.coordinate = orientationHelper.getDecoratedStart(child);
        }

        this.position = position;
    }

    /**
     * With a non-negative space change this is assignFromView. After a shrink it starts from the
     * same coordinate, then may shift it by at most the child's earlier margin on the anchored
     * side.
     */
    public final void assignFromViewWithBounds(View child, int position)
    {
        int totalSpaceChange = orientationHelper.getTotalSpaceChange();
        if (totalSpaceChange >= 0)
        {
            assignFromView(child, position);
        }
        else
        {
            this.position = position;
            if (layoutFromEnd)
            {
                // Example: end 1000, change -200 and decorated end 700 give previousEndMargin 500
                // and coordinate 500. A measurement of 600 puts the estimated start at -100
                // against a start reference of 0 (start padding 0, decorated start 100), so the
                // coordinate rises by min(500, 100) to 600.
                int previousEndMargin = orientationHelper.getEndAfterPadding() - totalSpaceChange - orientationHelper.getDecoratedEnd(child);
                this.coordinate = orientationHelper.getEndAfterPadding() - previousEndMargin;
                if (previousEndMargin > 0)
                {
                    int estimatedChildStart = this.coordinate - orientationHelper.getDecoratedMeasurement(child);
                    int layoutStart = orientationHelper.getStartAfterPadding();
                    int previousStartMargin = layoutStart + Math.min(orientationHelper.getDecoratedStart(child) - layoutStart, 0);
                    int startReference = estimatedChildStart - previousStartMargin;
                    if (startReference < 0)
                    {
                        this.coordinate += Math.min(previousEndMargin, -startReference);
                    }
                }
            }
            else
            {
                // Example: start padding 0, previous start 300, measurement 900, end 1000, change
                // -200 and decorated end 1200 give an end margin of 0 and prevEnd -200, so the
                // coordinate drops by min(300, 200) to 100.
                int previousStart = orientationHelper.getDecoratedStart(child);
                int startMargin = previousStart - orientationHelper.getStartAfterPadding();
                this.coordinate = previousStart;
                if (startMargin > 0)
                {
                    int estimatedEnd = previousStart + orientationHelper.getDecoratedMeasurement(child);
                    int previousEndMargin = orientationHelper.getEndAfterPadding() - totalSpaceChange - orientationHelper.getDecoratedEnd(child);
                    int prevEnd = orientationHelper.getEndAfterPadding() - Math.min(0, previousEndMargin) - estimatedEnd;
                    if (prevEnd < 0)
                    {
                        this.coordinate -= Math.min(startMargin, -prevEnd);
                    }
                }
            }
        }
    }

    public final void reset()
    {
        position = -1;
        coordinate = Integer.MIN_VALUE;
        layoutFromEnd = false;
        valid = false;
    }

    @Override
    public final String toString()
    {
        return "AnchorInfo{mPosition=" + position + ", mCoordinate=" + coordinate + ", mLayoutFromEnd=" + layoutFromEnd + ", mValid=" + valid + '}';
    }
}
