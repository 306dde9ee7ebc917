package com.talnenex.Bookshelf.library;

import com.bookapp.core.books.Book;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing keeps List<Book> visible to Gson at runtime, so its Book adapter is found.
 */
final class BookListToken extends TypeToken<List<Book>> {
}
