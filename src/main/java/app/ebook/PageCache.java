/*
 * Counts the page images in a directory once, at construction, and maps page numbers to their
 * files.
 */
package app.ebook;

import util.Iterators;

import java.io.File;

public final class PageCache {

    public final File dir;
    public final int pageCount;

    public PageCache (File dir) {
        this.dir = dir;

        File[] files = dir.listFiles(new CacheFileFilter(0));
        // listFiles gives null when dir cannot be listed as a directory, which counts as zero
        // pages; files added later are not counted.
        this.pageCount = files != null ? files.length : 0;
    }

    public File getPageFile (int pageNumber) {
        if (pageNumber < 1 || pageNumber > pageCount) {
            throw new IndexOutOfBoundsException(Iterators.join("No page with page number ", pageNumber));
        }

        // Assumes pages are numbered 1 to pageCount without gaps; whether the file exists is not
        // checked.
        String fileName = Iterators.joinWithSuffix("page-", pageNumber, ".jpg");
        return new File(dir, fileName);
    }

    @Override
    public boolean equals (Object other) {
        if (!(other instanceof PageCache)) {
            return false;
        }

        if (other == this) {
            return true;
        }

        return (((PageCache) other).pageCount == pageCount && ((PageCache) other).dir.equals(dir));
    }
}
