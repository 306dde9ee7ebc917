/*
 * A drawer click receiver bound to the menu adapter it was built with.
 */
package app.menu

internal class MenuAdapterClickListener(val adapter: MenuAdapter) : DrawerCallback
