/*
 * Catalog category record ordered by sortOrder and then name, and equal when id, name, slug and
 * sortOrder all match.
 */
package app.catalog;

import kotlin.jvm.internal.Intrinsics;

public final class Category implements Comparable
{
	public final int categoryId;
	public final String name;
	public final String slug;
	public final int sortOrder;

	/**
	 * Takes id and order before name and slug, unlike the field order.
	 */
	public Category(int id, int order, String name, String slug)
	{
		this.categoryId = id;
		this.name = name;
		this.slug = slug;
		this.sortOrder = order;
	}

	/**
	 * Example: sortOrder 2 against 2 falls through to comparing names, while 5 against 2 returns 1
	 * whatever the names.
	 */
	@Override
	public final int compareTo(Object other)
	{
		Category otherCategory = (Category) other;
		Intrinsics.checkNotNullParameter(otherCategory, "other");
		int inverseResult;
		if (sortOrder > otherCategory.sortOrder)
		{
			inverseResult = 1;
		}
		else
		{
			inverseResult = sortOrder < otherCategory.sortOrder ? -1 : 0;
		}
		return inverseResult == 0 ? name.compareTo(otherCategory.name) : inverseResult;
	}

	@Override
	public final boolean equals(Object other)
	{
		boolean result = false;
		if (!(other instanceof Category))
		{
			return false;
		}
		else if (other == this)
		{
			result = true;
		}
		else if (((Category) other).categoryId == categoryId && Intrinsics.areEqual(name, ((Category) other).name) && Intrinsics.areEqual(slug, ((Category) other).slug) && sortOrder == ((Category) other).sortOrder)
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
		return (int) (((((((categoryId + 31L) * 31L) + name.hashCode()) * 31L) + slug.hashCode()) * 31L) + sortOrder);
	}

	@Override
	public final String toString()
	{
		return name;
	}
}
