/*
 * Supplies a list preference's summary: the label of its chosen entry, or the not_set string when
 * that label is null or empty.
 */
package app.ui;

import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.talnenex.Bookshelf.R;

public final class ListSummaryProvider implements SummaryProvider {

    public static ListSummaryProvider instance;

    private ListSummaryProvider () {
    }

    /**
     * Creates one shared instance on the first call and returns that instance on every later call.
     */
    public static ListSummaryProvider getInstance () {
        if (instance == null) {
            instance = new ListSummaryProvider();
        }
        return instance;
    }

    @Override
    public CharSequence getSummary (Preference preference) {
        // The cast requires that the provider is attached only to a ListPreference.
        ListPreference preference2 = (ListPreference) preference;
        return TextUtils.isEmpty(preference2.getEntry()) ? preference2.mContext.getString(R.string.not_set) : preference2.getEntry();
    }
}
