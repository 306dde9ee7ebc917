/*
 * Builds, once when the class loads, a table from each DownloadState ordinal to a case number from
 * 1 to 6 in declaration order, so a switch can index it by ordinal.
 */
package download;

public abstract class DownloadStateOrdinals {
    public static final /* synthetic */ int[] $SwitchMap$shelf$DownloadState;

    static {
        // Sized from values() so every ordinal is in range; a slot whose store fails with
        // NoSuchFieldError keeps 0 while the other stores still run.
        int[] mapping = new int[DownloadState.values().length];
        try {
            mapping[DownloadState.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DownloadState.REMOTE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DownloadState.PENDING_DOWNLOAD.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DownloadState.DOWNLOADING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DownloadState.LOCAL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[DownloadState.PENDING_READ.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$shelf$DownloadState = mapping;
    }
}
