/*
 * An empty subclass of g_2 that adds no members or behavior.
 */
package androidx.activity;

import androidx.activity.result.g_2;

public final class i_2 extends g_2 {
}
