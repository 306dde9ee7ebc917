/*
 * Chooses whether PageSpreads shows one page or two pages per spread.
 */
package app.ebook;

public enum ViewMode {
    ONE_PAGE,
    TWO_PAGE;

    ViewMode () {
    }
}
