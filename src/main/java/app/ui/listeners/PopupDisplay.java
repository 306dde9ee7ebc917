package app.ui.listeners;

import app.ui.widget.PopupListView;

/**
 * Common contract for popups whose content is shown in a PopupListView.
 */
public interface PopupDisplay {

    /**
     * @return the list view that shows the popup's content.
     */
    PopupListView getListView();


    /**
     * Display the content of the popup.
     */
    void show();

    /**
     * Hide the popup.
     */
    void dismiss();


    /**
     * <p>Indicates whether the content of this popup is showing.</p>
     *
     * @return True if the content of this popup is displaying, false otherwise.
     */
    boolean isShowing();

}
