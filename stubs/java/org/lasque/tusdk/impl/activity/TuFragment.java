/*
 * Stand-in for TuSDK's fragment base: not rebuilt here. A support Fragment that inflates its root
 * layout, then calls loadView and viewDidLoad.
 */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TuFragment extends Fragment {

	private int rootViewLayoutId;
	private ViewGroup rootView;

	public int getRootViewLayoutId() {
		return rootViewLayoutId;
	}

	public void setRootViewLayoutId(int rootViewLayoutId) {
		this.rootViewLayoutId = rootViewLayoutId;
	}

	/** Called first in onCreateView. */
	protected void initCreateView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initCreateView();
		if (rootViewLayoutId == 0) {
			return null;
		}
		rootView = (ViewGroup) inflater.inflate(rootViewLayoutId, container, false);
		loadView(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view instanceof ViewGroup) {
			viewDidLoad((ViewGroup) view);
		}
	}

	/** Find the views of the root layout here. */
	protected void loadView(ViewGroup view) {
	}

	/** Called once the root view is in place. */
	protected void viewDidLoad(ViewGroup view) {
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewById(int id) {
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	protected void showViewIn(View view, boolean show) {
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** No progress hud is shown by this stand-in, so there is nothing to dismiss. */
	public void hubDismissRightNow() {
	}

	public void dismissActivityWithAnim() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
