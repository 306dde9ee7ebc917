package app.menu;

/**
 * The receiver of a drawer list's clicks (ActivityHolder, MenuAdapterClickListener).
 */
public interface DrawerCallback {
}
