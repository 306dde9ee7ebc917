/*
 * Declares one operation that turns a context, a name and a publisher into a Resolution.
 */
package resolver;

import android.content.Context;

public interface StateResolver {
    Resolution resolveState(Context context, String name, Publisher publisher);
}
