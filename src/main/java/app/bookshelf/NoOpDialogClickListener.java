/*
 * Dialog button listener whose onClick is empty; which is stored per instance but is not consulted
 * when a button is pressed.
 */
package app.bookshelf;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;

    public NoOpDialogClickListener(int which) {
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // every variant only lets the dialog close
    }
}
