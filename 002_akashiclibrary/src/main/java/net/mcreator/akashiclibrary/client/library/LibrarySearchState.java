/*
 * All state is static, so one search text and one page are shared by every screen instance for the
 * whole session.
 */
package net.mcreator.akashiclibrary.client.library;

/**
 * The codex screen's search box: its text and the page of the search results. A blank text means
 * no search, and the grid pages through the whole catalogue instead. New text starts at page 0.
 */
public final class LibrarySearchState {
	private static String searchText = "";
	private static int searchPage;

	private LibrarySearchState() {
	}

	public static String getSearchText() {
		return searchText;
	}

	public static void setSearchText(String text) {
		// Null becomes empty, so isSearching and the page count never receive null.
		String value = text == null ? "" : text;
		if (!value.equals(searchText))
			searchPage = 0;
		searchText = value;
	}

	public static boolean isSearching() {
		return !searchText.isBlank();
	}

	public static int getSearchPage() {
		return searchPage;
	}

	/** Moves by delta pages, kept within the result pages. */
	public static void turnPage(int delta) {
		// Example: 3 result pages, page 2 and delta +1 give min(2, 3) = 2; with 0 pages the bound
		// is -1 and max pins the page to 0.
		searchPage = Math.max(0, Math.min(LibraryCollectionCatalogue.pages(searchText) - 1, searchPage + delta));
	}
}
