/*
 * Matches file names in a directory listing against one of several fixed name rules, picked by the
 * integer given at construction; PageCache uses type 0 to count page images.
 */
package app.ebook;

import app.intrinsics.Intrinsics;

import report.ReportFiles;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

/**
 * Filters file names by a rule chosen through the filter type.
 */
public final class CacheFileFilter implements FilenameFilter {

    /**
     * 0 accepts page images, 1 the prefix "aqs.", 2 the prefix ".ae", 3 names starting "event" but
     * not ending "_", and any other value any name starting "event".
     */
    public final int filterType;

    public CacheFileFilter (int filterType) {
        this.filterType = filterType;
    }

    @Override
    public boolean accept (File dir, String name) {
        boolean result = false;

        switch (filterType) {
            case 0: {
                // Page images, e.g. page-1.jpg
                Intrinsics.checkExpressionNotNull("name", name);

                // Both tests are case-sensitive, so "Page-1.JPG" is refused, while "page-x.jpg"
                // passes because the middle of the name is not checked.
                if (StringsKt.startsWith(name, "page-", false) && StringsKt.endsWith(name, ".jpg", false)) {
                    result = true;
                }
                break;
            }
            case 1: {
                result = (name.startsWith("aqs."));
                break;
            }
            case 2: {
                result = (name.startsWith(".ae"));
                break;
            }
            case 3: {
                Charset charset = ReportFiles.CHARSET;
                if (name.startsWith("event") && !name.endsWith("_")) {
                    result = true;
                }
                break;
            }
            default: {
                Charset charset = ReportFiles.CHARSET;
                if (name.startsWith("event")) {
                    result = true;
                }
                break;
            }
        }

        return result;
    }
}
