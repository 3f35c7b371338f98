/* Small replacement for MediaChooser's settings (no registry serves it): the static setters store the values. */
package com.learnncode.mediachooser;

public class MediaChooser {

	private static int selectedMediaCount;
	private static int selectionLimit;

	private MediaChooser() {
	}

	/** How many media the caller has already chosen. */
	public static void setSelectedMediaCount(int count) {
		selectedMediaCount = count;
	}

	/** How many more media the picker may let the user choose. */
	public static void setSelectionLimit(int limit) {
		selectionLimit = limit;
	}

	public static int getSelectedMediaCount() {
		return selectedMediaCount;
	}

	public static int getSelectionLimit() {
		return selectionLimit;
	}
}
