package app.ebook

/** The archive manager's name for ArchiveDownloadSource. */
typealias FileStore = ArchiveDownloadSource
