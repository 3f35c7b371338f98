/*
 * Keeps its own list of the TextWatchers added to it, beside the one the view holds.
 * clearTextChangedListeners uses that list to remove every watcher added through
 * addTextChangedListener in one call.
 */
package com.welnoria.app.activity.vote;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that remembers the watchers added to it, so a recycled row can drop them all with
 * clearTextChangedListeners().
 */
public class CstEditText extends EditText {
	/**
	 * Created on the first add, so it is null until then; both removal methods check for that.
	 */
	private List<TextWatcher> watchers;

	public CstEditText(Context context) {
		super(context);
	}

	public CstEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CstEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (watchers == null) {
			watchers = new ArrayList<TextWatcher>();
		}
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (watchers != null) {
			watchers.remove(watcher);
		}
		super.removeTextChangedListener(watcher);
	}

	public void clearTextChangedListeners() {
		if (watchers != null) {
			for (TextWatcher watcher : watchers) {
				// This calls super directly and not the override, which would remove from the list
				// during the loop and throw ConcurrentModificationException.
				super.removeTextChangedListener(watcher);
			}
			watchers.clear();
		}
	}
}
