package app.menu

import android.graphics.drawable.Drawable

/**
 * One drawer row: type tells MenuChildClickListener what the row does (1 all books, 2 category,
 * 3 collection, 4 level, 5 language, 6 logout, 7 update, 8 tour, 9 about, 10 get more books).
 */
internal class MenuItem(val type: Int, val label: String, val icon: Drawable?, val accessory: Drawable?)
