// Stand-in for a font-ready callback, which no registry serves; only the members this code calls.
package fonts;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontReady(Typeface typeface);
}
