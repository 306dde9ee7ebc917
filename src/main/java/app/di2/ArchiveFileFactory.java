/*
 * Maps a Book to a zip file inside one directory, with id choosing the naming rule; StorageModule
 * builds one instance of each kind over the archive directory.
 */
package app.di2;

import kotlin.jvm.internal.Intrinsics;

import app.catalog.Book;
import app.ebook.ArchiveDownloadSource;

import java.io.File;

public final class ArchiveFileFactory implements ArchiveDownloadSource {
    public final File directory;
    public final int id;

    public ArchiveFileFactory(File file, int i) {
        this.id = i;
        this.directory = file;
    }

    public final File createArchiveFile(Book book) {
        int i = this.id;
        File file = this.directory;
        switch (i) {
            // Example: sku ABC gives directory/ABC.zip.
            case 0:
                Intrinsics.checkNotNullParameter(book, "book");
                String sku = book.sku;
                StringBuilder archiveName = new StringBuilder();
                archiveName.append(sku);
                archiveName.append(".zip");
                return new File(file, archiveName.toString());
            // Every id other than 0 names by bookId: bookId 42 gives directory/ebook-42.zip.
            default:
                Intrinsics.checkNotNullParameter(book, "book");
                return new File(file, "ebook-" + book.bookId + ".zip");
        }
    }
}
