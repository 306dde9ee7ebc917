/*
 * Handles clicks for several widgets, with kind choosing both the action and the type that target
 * is cast to, so the two must match at construction. Kind 0 dismisses the notification shown in a
 * NotificationsSlider. Kind 2 clears a ClearableField and kind 3 toggles a ToggleController. Any
 * other kind switches a PasswordField between masked and plain text.
 */
package notifications;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.intrinsics.Intrinsics;

import com.talnenex.Bookshelf.notifications.NotificationsSlider;
import com.google.android.material.datepicker.DatePickerHelper;

import java.util.ArrayList;

import fields.ClearableField;
import fields.PasswordField;
import fields.ToggleController;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NotificationsSlider slider = (NotificationsSlider) target;
                Intrinsics.checkNotNullParameter("this$0", slider);
                // A negative position means no tab is selected, so there is nothing to dismiss and
                // the slider is just hidden.
                if (slider.notificationsIndicator.getSelectedTabPosition() < 0) {
                    slider.setVisibility(View.GONE);
                } else {
                    Object obj = slider.notificationsPagerAdapter.items.get(slider.notificationsIndicator.getSelectedTabPosition());
                    Intrinsics.checkNotNullExpressionValue("notificationsPagerAdapte…ator.selectedTabPosition]", obj);
                    Notification notification = (Notification) obj;
                    // Dismissable ones are persisted in preferences, the rest are kept in memory.
                    if (notification.dismissable) {
                        SharedPreferences.Editor editor = slider.notificationsPreferences.edit();
                        String id = notification.id;
                        // The id is stored as both key and value, so the stored set of dismissed
                        // ids is looked up by id.
                        editor.putString(id, id);
                        editor.commit();
                        editor.apply();
                    } else {
                        ArrayList<Notification> dismissed = DismissedNotifications.dismissed;
                        ArrayList matches = new ArrayList();
                        // Matching is by id rather than by equals, so an entry with the same id
                        // but other text still counts as already dismissed and is not added twice.
                        for (Object candidate : dismissed) {
                            if (Intrinsics.areEqual(notification.id, ((Notification) candidate).id)) {
                                matches.add(candidate);
                            }
                        }
                        if (matches.isEmpty()) {
                            DismissedNotifications.dismissed.add(notification);
                        }
                    }
                    // The item is removed only after its dismissal is recorded, using the same
                    // selected position read above.
                    slider.notificationsPagerAdapter.items.remove(slider.notificationsIndicator.getSelectedTabPosition());
                    // Example: with 3 items, dismissing one leaves 2 and the indicator stays
                    // visible; dismissing another leaves 1 and the indicator is hidden; dismissing
                    // the last hides the whole slider.
                    if (slider.notificationsPagerAdapter.items.isEmpty()) {
                        slider.notificationsPagerAdapter.items = new ArrayList<>();
                        slider.setVisibility(View.GONE);
                    } else if (slider.notificationsPagerAdapter.items.size() == 1) {
                        slider.notificationsIndicator.setVisibility(View.GONE);
                    } else {
                        slider.notificationsIndicator.setVisibility(View.VISIBLE);
                    }
                    slider.notificationsPagerAdapter.notifyDataSetChanged();
                    // Posting to the pager defers the resize until the queued view work after
                    // notifyDataSetChanged has run.
                    slider.notificationsPager.post(new SliderRunnable(slider, 0));
                }
                return;
            case 1:
                DatePickerHelper datePickerHelper = (DatePickerHelper) target;
                int i4 = DatePickerHelper.SELECTOR_ID;
                datePickerHelper.show();
                throw null;
            case 2:
                ClearableField clearableField = (ClearableField) target;
                // With no input view there is nothing to clear, and refresh is skipped too.
                if (clearableField.input != null) {
                    Editable text = (Editable) clearableField.input.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableField.refresh();
                    return;
                }
                return;
            case 3:
                ((ToggleController) target).toggle();
                return;
            default:
                PasswordField passwordField = (PasswordField) target;
                TextView textView = passwordField.textView;
                if (textView != null) {
                    // The cursor position is read before the transformation is swapped and put
                    // back afterwards; a negative value means no selection and is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView current = passwordField.textView;
                    // A field masked by PasswordTransformationMethod is shown plain; anything
                    // else, including another transformation, becomes masked.
                    if (current != null && (current.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordField.textView.setTransformationMethod(null);
                    } else {
                        passwordField.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordField.textView.setSelection(selectionEnd);
                    }
                    passwordField.refresh();
                    break;
                }
                break;
        }
    }
}
