/*
 * Pairs an emoji package's name with its list of Parcelable Emoji items; getEmojis returns the
 * stored list itself, not a copy.
 */
package com.welnoria.app.model;

import java.io.Serializable;
import java.util.List;

/** A named package of emojis. */
public class EmojiPackage implements Serializable {
	private String name;
	private List<Emoji> emojis;

	public String getName() {
		return name;
	}

	public List<Emoji> getEmojis() {
		return emojis;
	}
}
