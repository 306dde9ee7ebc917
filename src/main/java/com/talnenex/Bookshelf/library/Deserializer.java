/*
 * Turns a JSON array of books into a sorted List<Book> through Gson, with BookDeserializer
 * registered as the Book adapter. parseBooks opens four id-keyed caches, lets Gson call
 * BookDeserializer for each element, then sorts the list and drops the caches. As a result, within
 * one call, each language, level, collection and category id is built once and shared by every
 * book that references it. A book's collections and categories both come from its "collections"
 * array: parseCollections reads the collections, and parseCategories gathers the categories nested
 * inside them. The caches live in instance fields, and parseBooks is synchronized.
 */
package com.talnenex.Bookshelf.library;

import com.bookapp.core.books.Book;
import com.bookapp.core.books.Collection;
import com.bookapp.core.books.CollectionCategory;
import com.bookapp.core.books.Language;
import com.bookapp.core.books.Level;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Deserializer {

    /**
     * Meant to be used through parseBooks. Calling it directly leaves the caches null, and the
     * NullPointerException from the first cache lookup then surfaces as the "Missing required JSON
     * field." error.
     */
    public final Gson gson;
    // Shared instances by id; only set while parseBooks runs
    public Map<Integer, CollectionCategory> categoryCache;
    public Map<Integer, Collection> collectionCache;
    public Map<Integer, Language> languageCache;
    public Map<Integer, Level> levelCache;

    public Deserializer() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Book.class, new BookDeserializer());
        Gson create = gsonBuilder.create();
        this.gson = create;
    }

    // Collects the categories nested in each collection of the array
    public final List<CollectionCategory> parseCategories(JsonArray jsonArray) {
        // A collection without a "categories" key adds nothing. The result is not deduplicated:
        // collections listing categories [3] and [3, 5] yield three entries, two of them the same
        // cached instance with id 3.
        ArrayList arrayList = new ArrayList();
        Iterator iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            JsonElement jsonElement = (JsonElement) iterator.next();
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.get("categories") != null) {
                JsonElement categoriesElement = jsonObject.get("categories");
                Iterator categoryIterator = categoriesElement.getAsJsonArray().iterator();
                while (categoryIterator.hasNext()) {
                    JsonElement collectionCategory = (JsonElement) categoryIterator.next();
                    JsonObject categoryObject = collectionCategory.getAsJsonObject();
                    JsonElement idElement = categoryObject.get("id");
                    int id = idElement.getAsInt();
                    Map<Integer, CollectionCategory> cache = this.categoryCache;
                    CollectionCategory category = cache.get(Integer.valueOf(id));
                    // The first occurrence of an id wins. Later JSON for the same id, even with a
                    // different name or sortOrder, is ignored for the rest of the parseBooks call.
                    if (category == null) {
                        JsonElement nameElement = categoryObject.get("name");
                        String name = nameElement.getAsString();
                        JsonElement slugElement = categoryObject.get("slug");
                        String slug = slugElement.getAsString();
                        JsonElement sortOrderElement = categoryObject.get("sortOrder");
                        category = new CollectionCategory(id, name, slug, sortOrderElement.getAsInt());
                        Map<Integer, CollectionCategory> cacheToFill = this.categoryCache;
                        cacheToFill.put(Integer.valueOf(id), category);
                    }
                    arrayList.add(category);
                }
            }
        }
        // Sorted by the elements' natural ordering, so CollectionCategory must be Comparable or
        // the sort throws ClassCastException.
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * Builds or reuses one Collection per array element and returns them sorted by natural
     * ordering. Unlike the nested categories, every element here must carry an id.
     */
    public final List<Collection> parseCollections(JsonArray jsonArray) {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            JsonElement jsonElement = (JsonElement) iterator.next();
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement idElement = jsonObject.get("id");
            int id = idElement.getAsInt();
            Map<Integer, Collection> cache = this.collectionCache;
            Collection collection = cache.get(Integer.valueOf(id));
            if (collection == null) {
                // A missing or JSON-null collectionCategoryId becomes 0, and a missing or null
                // nameShort stays null. name, slug and sortOrder are required.
                int categoryId = 0;
                if (jsonObject.has("collectionCategoryId")) {
                    JsonElement categoryIdElement = jsonObject.get("collectionCategoryId");
                    if (!(categoryIdElement instanceof JsonNull)) {
                        JsonElement categoryIdValue = jsonObject.get("collectionCategoryId");
                        categoryId = categoryIdValue.getAsInt();
                    }
                }
                String nameShort = null;
                if (jsonObject.has("nameShort")) {
                    JsonElement nameShortElement = jsonObject.get("nameShort");
                    if (!(nameShortElement instanceof JsonNull)) {
                        JsonElement nameShortValue = jsonObject.get("nameShort");
                        nameShort = nameShortValue.getAsString();
                    }
                }
                JsonElement nameElement = jsonObject.get("name");
                String name = nameElement.getAsString();
                JsonElement slugElement = jsonObject.get("slug");
                String slug = slugElement.getAsString();
                JsonElement sortOrderElement = jsonObject.get("sortOrder");
                collection = new Collection(id, name, slug, sortOrderElement.getAsInt(), categoryId, nameShort);
                Map<Integer, Collection> cacheToFill = this.collectionCache;
                cacheToFill.put(Integer.valueOf(id), collection);
            }
            arrayList.add(collection);
        }
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * The caches are instance fields that each call replaces and then clears, so two overlapping
     * calls on one instance would overwrite each other's maps; synchronized prevents that. Fresh
     * maps per call mean no cached object is shared between two calls.
     */
    public final synchronized List<Book> parseBooks(String json) {
        List<Book> list;

        this.categoryCache = new HashMap();
        this.collectionCache = new HashMap();
        this.languageCache = new HashMap();
        this.levelCache = new HashMap();

        Type listType = new BookListToken().getType();
        list = (List) this.gson.fromJson(json, listType);

        // This compiles only because Book is Comparable. The returned list is in Book's natural
        // order, not input order.
        Collections.sort(list);

        // After this point the cached objects remain reachable only through the returned books.
        this.categoryCache = null;
        this.collectionCache = null;
        this.languageCache = null;
        this.levelCache = null;

        return list;
    }

    public final class BookDeserializer implements JsonDeserializer {

        public BookDeserializer() { }

        /**
         * Only series is optional, and a missing or null value gives null. Every other field must
         * be present; an absent key causes a NullPointerException that is rethrown as
         * JsonParseException.
         */
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String series = null;

            JsonObject jsonObject = json.getAsJsonObject();
            try {
                if (jsonObject.has("series")) {
                    JsonElement seriesElement = jsonObject.get("series");
                    if (!(seriesElement instanceof JsonNull)) {
                        JsonElement seriesValue = jsonObject.get("series");
                        series = seriesValue.getAsString();
                    }
                }
                JsonElement idElement = jsonObject.get("id");
                int id = idElement.getAsInt();
                JsonElement skuElement = jsonObject.get("sku");
                String sku = skuElement.getAsString();
                JsonElement titleElement = jsonObject.get("title");
                String title = titleElement.getAsString();
                JsonElement titleSortElement = jsonObject.get("titleSort");
                String titleSort = titleSortElement.getAsString();
                JsonElement authorsElement = jsonObject.get("authors");
                String authors = authorsElement.getAsString();
                JsonElement archiveSizeElement = jsonObject.get("archiveSize");
                int archiveSize = archiveSizeElement.getAsInt();
                JsonElement languageElement = jsonObject.get("language");
                JsonObject languageObject = languageElement.getAsJsonObject();
                Language language = parseLanguage(languageObject);
                JsonElement levelElement = jsonObject.get("level");
                JsonObject levelObject = levelElement.getAsJsonObject();
                Level level = parseLevel(levelObject);
                // Language and level lookups check the caches first, so books in the same call
                // share one Language and one Level per id.
                Deserializer deserializer = Deserializer.this;
                JsonElement collectionsElement = jsonObject.get("collections");
                JsonArray collectionsArray = collectionsElement.getAsJsonArray();
                List collections = deserializer.parseCollections(collectionsArray);
                // The "collections" array is read a second time because the book's categories are
                // the ones nested in its collections, not a separate top-level field.
                Deserializer deserializer1 = Deserializer.this;
                JsonElement categoriesSource = jsonObject.get("collections");
                JsonArray categoriesArray = categoriesSource.getAsJsonArray();
                return new Book(id, sku, title, titleSort, authors, series, archiveSize, language, level, collections, deserializer1.parseCategories(categoriesArray));
            } catch (NullPointerException e) {
                throw new JsonParseException("Missing required JSON field.");
            }
        }

        /**
         * Returns the cached Language when the id is already known, so name and abbreviation are
         * read only for the first book with that id.
         */
        public final Language parseLanguage(JsonObject jsonObject) {
            JsonElement idElement = jsonObject.get("id");
            int id = idElement.getAsInt();
            Map<Integer, Language> cache = Deserializer.this.languageCache;
            Language language = cache.get(Integer.valueOf(id));

            if (language == null) {
                JsonElement nameElement = jsonObject.get("name");
                String name = nameElement.getAsString();
                JsonElement abbreviationElement = jsonObject.get("abbreviation");
                String abbreviation = abbreviationElement.getAsString();
                language = new Language(id, name, abbreviation);
                Map<Integer, Language> cacheToFill = Deserializer.this.languageCache;
                cacheToFill.put(Integer.valueOf(id), language);
            }
            return language;
        }

        /**
         * Uses the same cache-first scheme as parseLanguage. color is kept as the raw string from
         * the JSON.
         */
        public final Level parseLevel(JsonObject jsonObject) {
            JsonElement idElement = jsonObject.get("id");
            int id = idElement.getAsInt();
            Map<Integer, Level> cache = Deserializer.this.levelCache;
            Level level = cache.get(Integer.valueOf(id));
            if (level == null) {
                JsonElement nameElement = jsonObject.get("name");
                String name = nameElement.getAsString();
                JsonElement abbreviationElement = jsonObject.get("abbreviation");
                String abbreviation = abbreviationElement.getAsString();
                JsonElement colorElement = jsonObject.get("color");
                String color = colorElement.getAsString();
                JsonElement sortOrderElement = jsonObject.get("sortOrder");
                level = new Level(id, name, abbreviation, color, sortOrderElement.getAsInt());
                Map<Integer, Level> cacheToFill = Deserializer.this.levelCache;
                cacheToFill.put(Integer.valueOf(id), level);
            }
            return level;
        }
    }
}
