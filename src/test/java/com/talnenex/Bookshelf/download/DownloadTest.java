package com.talnenex.Bookshelf.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnenex.Bookshelf.Ui;
import com.talnenex.Bookshelf.activity.bookshelf.BookshelfActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.catalog.Book;
import app.ebook.DownloadState;
import download.BookView;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Test
    public void tapDownloadsTheArchive() throws Exception {
        BookshelfActivity shelf = Shelf.open("reader", "reader-pass");
        BookView tile = Shelf.tile(shelf, 0);
        Book book = tile.getBook();
        shelf.bookGrid.performItemClick(tile, shelf.bookGrid.getPositionForView(tile), 0);
        Ui.waitUntil(() -> shelf.bookshelfController.archiveManager.getState(book) == DownloadState.LOCAL);
        File archive = new File(shelf.getFilesDir(), "archives/" + book.sku + ".zip");
        assertTrue(archive.isFile());
        System.out.println("STATE " + tile.getStatus());
    }
}
