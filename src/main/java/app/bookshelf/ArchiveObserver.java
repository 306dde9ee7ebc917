/*
 * Links a BookshelfController to the archive download manager, which holds it as host.
 */
package app.bookshelf;

public final class ArchiveObserver {
    public final BookshelfController controller;

    public ArchiveObserver(BookshelfController bookshelfController) {
        this.controller = bookshelfController;
    }
}
