/*
 * Turns one catalog JSON document into a list of Book objects sorted by their natural order.
 * parseBooks reads the top-level books, categories, collections, languages and levels arrays. For
 * each book it resolves the language and level by id and links the collections whose ids the book
 * lists, together with those collections' categories. Four id-keyed HashMap caches are created at
 * the start of parseBooks and set to null at its end; the helper parsers read and fill them, so
 * they depend on being called during parseBooks. parseBooks is synchronized, so two calls on one
 * parser do not replace each other's caches mid-run.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;


public final class BookParser
{
	/**
	 * These caches hold one parsed object per id for the current parseBooks run only; they are
	 * null before the first call and after each call that returns normally.
	 */
	public HashMap categoryCache;
	public HashMap collectionCache;
	public HashMap languageCache;
	public HashMap levelCache;

	/**
	 * Parses the catalog JSON into a sorted list of books.
	 */
	public final synchronized ArrayList parseBooks(String jsonResponse)
	{
		// Fresh maps per call, so objects from an earlier document never satisfy a lookup in this
		// one.
		this.categoryCache = new HashMap();
		this.collectionCache = new HashMap();
		this.languageCache = new HashMap();
		this.levelCache = new HashMap();

		ArrayList parsedBooks = new ArrayList();

		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();

		// get the top-level JSON object
		JsonObject mainJsonObject = gson.fromJson(jsonResponse, TypeToken.get(JsonObject.class));

		// get the top-level JSON arrays
		JsonArray bookArray = (JsonArray) mainJsonObject.get("books");
		// An absent key yields null here and a non-array value throws ClassCastException. A null
		// books array fails at the loop below, outside the try that turns NullPointerException
		// into JsonParseException, while null side arrays fail inside it.
		JsonArray categoryArray = (JsonArray) mainJsonObject.get("categories");
		JsonArray collectionArray = (JsonArray) mainJsonObject.get("collections");
		JsonArray languageArray = (JsonArray) mainJsonObject.get("languages");
		JsonArray levelArray = (JsonArray) mainJsonObject.get("levels");

		// Each book re-reads the full categories, collections, languages and levels arrays.
		// Because of the caches, every pass returns the same instances for the same ids, so books
		// that link one collection or language share that object.
		for (JsonElement jsonElement : bookArray)
		{
			// get the JSON object
			ArrayList collectionList = new ArrayList();
			// New lists per book, which the Book constructor sorts and wraps.
			ArrayList categoryList = new ArrayList();
			JsonObject jsonObject = jsonElement.getAsJsonObject();

			// A missing required key makes get return null, so the following getAs call throws
			// NullPointerException; the catch reports it as a JsonParseException with a generic
			// message. That aborts the whole parse, and books already built are dropped.
			try
			{
				// get the different fields of the book
				int bookId = jsonObject.get("id").getAsInt();
				String sku = jsonObject.get("sku").getAsString();
				String title = jsonObject.get("title").getAsString();
				String titleSort = jsonObject.get("titleSort").getAsString();
				String authors = jsonObject.get("authors").getAsString();
				String archiveHash = jsonObject.get("archiveHash").getAsString();
				int archiveSize = jsonObject.get("archiveSize").getAsInt();
				int languageId = jsonObject.get("languageId").getAsInt();
				int levelId = jsonObject.get("levelId").getAsInt();

				// collectionIds must be a JSON array; any other element aborts the whole parse.
				JsonElement collectionArrayElement = jsonObject.get("collectionIds");

				// A missing key gives null, and getClass then throws NullPointerException, which
				// the catch reports as a missing field. JSON null is a JsonNull element instead,
				// so it reaches the IllegalStateException, which propagates unchanged.
				collectionArrayElement.getClass();
				int[] collectionIds = null;
				if ((collectionArrayElement instanceof JsonArray))
				{
					collectionIds = gson.fromJson(collectionArrayElement, int[].class);
				}
				else
				{
					String message = "Not a JSON Array: " + collectionArrayElement;
					throw new IllegalStateException(message);
				}

				// series stays null when the key is absent or its element is JSON null.
				String series = null;
				if (jsonObject.has("series"))
				{
					JsonElement seriesElement = jsonObject.get("series");
					seriesElement.getClass();
					if (!(seriesElement instanceof JsonNull))
					{
						series = jsonObject.get("series").getAsString();
					}
				}

				Language language = null;
				// Linear scan that parses, or fetches from the cache, each language entry up to
				// the first whose id matches. Entries before the match are therefore read too, and
				// with no match language stays null.
				for (JsonElement languageElement : languageArray)
				{
					Language parsedLanguage = parseLanguage(languageElement.getAsJsonObject());
					if (parsedLanguage.id == languageId)
					{
						language = parsedLanguage;
						break;
					}
				}

				// Same scan for levels, matched on id rather than rank.
				Level level = null;
				for (JsonElement levelElement : levelArray)
				{
					Level parsedLevel = parseLevel(levelElement.getAsJsonObject());
					if (parsedLevel.id == levelId)
					{
						level = parsedLevel;
						break;
					}
				}

				Intrinsics.checkNotNullExpressionValue(categoryArray, "categories");
				// Rebuilt for every book; the list is sorted by sortOrder then name and holds
				// cached instances.
				ArrayList categories = parseCategories(categoryArray);

				Intrinsics.checkNotNullExpressionValue(collectionArray, "collections");
				// Collections are visited in sorted order, so collectionList and categoryList are
				// filled in that order. A category is added once per matching collection, so two
				// listed collections sharing a categoryId put it in categoryList twice. Listed ids
				// with no collection entry are ignored.
				for (BookCollection collection : (Iterable<BookCollection>) parseCollections(collectionArray))
				{
					Intrinsics.checkNotNullExpressionValue(collectionIds, "collectionIds");
					int collectionId = collection.collectionId;
					int length = collectionIds.length;

					// add the collection and its categories if the book lists the collection's id
					int index = 0;
					// Searches collectionIds for this collection's id. The first hit adds the
					// collection and every category whose id equals its categoryId, then breaks,
					// so a duplicated id still adds the collection once. Example: collectionIds
					// [4, 9] with collections 4, 7 and 9 adds 4 and 9.
					while (index < length)
					{
						if (collectionId != collectionIds[index])
						{
							index++;
							continue;
						}

						if (index >= 0)
						{
							collectionList.add(collection);

							for (Category category : (Iterable<Category>) categories)
							{
								if (collection.categoryId == category.categoryId)
								{
									categoryList.add(category);
								}
							}
						}
						break;
					}
				}

				Intrinsics.checkNotNullExpressionValue(sku, "sku");
				Intrinsics.checkNotNullExpressionValue(title, "title");
				Intrinsics.checkNotNullExpressionValue(titleSort, "titleSort");
				Intrinsics.checkNotNullExpressionValue(authors, "authors");
				Intrinsics.checkNotNullExpressionValue(archiveHash, "archiveHash");

				// A languageId or levelId that matched no entry leaves a null here, and the check
				// fails inside the try.
				Intrinsics.checkNotNull(language);
				Intrinsics.checkNotNull(level);

				// construct the Book instance
				Book book = new Book(bookId, sku, title, titleSort, authors, series, archiveHash, archiveSize, language, level, collectionList, categoryList);
				parsedBooks.add(book);
			}
			catch (NullPointerException e)
			{
				throw new JsonParseException("Missing required JSON field.");
			}
		}

		// Uses Book.compareTo: language id, then level rank, then titleSort.
		Collections.sort(parsedBooks);

		// clear the HashMap caches
		this.categoryCache = null;
		this.collectionCache = null;
		this.languageCache = null;
		this.levelCache = null;

		return parsedBooks;
	}

	/**
	 * Parses the provided JSON array of categories
	 */
	public final ArrayList parseCategories(JsonArray jsonArray)
	{
		// Returns one entry per array element. A repeated id yields the cached object again, so
		// only the first occurrence's name, slug and sortOrder are read.
		ArrayList parsedCategories = new ArrayList();

		for (JsonElement categoryArrayElement : jsonArray)
		{
			JsonObject jsonObject = categoryArrayElement.getAsJsonObject();

			int categoryId = jsonObject.get("id").getAsInt();
			// Holds only while parseBooks is running; otherwise the cache is null and this check
			// fails.
			Intrinsics.checkNotNull(this.categoryCache);
			Category category = (Category) categoryCache.get(categoryId);
			if (category == null)
			{
				String name = jsonObject.get("name").getAsString();
				Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");
				String slug = jsonObject.get("slug").getAsString();
				Intrinsics.checkNotNullExpressionValue(slug, "jsonObject.get(\"slug\").asString");
				int sortOrder = jsonObject.get("sortOrder").getAsInt();

				Category newCategory = new Category(categoryId, sortOrder, name, slug);
				Integer key = categoryId;
				Intrinsics.checkNotNull(this.categoryCache);
				categoryCache.put(key, newCategory);
				category = newCategory;
			}
			parsedCategories.add(category);
		}

		Collections.sort(parsedCategories);

		return parsedCategories;
	}

	/**
	 * Parses the provided JSON array of collections
	 */
	public final ArrayList parseCollections(JsonArray jsonArray)
	{
		ArrayList parsedCollections = new ArrayList();

		for (JsonElement collectionArrayElement : jsonArray)
		{
			JsonObject jsonObject = collectionArrayElement.getAsJsonObject();

			// As with categories, a repeated id reuses the first object and its fields.
			int collectionId = jsonObject.get("id").getAsInt();
			Intrinsics.checkNotNull(this.collectionCache);
			BookCollection collection = (BookCollection) collectionCache.get(collectionId);
			if (collection == null)
			{
				// A missing or JSON null collectionCategoryId leaves categoryId 0, which matches only a
				// category with id 0.
				int categoryId = 0;
				if (jsonObject.has("collectionCategoryId"))
				{
					JsonElement collectionCategoryIdElement = jsonObject.get("collectionCategoryId");
					collectionCategoryIdElement.getClass();

					if (!(collectionCategoryIdElement instanceof JsonNull))
					{
						categoryId = jsonObject.get("collectionCategoryId").getAsInt();
					}
				}

				// nameShort is null when absent or JSON null.
				String nameShort = null;
				if (jsonObject.has("nameShort"))
				{
					JsonElement nameShortElement = jsonObject.get("nameShort");
					nameShortElement.getClass();

					if (!(nameShortElement instanceof JsonNull))
					{
						nameShort = jsonObject.get("nameShort").getAsString();
					}
				}

				String name = jsonObject.get("name").getAsString();
				Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");

				String slug = jsonObject.get("slug").getAsString();
				Intrinsics.checkNotNullExpressionValue(slug, "jsonObject.get(\"slug\").asString");

				int sortOrder = jsonObject.get("sortOrder").getAsInt();

				BookCollection newCollection = new BookCollection(collectionId, name, slug, sortOrder, categoryId, nameShort);
				Integer key = collectionId;
				Intrinsics.checkNotNull(this.collectionCache);
				collectionCache.put(key, newCollection);

				collection = newCollection;
			}
			parsedCollections.add(collection);
		}

		Collections.sort(parsedCollections);

		return parsedCollections;
	}

	/**
	 * Parses the provided JSON object of a language
	 */
	public final Language parseLanguage(JsonObject jsonObject)
	{
		// A known id returns the cached Language without reading name or abbreviation, so only the
		// first object seen with that id is checked for those keys.
		int languageId = jsonObject.get("id").getAsInt();
		Intrinsics.checkNotNull(this.languageCache);
		Language language = (Language) languageCache.get(languageId);
		if (language == null)
		{
			String name = jsonObject.get("name").getAsString();
			Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");

			String abbreviation = jsonObject.get("abbreviation").getAsString();
			Intrinsics.checkNotNullExpressionValue(abbreviation, "jsonObject.get(\"abbreviation\").asString");

			Language newLanguage = new Language(name, languageId, abbreviation);
			Integer key = languageId;
			Intrinsics.checkNotNull(this.languageCache);
			languageCache.put(key, newLanguage);
			language = newLanguage;
		}
		return language;
	}

	/**
	 * Parses the provided JSON object of a level
	 */
	public final Level parseLevel(JsonObject jsonObject)
	{
		// Cached per id in the same way as parseLanguage.
		int levelId = jsonObject.get("id").getAsInt();

		Intrinsics.checkNotNull(this.levelCache);
		Level level = (Level) levelCache.get(levelId);
		if (level == null)
		{
			String name = jsonObject.get("name").getAsString();
			Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");
			String slug = jsonObject.get("slug").getAsString();
			Intrinsics.checkNotNullExpressionValue(slug, "jsonObject.get(\"slug\").asString");
			String abbreviation = jsonObject.get("abbreviation").getAsString();
			Intrinsics.checkNotNullExpressionValue(abbreviation, "jsonObject.get(\"abbreviation\").asString");
			String color = jsonObject.get("color").getAsString();
			Intrinsics.checkNotNullExpressionValue(color, "jsonObject.get(\"color\").asString");
			int sortOrder = jsonObject.get("sortOrder").getAsInt();
			Level newLevel = new Level(levelId, name, slug, abbreviation, color, sortOrder);
			Integer key = levelId;
			Intrinsics.checkNotNull(this.levelCache);
			levelCache.put(key, newLevel);
			level = newLevel;
		}
		return level;
	}
}
