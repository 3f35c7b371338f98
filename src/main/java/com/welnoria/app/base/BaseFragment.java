package com.welnoria.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.welnoria.app.widget.CstLoadView;
import com.welnoria.app.widget.CstTopBanner;

/**
 * Base of version B's fragments: reaches the title bar of the BaseActivity that holds it and the
 * load view (progress, error and no-data states) in its own layout. Pager adapters create the
 * fragments with Fragment.instantiate, so every subclass needs a public no-argument constructor.
 */
public class BaseFragment extends Fragment {

	private CstLoadView.OnReloadListener reloadListener;

	/** Passed to the fragment's lists as their scroll listener; none unless a fragment sets one. */
	protected AbsListView.OnScrollListener onScrollListener;

	/** The title bar of the BaseActivity holding this fragment, or null. */
	public CstTopBanner getTopBanner() {
		return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()).getTopBanner() : null;
	}

	/** Sets the right button of the title bar, when there is one. */
	public void setRight(int icon, View.OnClickListener l) {
		if (getTopBanner() != null) {
			getTopBanner().setRight(icon, null, l);
		}
	}

	/** Sets the title of the title bar, when there is one. */
	public void setCenter(String title) {
		if (getTopBanner() != null) {
			getTopBanner().setCentre(null, title, null);
		}
	}

	/** The load view in this fragment's layout, else that of the BaseActivity holding it, or null. */
	public CstLoadView getLoadView() {
		CstLoadView own = findLoadView(getView());
		if (own == null && getActivity() instanceof BaseActivity) {
			return ((BaseActivity) getActivity()).getLoadView();
		}
		return own;
	}

	private static CstLoadView findLoadView(View view) {
		if (view instanceof CstLoadView) {
			return (CstLoadView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				CstLoadView found = findLoadView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setCstLoadViewVisible(boolean progress, boolean exception, boolean noData) {
		if (getLoadView() != null) {
			getLoadView().setVisible(progress, exception, noData);
		}
	}

	/** Shows the no-data state with this message. */
	public void setCstLoadViewNoDataMsg(String message) {
		if (getLoadView() != null) {
			getLoadView().setNoDataContent(message);
			getLoadView().setVisible(false, false, true);
		}
	}

	/** Called when the user taps the load view's error image (may be set before the view exists). */
	public void setOnReloadListener(CstLoadView.OnReloadListener listener) {
		reloadListener = listener;
		if (getLoadView() != null) {
			getLoadView().setOnReLoadListener(listener);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (reloadListener != null && findLoadView(view) != null) {
			findLoadView(view).setOnReLoadListener(reloadListener);
		}
	}
}
