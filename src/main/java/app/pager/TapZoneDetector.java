/*
 * Maps a tap point, carried in a PageSize with width as x and height as y, to a zone number using
 * the stored view and center button sizes. Checks run in the order center, top band, sides, and
 * the first match wins. viewSize must be set before any call, and centerButtonSize as well unless
 * centerZoneDisabled is true.
 */
package app.pager;

import kotlin.jvm.internal.Intrinsics;
import geometry.PageSize;

/** Classifies a tap point against the view size and the center button size. */
public final class TapZoneDetector {
    public boolean sideZonesEnabled;
    public boolean centerZoneDisabled;
    public PageSize viewSize;
    public PageSize centerButtonSize;

    /** returns one of { 1=CENTER, 2=TOP or no zone, 3=RIGHT, 4=LEFT } based on the touch point. */
    public final int classifyTap(PageSize p) {
        float py = p.height;
        float px = p.width;
        if (!centerZoneDisabled) {
            PageSize vs  = viewSize;        Intrinsics.checkNotNull(vs);
            PageSize cbs = centerButtonSize;Intrinsics.checkNotNull(cbs);
            // The button is centered in the view and only its bottom quarter counts: view
            // 1000x2000 and button 200x200 give x 400 to 600 and y 1050 to 1100.
            float centerX     = vs.width / 2.0f - cbs.width / 2.0f;
            float centerGrayY = vs.height / 2.0f - cbs.height / 2.0f;
            float centerGrayH = cbs.height * 0.25f;
            float grayY       = centerGrayY + cbs.height - centerGrayH;
            float grayW       = cbs.width;
            if (px >= centerX && px <= centerX + grayW) {
                if (py >= grayY && py <= grayY + centerGrayH) return 1; // CENTER
            }
        }
        PageSize vs = viewSize; Intrinsics.checkNotNull(vs);
        float topBand = vs.height * 0.2f;
        if (py < topBand) return 2;  // TOP
        if (!sideZonesEnabled) return 2;

        PageSize vs2 = viewSize; Intrinsics.checkNotNull(vs2);
        float leftBandX   = vs2.width * 0.3f;
        // Both side bands are 30% of the width: at width 1000, x above 700 gives 3 and x below 300
        // gives 4.
        if (px >  vs.width - leftBandX)  return 3;   // RIGHT
        PageSize vs4 = viewSize; Intrinsics.checkNotNull(vs4);
        if (px <  vs4.width * 0.3f)      return 4;   // LEFT
        return 2;
    }

    public final void setSideZonesEnabled(boolean enabled) { sideZonesEnabled = enabled; }

    public final void setCenterZoneDisabled(boolean disabled) { centerZoneDisabled = disabled; }

    public final void setViewSize(PageSize size) { viewSize = size; }

    public final void setCenterButtonSize(PageSize size) { centerButtonSize = size; }
}
