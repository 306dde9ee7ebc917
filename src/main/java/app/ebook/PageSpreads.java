/*
 * Maps between zero-based spread indexes and one-based page numbers for one-page or two-page
 * viewing, using the mode and page count set on it. In two-page mode the first page stands alone,
 * and later pages pair as an even page followed by the next odd page.
 */
package app.ebook;

import app.intrinsics.Intrinsics;

import kotlin.collections.CollectionsKt;
import util.Iterators;

import java.util.Arrays;
import java.util.List;

public final class PageSpreads {

    public int pageCount = 0;
    public ViewMode mode = ViewMode.ONE_PAGE;

    /**
     * The returned list is ordered by natural order, i.e. first item is first page.
     */
    public List<Integer> getPagesInSpread (int spreadIndex) {
        List<Integer> spread;

        if (mode == ViewMode.ONE_PAGE) {
            if (spreadIndex < 0 || spreadIndex > pageCount - 1) {
                throw new IndexOutOfBoundsException(Iterators.join("No spread at index ", spreadIndex));
            }

            spread = CollectionsKt.listOf(spreadIndex + 1);
        } else {
            // Spread 0 is page 1 alone even when pageCount is 0, since no bound is checked on this
            // path.
            if (spreadIndex == 0) {
                spread = CollectionsKt.listOf(1);
            } else {
                int page = 2 * spreadIndex;
                if (page < 1 || page > pageCount) {
                    throw new IndexOutOfBoundsException(Iterators.join("No spread at index ", spreadIndex));
                }

                // With 5 pages, spread 2 is [4, 5]; with 4 pages it is [4] alone, because page 5
                // is past the end.
                int otherPage = page + 1;
                if (otherPage <= pageCount) {
                    spread = Arrays.asList(page, otherPage);
                    Intrinsics.checkExpressionNotNull("{\n            Arrays.asL\u2026age, rightPage)\n        }", spread);
                } else {
                    spread = CollectionsKt.listOf(page);
                }
            }
        }

        return spread;
    }

    /**
     * Returns the index of the spread that contains the given page number.
     */
    public int getSpreadIndexForPage (int pageNumber) {
        if (pageNumber < 1 || pageNumber > pageCount) {
            throw new IndexOutOfBoundsException(pageNumber + " is not a valid page number");
        }

        // Two-page example: page 1 gives 0, pages 2 and 3 both give 1, and page 4 gives 2, the
        // inverse of getPagesInSpread.
        return mode == ViewMode.ONE_PAGE ? pageNumber - 1 : (pageNumber % 2 != 0 ? pageNumber - 1 : pageNumber) / 2;
    }

    public ViewMode getMode() { return mode; }

    public void setMode(ViewMode mode) { this.mode = mode; }

    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
}
