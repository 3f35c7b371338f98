package com.welnoria.app.widget.pageindicator;

/**
 * Supplies a drawable resource id for each page position, plus the page count.
 */
public interface BackgroundPagerAdapter {
	int getBackgoundRcsId(int position);
	int getCount();
}
