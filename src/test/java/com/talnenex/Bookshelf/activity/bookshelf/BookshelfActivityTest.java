package com.talnenex.Bookshelf.activity.bookshelf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookshelfActivityTest {
    @Test
    public void opensWithTheCatalog() throws Exception {
        BookshelfActivity activity = Shelf.reader();
        System.out.println("BOOKS " + activity.bookAdapter.getCount());
    }
}
