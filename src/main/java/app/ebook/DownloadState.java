/*
 * Four download states; their declared order fixes each constant's ordinal.
 */
package app.ebook;

public enum DownloadState {
    REMOTE,
    PENDING,
    DOWNLOADING,
    LOCAL;

    DownloadState () {
    }
}
