package com.talnenex.Bookshelf.library;

import com.bookapp.core.books.Book;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps List<? extends Book> visible to Gson at runtime.
 */
final class BookListToken extends TypeToken<List<? extends Book>> {
}
