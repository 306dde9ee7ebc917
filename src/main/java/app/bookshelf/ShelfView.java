package app.bookshelf;

/**
 * The shelf screen a BookshelfController drives (BookshelfActivity).
 */
public interface ShelfView {
}
