// Stand-in for the FinestWebView library's builder (com.thefinestartist:finestwebview), which no
// registry serves: the options of a web view screen, under the field names the app sets.
package com.thefinestartist.finestwebview;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinestWebView {
    public static class Builder implements Serializable {
        /** The context the screen is opened from. */
        public transient Context b;
        /** Listeners of the screen's events. */
        public transient List c = new ArrayList();
        /** The key of the listeners' broadcast manager. */
        public Integer d_5;
        public Integer e;
        public Boolean f;
        /** The title shown while the page loads. */
        public String g;
        /** The open transition's enter and exit animations (0: none). */
        public Integer h = 0;
        public Integer i = 0;
        /** Data to show instead of a url. */
        public String j;
        /** The url to open. */
        public String k;

        public Builder(Context context) {
            b = context;
            d.g.a.context = context.getApplicationContext();
        }
    }
}
