package app.ebook;

import java.io.File;

import app.catalog.Book;

/** Names the archive file of a book. */
public interface ArchiveDownloadSource {
    File createArchiveFile(Book book);
}
