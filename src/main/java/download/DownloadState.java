/*
 * Six download-related states whose declaration order fixes the ordinals mapped elsewhere.
 */
package download;

public enum DownloadState {
    NONE,
    REMOTE,
    PENDING_DOWNLOAD,
    DOWNLOADING,
    LOCAL,
    PENDING_READ
}
