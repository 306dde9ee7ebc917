/*
 * Singleton that reports the SDK extension version read by
 * WindowInsetsHelper.getSdkExtensionVersion.
 */
package app.insets;

public final class SdkExtensionProvider {
    public static final SdkExtensionProvider INSTANCE = new SdkExtensionProvider();

    private SdkExtensionProvider() {}

    public final int getVersion() {
        return WindowInsetsHelper.getSdkExtensionVersion();
    }
}
