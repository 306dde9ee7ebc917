/*
 * Builds a read-only, sorted index of books from one list in a single constructor pass. Each book
 * is added to hash-set buckets keyed by language, level, collection and category. The same loop
 * grows each language's sets of levels, categories and collections. After the loop, sortedCopy
 * turns every bucket into an unmodifiable sorted list, and each map is wrapped as unmodifiable.
 * sortBuckets does this for the two ActionBarContext buckets by reading their map field. booksFor
 * is the one lookup and reads only booksByLanguage.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;
import app.tasks.ActionBarContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class BookCatalog {
    /**
     * Every input book in sorted order, duplicates kept, unlike the per-key lists below, which
     * come from hash sets.
     */
    public final List<Book> books;
    /**
     * In each map a key appears only if at least one book produced it, so other keys map to null
     * rather than to an empty list.
     */
    public final Map<BookCollection, List<Book>> booksByCollection;
    public final Map<Language, List<Book>> booksByLanguage;
    public final Map<Level, List<Book>> booksByLevel;
    public final Map<Language, List<Category>> categoriesByLanguage;
    public final Map<Language, List<BookCollection>> collectionsByLanguage;
    /**
     * Distinct languages ordered by id, since Language.compareTo compares ids.
     */
    public final List<Language> languages;
    public final Map<Language, List<Level>> levelsByLanguage;

    public BookCatalog() {
        this(0);
    }

    /**
     * The list must be non-null. The loop fills only local mutable sets, and the fields are
     * assigned after it from sorted copies.
     */
    public BookCatalog(List<Book> allBooks) {
        Intrinsics.checkNotNullParameter(allBooks, "allBooks");
        HashSet allLanguages = new HashSet();
        HashMap levelsByLanguage = new HashMap();
        // Per-language categories and collections are gathered through putAll and read back only
        // through the map field in sortBuckets.
        ActionBarContext categoriesByLanguage = new ActionBarContext(this);
        ActionBarContext collectionsByLanguage = new ActionBarContext(this);
        HashMap booksByLanguage = new HashMap();
        HashMap booksByLevel = new HashMap();
        HashMap booksByCategory = new HashMap();
        HashMap booksByCollection = new HashMap();
        HashMap languagesByLevel = new HashMap();
        HashMap languagesByCollection = new HashMap();
        Iterator<Book> it = allBooks.iterator();
        while (it.hasNext()) {
            Book book = it.next();
            Language language = book.language;
            allLanguages.add(language);

            // Get-or-create: the first book of a language makes its level set. Later books reuse
            // that set, so two books at the same level add that level once.
            Set levels = (Set) levelsByLanguage.get(language);
            if (levels == null) {
                levels = new HashSet();
                levelsByLanguage.put(language, levels);
            }
            Level level = book.level;
            levels.add(level);

            categoriesByLanguage.putAll(language, book.categories);
            collectionsByLanguage.putAll(language, book.collections);

            Set books = (Set) booksByLanguage.get(language);
            if (books == null) {
                books = new HashSet();
                booksByLanguage.put(language, books);
            }
            // The set collapses books that are equal, so a book listed twice in allBooks appears
            // once here but twice in books.
            books.add(book);

            Set levelBooks = (Set) booksByLevel.get(level);
            if (levelBooks == null) {
                levelBooks = new HashSet();
                booksByLevel.put(level, levelBooks);
            }
            levelBooks.add(book);

            languagesByLevel.put(level, language);

            // A book in several collections lands in each one's bucket. A book with no collections
            // or categories adds nothing in these two loops.
            Iterator<BookCollection> collectionIt = book.collections.iterator();
            while (collectionIt.hasNext()) {
                BookCollection collection = collectionIt.next();
                Set collectionBooks = (Set) booksByCollection.get(collection);
                if (collectionBooks == null) {
                    collectionBooks = new HashSet();
                    booksByCollection.put(collection, collectionBooks);
                }
                collectionBooks.add(book);
                languagesByCollection.put(collection, language);
            }

            Iterator<Category> categoryIt = book.categories.iterator();
            while (categoryIt.hasNext()) {
                Category category = categoryIt.next();
                Set categoryBooks = (Set) booksByCategory.get(category);
                if (categoryBooks == null) {
                    categoryBooks = new HashSet();
                    booksByCategory.put(category, categoryBooks);
                }
                categoryBooks.add(book);
            }
        }

        // Books and languages must be mutually comparable for sorting. A list of fewer than two
        // elements is not sorted at all.
        this.books = BookCatalog.sortedCopy(allBooks);
        this.languages = BookCatalog.sortedCopy((Collection) allLanguages);

        // Each language's level set becomes a list ordered by rank; for example, levels of rank 3
        // and 1 give [rank 1, rank 3].
        HashMap bucket = new HashMap();
        for (Object key : levelsByLanguage.keySet()) {
            bucket.put(key, BookCatalog.sortedCopy((Collection) levelsByLanguage.get(key)));
        }
        Map unmod = Collections.unmodifiableMap(bucket);
        Intrinsics.checkNotNullExpressionValue(unmod, "unmodifiableMap(bucket)");
        this.levelsByLanguage = unmod;

        this.categoriesByLanguage = BookCatalog.sortBuckets(categoriesByLanguage);
        this.collectionsByLanguage = BookCatalog.sortBuckets(collectionsByLanguage);

        HashMap sortedByLanguage = new HashMap();
        for (Object languageKey : booksByLanguage.keySet()) {
            sortedByLanguage.put(languageKey, BookCatalog.sortedCopy((Collection) booksByLanguage.get(languageKey)));
        }
        Map byLanguage = Collections.unmodifiableMap(sortedByLanguage);
        Intrinsics.checkNotNullExpressionValue(byLanguage, "unmodifiableMap(bucket)");
        this.booksByLanguage = byLanguage;

        HashMap sortedByLevel = new HashMap();
        for (Object levelKey : booksByLevel.keySet()) {
            sortedByLevel.put(levelKey, BookCatalog.sortedCopy((Collection) booksByLevel.get(levelKey)));
        }
        Map byLevel = Collections.unmodifiableMap(sortedByLevel);
        Intrinsics.checkNotNullExpressionValue(byLevel, "unmodifiableMap(bucket)");
        this.booksByLevel = byLevel;

        // Books by category are built and checked, but not kept.
        HashMap sortedByCategory = new HashMap();
        for (Object categoryKey : booksByCategory.keySet()) {
            sortedByCategory.put(categoryKey, BookCatalog.sortedCopy((Collection) booksByCategory.get(categoryKey)));
        }
        Map byCategory = Collections.unmodifiableMap(sortedByCategory);
        Intrinsics.checkNotNullExpressionValue(byCategory, "unmodifiableMap(bucket)");

        HashMap sortedByCollection = new HashMap();
        for (Object collectionKey : booksByCollection.keySet()) {
            sortedByCollection.put(collectionKey, BookCatalog.sortedCopy((Collection) booksByCollection.get(collectionKey)));
        }
        Map byCollection = Collections.unmodifiableMap(sortedByCollection);
        Intrinsics.checkNotNullExpressionValue(byCollection, "unmodifiableMap(bucket)");
        this.booksByCollection = byCollection;

        Intrinsics.checkNotNullExpressionValue(Collections.unmodifiableMap(languagesByLevel), "unmodifiableMap(languagesByLevel)");
        Intrinsics.checkNotNullExpressionValue(Collections.unmodifiableMap(languagesByCollection), "unmodifiableMap(languagesByCollection)");
    }

    /**
     * The int is ignored; both this and the no-argument constructor build from an empty list.
     */
    public BookCatalog(int unused) {
        this(Collections.emptyList());
    }

    /**
     * Copies into an ArrayList so the caller's collection is not reordered. It sorts by natural
     * order only when there are two or more elements and returns a read-only view. Languages with
     * ids 3, 1, 2 come back as 1, 2, 3; an empty set gives an empty list.
     */
    public static List sortedCopy(Collection collection) {
        Intrinsics.checkNotNull(collection);
        List sortable = new ArrayList(collection);
        if (sortable.size() > 1) {
            Collections.sort(sortable);
        }
        List unmod = Collections.unmodifiableList(sortable);
        Intrinsics.checkNotNullExpressionValue(unmod, "unmodifiableList(sortable)");
        return unmod;
    }

    /**
     * Applies sortedCopy to each value of the bucket's map and returns a new unmodifiable map,
     * leaving the bucket's own map as it was.
     */
    public static Map sortBuckets(ActionBarContext bucket) {
        Map source = (Map) bucket.map;
        HashMap sorted = new HashMap();
        for (Object key : source.keySet()) {
            sorted.put(key, BookCatalog.sortedCopy((Collection) source.get(key)));
        }
        Map unmod = Collections.unmodifiableMap(sorted);
        Intrinsics.checkNotNullExpressionValue(unmod, "unmodifiableMap(bucket)");
        return unmod;
    }

    /**
     * Returns the stored, already sorted list without copying. A language with no books, or null,
     * throws IndexOutOfBoundsException, and the message shows Language.toString, which is the
     * name.
     */
    public final List booksFor(Language language) {
        List list = (List) this.booksByLanguage.get(language);
        if (list != null) {
            return list;
        }
        throw new IndexOutOfBoundsException("Unknown language " + language);
    }

}
