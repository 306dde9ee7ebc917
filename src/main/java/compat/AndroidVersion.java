/*
 * Reads the Android SDK level once, when the class is initialized, and keeps it in sdkInt for
 * SuppressedExceptionStrategy.
 */
package compat;

import java.lang.reflect.Field;

/** android.os.Build.VERSION#SDK_INT read by reflection; null when it is unavailable or not positive. */
public final class AndroidVersion {
    public static final Integer sdkInt;//Nullable

    private AndroidVersion() { }

    static {
        new AndroidVersion();
        Integer androidVersion = null; //Nullable
        try {
            final Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
            final Field fieldSdkInt = buildVersionClass.getField("SDK_INT");
            final Object fieldValue = fieldSdkInt.get(null);
            if(!(fieldValue instanceof Integer))
                androidVersion = null;
            else
                androidVersion = (Integer)fieldValue;
        } catch(Throwable t) { }
        if(androidVersion == null || !(androidVersion.intValue() > 0)) androidVersion = null;
        sdkInt = androidVersion;
    }
}
