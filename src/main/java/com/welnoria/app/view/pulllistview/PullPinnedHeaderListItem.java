package com.welnoria.app.view.pulllistview;

/**
 * One row of a pinned-header list: type 1 is a section header (pinned while its section scrolls),
 * type 0 an item of the section above it.
 */
public class PullPinnedHeaderListItem<T> {

	public final int type;
	private final T item;

	public PullPinnedHeaderListItem(int type, T item) {
		this.type = type;
		this.item = item;
	}

	public T getItem() {
		return item;
	}
}
