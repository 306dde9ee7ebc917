package app.catalog;

import kotlin.jvm.internal.Intrinsics;

import androidx.datastore.preferences.protobuf.h2_2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import t6.n_2;
import t6.o_2;
import t6.p_2;
import t6.r_2;
import t6.s_2;
import t6.t_2;

import v6.e0_2;

public final class BookParser
{
	/**
	 * Id-keyed caches that exist only while parseBooks runs; each id maps to one shared instance.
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
		// Synchronized because the caches are instance fields, reset here and cleared at the end.
		// An exception leaves them set until the next call replaces them.
		this.categoryCache = new HashMap();
		this.collectionCache = new HashMap();
		this.languageCache = new HashMap();
		this.levelCache = new HashMap();

		ArrayList parsedBooks = new ArrayList();

		o_2 gsonBuilder = new o_2();
		gsonBuilder.j = true;
		n_2 gson = gsonBuilder.a();

		// get the top-level JSON object
		Object parsed = gson.c(jsonResponse, TypeToken.get(t_2.class));
		t_2 mainJsonObject = (t_2) e0_2.a(t_2.class).cast(parsed);

		// get the top-level JSON arrays
		p_2 bookArray = (p_2) mainJsonObject.f.get("books");
		// Only books is iterated directly. The other arrays are rescanned for every book, and the
		// caches return the same instances each time.
		p_2 categoryArray = (p_2) mainJsonObject.f.get("categories");
		p_2 collectionArray = (p_2) mainJsonObject.f.get("collections");
		p_2 languageArray = (p_2) mainJsonObject.f.get("languages");
		p_2 levelArray = (p_2) mainJsonObject.f.get("levels");

		for (r_2 jsonElement : (ArrayList<r_2>) bookArray.f)
		{
			// get the JSON object
			ArrayList collectionList = new ArrayList();
			ArrayList categoryList = new ArrayList();
			t_2 jsonObject = jsonElement.g();

			// Only NullPointerException is translated; other failures, such as the
			// IllegalStateException below, propagate unchanged.
			try
			{
				// get the different fields of the book
				int bookId = jsonObject.i("id").f();
				String sku = jsonObject.i("sku").h();
				String title = jsonObject.i("title").h();
				String titleSort = jsonObject.i("titleSort").h();
				String authors = jsonObject.i("authors").h();
				String archiveHash = jsonObject.i("archiveHash").h();
				int archiveSize = jsonObject.i("archiveSize").f();
				int languageId = jsonObject.i("languageId").f();
				int levelId = jsonObject.i("levelId").f();

				// collectionIds must be a p_2; any other element aborts the whole parse.
				r_2 collectionArrayElement = jsonObject.i("collectionIds");

				collectionArrayElement.getClass();
				int[] collectionIds = null;
				if ((collectionArrayElement instanceof p_2))
				{
					collectionIds = (int[]) gson.e((p_2) collectionArrayElement);
				}
				else
				{
					String message = "Not a JSON Array: " + collectionArrayElement;
					throw new IllegalStateException(message);
				}

				// series stays null when the key is absent or its element is an s_2.
				String series = null;
				if (jsonObject.f.containsKey("series"))
				{
					r_2 seriesElement = jsonObject.i("series");
					seriesElement.getClass();
					if (!(seriesElement instanceof s_2))
					{
						series = jsonObject.i("series").h();
					}
				}

				// The first language with a matching id wins; if none matches, language stays
				// null. Level below works the same way.
				Language language = null;
				for (r_2 languageElement : (ArrayList<r_2>) languageArray.f)
				{
					Language parsedLanguage = parseLanguage(languageElement.g());
					if (parsedLanguage.id == languageId)
					{
						language = parsedLanguage;
						break;
					}
				}

				Level level = null;
				for (Object element : levelArray.f)
				{
					r_2 levelElement = (r_2) element;
					Level parsedLevel = parseLevel(levelElement.g());
					if (parsedLevel.id == levelId)
					{
						level = parsedLevel;
						break;
					}
				}

				Intrinsics.checkNotNullExpressionValue(categoryArray, "categories");
				ArrayList categories = parseCategories(categoryArray);

				Intrinsics.checkNotNullExpressionValue(collectionArray, "collections");
				for (BookCollection collection : (Iterable<BookCollection>) parseCollections(collectionArray))
				{
					Intrinsics.checkNotNullExpressionValue(collectionIds, "collectionIds");
					int collectionId = collection.collectionId;
					int length = collectionIds.length;

					// add the collection and its categories if the book lists the collection's id
					int index = 0;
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

				Intrinsics.checkNotNull(language);
				Intrinsics.checkNotNull(level);

				// construct the Book instance
				Book book = new Book(bookId, sku, title, titleSort, authors, series, archiveHash, archiveSize, language, level, collectionList, categoryList);
				parsedBooks.add(book);
			}
			catch (NullPointerException e)
			{
				// The original exception is not attached as the cause.
				throw new h2_2("Missing required JSON field.");
			}
		}

		// Sorted by language id, then level rank, then titleSort, through Book.compareTo.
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
	public final ArrayList parseCategories(p_2 jsonArray)
	{
		ArrayList parsedCategories = new ArrayList();

		for (r_2 categoryArrayElement : (ArrayList<r_2>) jsonArray.f)
		{
			t_2 jsonObject = categoryArrayElement.g();

			int categoryId = jsonObject.i("id").f();
			Intrinsics.checkNotNull(this.categoryCache);
			Category category = (Category) categoryCache.get(categoryId);
			// A repeated id reuses the cached instance, so duplicates in the array appear more
			// than once in the result.
			if (category == null)
			{
				String name = jsonObject.i("name").h();
				Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");
				String slug = jsonObject.i("slug").h();
				Intrinsics.checkNotNullExpressionValue(slug, "jsonObject.get(\"slug\").asString");
				int sortOrder = jsonObject.i("sortOrder").f();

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
	public final ArrayList parseCollections(p_2 jsonArray)
	{
		ArrayList parsedCollections = new ArrayList();

		for (r_2 collectionArrayElement : (ArrayList<r_2>) jsonArray.f)
		{
			t_2 jsonObject = collectionArrayElement.g();

			int collectionId = jsonObject.i("id").f();
			Intrinsics.checkNotNull(this.collectionCache);
			BookCollection collection = (BookCollection) collectionCache.get(collectionId);
			if (collection == null)
			{
				// A missing or s_2 collectionCategoryId leaves categoryId 0, which matches only a
				// category with id 0.
				int categoryId = 0;
				if (jsonObject.f.containsKey("collectionCategoryId"))
				{
					r_2 collectionCategoryIdElement = jsonObject.i("collectionCategoryId");
					collectionCategoryIdElement.getClass();

					if (!(collectionCategoryIdElement instanceof s_2))
					{
						categoryId = jsonObject.i("collectionCategoryId").f();
					}
				}

				// nameShort is null when absent or an s_2.
				String nameShort = null;
				if (jsonObject.f.containsKey("nameShort"))
				{
					r_2 nameShortElement = jsonObject.i("nameShort");
					nameShortElement.getClass();

					if (!(nameShortElement instanceof s_2))
					{
						nameShort = jsonObject.i("nameShort").h();
					}
				}

				String name = jsonObject.i("name").h();
				Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");

				String slug = jsonObject.i("slug").h();
				Intrinsics.checkNotNullExpressionValue(slug, "jsonObject.get(\"slug\").asString");

				int sortOrder = jsonObject.i("sortOrder").f();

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
	public final Language parseLanguage(t_2 jsonObject)
	{
		int languageId = jsonObject.i("id").f();
		Intrinsics.checkNotNull(this.languageCache);
		Language language = (Language) languageCache.get(languageId);
		// Other fields are read only on a cache miss, so a repeated id returns the first instance
		// even if its name differs.
		if (language == null)
		{
			String name = jsonObject.i("name").h();
			Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");

			String abbreviation = jsonObject.i("abbreviation").h();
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
	public final Level parseLevel(t_2 jsonObject)
	{
		int levelId = jsonObject.i("id").f();

		Intrinsics.checkNotNull(this.levelCache);
		Level level = (Level) levelCache.get(levelId);
		// As with languages, a repeated id returns the first cached level unchanged.
		if (level == null)
		{
			String name = jsonObject.i("name").h();
			Intrinsics.checkNotNullExpressionValue(name, "jsonObject.get(\"name\").asString");
			String slug = jsonObject.i("slug").h();
			Intrinsics.checkNotNullExpressionValue(slug, "jsonObject.get(\"slug\").asString");
			String abbreviation = jsonObject.i("abbreviation").h();
			Intrinsics.checkNotNullExpressionValue(abbreviation, "jsonObject.get(\"abbreviation\").asString");
			String color = jsonObject.i("color").h();
			Intrinsics.checkNotNullExpressionValue(color, "jsonObject.get(\"color\").asString");
			int sortOrder = jsonObject.i("sortOrder").f();
			Level newLevel = new Level(levelId, name, slug, abbreviation, color, sortOrder);
			Integer key = levelId;
			Intrinsics.checkNotNull(this.levelCache);
			levelCache.put(key, newLevel);
			level = newLevel;
		}
		return level;
	}
}
