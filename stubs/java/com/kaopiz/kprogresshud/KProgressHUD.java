// Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud), which no registry serves:
// a plain dialog with a spinner, with only the members this app calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class KProgressHUD {
    public enum Style { SPIN_INDETERMINATE }

    /** The HUD's dialog. */
    public Dialog a;
    /** Set once the HUD has been dismissed. */
    public boolean f;
    public Context d_5;

    public KProgressHUD(Context context) {
        d_5 = context;
        a = new Dialog(context);
        a.setContentView(new ProgressBar(context));
        a.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD show() {
        if (!isShowing()) {
            f = false;
            a.show();
        }
        return this;
    }

    public boolean isShowing() {
        return a != null && a.isShowing();
    }

    public void dismiss() {
        f = true;
        if (isShowing()) {
            a.dismiss();
        }
    }
}
