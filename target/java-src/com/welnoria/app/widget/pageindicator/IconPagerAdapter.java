package com.welnoria.app.widget.pageindicator;

/**
 * Supplies a page indicator with the resource id of the icon for a page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
