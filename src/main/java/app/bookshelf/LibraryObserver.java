/*
 * Wraps a BookshelfController; start() adds one to the library controller's observers.
 */
package app.bookshelf;

public final class LibraryObserver {
    public final BookshelfController controller;

    public LibraryObserver(BookshelfController bookshelfController) {
        this.controller = bookshelfController;
    }
}
