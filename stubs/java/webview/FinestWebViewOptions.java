// Stand-in for the options of the FinestWebView library (com.thefinestartist:finestwebview),
// which no registry serves: the fields the app sets, read by the stand-in FinestWebViewActivity.
package webview;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public final class FinestWebViewOptions implements Serializable {
    public transient Context context;
    public transient List cookies;
    public Integer identityHash;
    public Integer enterAnim;
    public Integer exitAnim;
    public String title;
    public Boolean showTitle;
    public String url;
    // Appearance options of the web view screen; the stand-in shows a plain web view and reads none.
    public Object option1, option2, option3, option4, option5, option6, option7, option8, option9, option10,
        option11, option12, option13, option14, option15, option16, option17, option18, option19, option20,
        option21, option22, option23, option24, option25, option26, option27, option28, option29, option30,
        option31, option32, option33, option34, option35, option36, option37, option38, option39, option40,
        option41, option42, option43, option44, option45, option46, option47, option48, option49, option50,
        option51, option52, option53, option54, option55, option56, option57, option58, option59, option60,
        option61, option62, option63, option64, option65, option66, option67, option68, option69, option70,
        option71, option72, option73, option74, option75, option76, option77, option78, option79, option80,
        option81, option82, option83, option84, option85, option86, option87, option88, option89, option90,
        option91, option92, option93, option94, option95, option96, option97, option98, option99, option100,
        option101, option102, option103, option104;
}
