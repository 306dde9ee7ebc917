/*
 * Supplies an edit-text preference's summary: its text, or the not_set string when the text is
 * null or empty.
 */
package app.ui;

import android.text.TextUtils;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.talnenex.Bookshelf.R;

public final class EditTextSummaryProvider implements SummaryProvider {

    public static EditTextSummaryProvider instance;

    private EditTextSummaryProvider () {
    }

    /**
     * Creates one shared instance on the first call and returns that instance on every later call.
     */
    public static EditTextSummaryProvider getInstance () {
        if (instance == null) {
            instance = new EditTextSummaryProvider();
        }
        return instance;
    }

    @Override
    public CharSequence getSummary (Preference preference) {
        // The cast requires that the provider is attached only to an EditTextPreference.
        EditTextPreference preference2 = (EditTextPreference) preference;
        return TextUtils.isEmpty(preference2.getText()) ? preference2.mContext.getString(R.string.not_set) : preference2.getText();
    }
}
