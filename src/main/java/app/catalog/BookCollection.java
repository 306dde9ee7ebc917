/*
 * Catalog collection record ordered by sortOrder and then name, and equal when id, name, slug and
 * sortOrder all match; categoryId and nameShort take part in neither equals nor hashCode.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;

public final class BookCollection implements Comparable
{
	public final int collectionId;
	public final String name;
	public final String slug;
	public final String nameShort;
	public final int categoryId;
	public final int sortOrder;

	/**
	 * Argument order puts sortOrder before categoryId and nameShort last, unlike the field order,
	 * so positional calls must follow this signature.
	 */
	public BookCollection(int collectionId, String name, String slug, int sortOrder, int categoryId, String nameShort)
	{
		this.collectionId = collectionId;
		this.name = name;
		this.slug = slug;
		this.sortOrder = sortOrder;
		this.categoryId = categoryId;
		this.nameShort = nameShort;
	}

	/**
	 * Example: sortOrder 1 against 4 returns -1 without looking at names, while 3 against 3 falls
	 * through to the names, where the sign follows String.compareTo.
	 */
	@Override
	public final int compareTo(Object other)
	{
		BookCollection otherCollection = (BookCollection) other;
		Intrinsics.checkNotNullParameter(otherCollection, "other");
		int inverseResult;
		if (sortOrder > otherCollection.sortOrder)
		{
			inverseResult = 1;
		}
		else
		{
			inverseResult = sortOrder < otherCollection.sortOrder ? -1 : 0;
		}
		return inverseResult == 0 ? name.compareTo(otherCollection.name) : inverseResult;
	}

	@Override
	public final boolean equals(Object other)
	{
		boolean result = false;
		if (!(other instanceof BookCollection))
		{
			return false;
		}
		else if (other == this)
		{
			result = true;
		}
		else if (((BookCollection) other).collectionId == collectionId && Intrinsics.areEqual(name, ((BookCollection) other).name) && Intrinsics.areEqual(slug, ((BookCollection) other).slug) && sortOrder == ((BookCollection) other).sortOrder)
		{
			result = true;
			return result;
		}
		return result;
	}

	@Override
	public final int hashCode()
	{
		// Accumulates in long and truncates to int; a null name or slug throws
		// NullPointerException.
		return (int) (((((((collectionId + 31L) * 31L) + name.hashCode()) * 31L) + slug.hashCode()) * 31L) + sortOrder);
	}

	@Override
	public final String toString()
	{
		return name;
	}
}
