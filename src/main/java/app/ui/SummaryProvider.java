/*
 * Turns a preference into the summary text shown for it.
 */
package app.ui;

import androidx.preference.Preference;

public interface SummaryProvider {

    CharSequence getSummary (Preference preference);
}
