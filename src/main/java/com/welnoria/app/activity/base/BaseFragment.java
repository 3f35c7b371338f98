package com.welnoria.app.activity.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. Pager adapters keep their pages as BaseFragment and create them
 * with Fragment.instantiate, so every subclass needs a public no-argument constructor.
 */
public class BaseFragment extends Fragment {

	/**
	 * Hook for a fragment to fill its views with data. The base does nothing and nothing in the
	 * base calls it; subclasses that keep data views override it.
	 * 
	 * @param isCreate
	 *            true when called right after the views were created
	 */
	public void initDataView(boolean isCreate) {
	}
}
