/*
 * Immutable catalog entry holding a book's metadata, its language and level, and read-only lists
 * of its collections and categories. The constructor sorts the two lists it is given in place and
 * then wraps them, so each field reads in its elements' natural order. compareTo orders books by
 * language id, then level rank, then titleSort. equals and hashCode cover every field except
 * series, and toString gives only the title.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Book implements Comparable
{
	public final String title;
	public final String titleSort;
	public final String authors;
	public final String series;
	public final int bookId;
	public final String sku;
	public final String archiveHash;
	public final int archiveSize;
	public final Language language;
	public final Level level;
	public final List collections;
	public final List categories;

	/**
	 * The list arguments are sorted in place by their elements' own ordering, so their elements
	 * must be mutually comparable. They are then wrapped rather than copied, so the caller's list
	 * objects become the backing store of the two fields.
	 */
	public Book(int id, String sku, String title, String titleSort, String authors, String series, String archiveHash, int archiveSize, Language language, Level level, ArrayList collections, ArrayList categories)
	{
		this.bookId = id;
		this.sku = sku;
		this.title = title;
		this.titleSort = titleSort;
		this.authors = authors;
		this.series = series;
		this.archiveHash = archiveHash;
		this.archiveSize = archiveSize;
		this.language = language;
		this.level = level;
		Collections.sort(collections);
		List unmodifiableCollections = Collections.unmodifiableList(collections);
		Intrinsics.checkNotNullExpressionValue(unmodifiableCollections, "unmodifiableList(collections)");
		this.collections = unmodifiableCollections;
		Collections.sort(categories);
		List unmodifiableCategories = Collections.unmodifiableList(categories);
		Intrinsics.checkNotNullExpressionValue(unmodifiableCategories, "unmodifiableList(categories)");
		this.categories = unmodifiableCategories;
	}

	/**
	 * A tie on language id, level rank and titleSort returns 0 even for books that equals tells
	 * apart, such as two with different ids. Example: equal language ids with level ranks 2 and 5
	 * give -1 without looking at titles.
	 */
	@Override
	public final int compareTo(Object other)
	{
		Book otherBook = (Book) other;
		Intrinsics.checkNotNullParameter(otherBook, "other");

		// compare languages
		Language langA = language;
		langA.getClass();
		Language langB = otherBook.language;
		Intrinsics.checkNotNullParameter(langB, "other");
		int result = 0;

		int idA = langA.id;
		int idB = langB.id;
		int langResult;
		if (idA > idB)
		{
			langResult = 1;
		}
		else if (idA < idB)
		{
			langResult = -1;
		}
		else
		{
			langResult = 0;
		}
		if (langResult != 0)
		{
			result = langResult;
		}
		else
		{
			// compare levels
			Level levelA = level;
			levelA.getClass();
			Level levelB = otherBook.level;
			Intrinsics.checkNotNullParameter(levelB, "other");

			int rankA = levelA.rank;
			int rankB = levelB.rank;
			int levelResult;
			if (rankA > rankB)
			{
				levelResult = 1;
			}
			else if (rankA >= rankB)
			{
				levelResult = 0;
			}
			else
			{
				levelResult = -1;
			}
			if (levelResult != 0)
			{
				result = levelResult;
			}
			else
			{
				// String.compareTo returns the raw character or length difference rather than -1
				// or 1, so callers should test only the sign.
				int titleResult = titleSort.compareTo(otherBook.titleSort);
				if (titleResult != 0)
				{
					result = titleResult;
				}
			}
		}
		return result;
	}

	@Override
	public final boolean equals(Object other)
	{
		boolean result = false;
		if (!(other instanceof Book))
		{
			return false;
		}
		if (other == this)
		{
			result = true;
		}
		else if (((Book) other).bookId == bookId && Intrinsics.areEqual(sku, ((Book) other).sku) && Intrinsics.areEqual(title, ((Book) other).title) && Intrinsics.areEqual(titleSort, ((Book) other).titleSort) && Intrinsics.areEqual(authors, ((Book) other).authors) && Intrinsics.areEqual(archiveHash, ((Book) other).archiveHash) && archiveSize == ((Book) other).archiveSize && Intrinsics.areEqual(language, ((Book) other).language) && Intrinsics.areEqual(level, ((Book) other).level) && Intrinsics.areEqual(collections, ((Book) other).collections) && Intrinsics.areEqual(categories, ((Book) other).categories))
		{
			result = true;
		}
		return result;
	}

	@Override
	public final int hashCode()
	{
		// Accumulates in long arithmetic and truncates to int at the end. Each String and object
		// field is dereferenced, so a null one throws NullPointerException.
		return (int) (((((((((((bookId + 31L) * 31L + sku.hashCode()) * 31L + title.hashCode()) * 31L + titleSort.hashCode()) * 31L + authors.hashCode()) * 31L + archiveHash.hashCode()) * 31L + archiveSize) * 31L + language.hashCode()) * 31L + level.hashCode()) * 31L + collections.hashCode()) * 31L + categories.hashCode());
	}

	@Override
	public final String toString()
	{
		return title;
	}
}
