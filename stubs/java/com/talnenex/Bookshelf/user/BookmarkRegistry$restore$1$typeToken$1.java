// Stand-in for the Kotlin-generated type token of the bookmarks map, which no registry serves; only the members this code calls.
package com.talnenex.Bookshelf.user;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class BookmarkRegistry$restore$1$typeToken$1 extends TypeToken<HashMap<String, Integer>> {
}
