// Stand-in for a typeface callback, which no registry serves; only the members this code calls.
package tasks;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onFontRetrieved(Typeface typeface);
}
