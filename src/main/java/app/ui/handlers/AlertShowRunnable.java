/*
 * Shows a prepared AlertDialog.Builder when run; the login callbacks post it with runOnUiThread so
 * the dialog appears on the UI thread. Both branches call show(); source only decides which
 * activity's static value is read first.
 */
package app.ui.handlers;

import android.app.AlertDialog;

import com.talnenex.Bookshelf.activity.LoginActivity;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;
import app.intrinsics.Intrinsics;

public final class AlertShowRunnable implements Runnable {
    // 0 when shown from the login screen, otherwise from the bookshelf
    public final int source;
    public final AlertDialog.Builder builder;

    public AlertShowRunnable(AlertDialog.Builder builder, int source) {
        this.source = source;
        this.builder = builder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int source = this.source;
        AlertDialog.Builder builder = this.builder;
        switch (source) {
            case 0: {
                int initial = LoginActivity.initialValue;
                Intrinsics.checkParameterIsNotNull("$alert", builder);
                // Builder.show creates a new dialog on each call, so running one instance twice
                // shows two dialogs.
                builder.show();
                return;
            }
            default: {
                int initial = BookshelfActivity.INITIAL_STATE_FLAG;
                Intrinsics.checkParameterIsNotNull("$alert", builder);
                builder.show();
                return;
            }
        }
    }
}
