/*
 * Stand-in for TuSDK's rotate-and-crop screen: not rebuilt here. It holds the image and settings;
 * no crop or filter is done (the SDK is never licensed, so the screen is never opened).
 */
package org.lasque.tusdk.impl.components.edit;

import android.graphics.Bitmap;
import android.view.View;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.view.widget.TuMaskRegionView;

public class TuEditTurnAndCutFragment extends TuFragment {

	public interface TuEditTurnAndCutFragmentDelegate {
		void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result);

		/** Runs off the main thread; returns whether the result was handled. */
		boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result);

		void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
	}

	private TuEditTurnAndCutFragmentDelegate delegate;
	private Bitmap image;
	private TuSdkSize cutSize;
	private boolean enableFilters;
	private boolean showResultPreview;

	public void setDelegate(TuEditTurnAndCutFragmentDelegate delegate) {
		this.delegate = delegate;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setCutSize(TuSdkSize cutSize) {
		this.cutSize = cutSize;
	}

	public void setEnableFilters(boolean enableFilters) {
		this.enableFilters = enableFilters;
	}

	public boolean isShowResultPreview() {
		return showResultPreview;
	}

	public void setShowResultPreview(boolean showResultPreview) {
		this.showResultPreview = showResultPreview;
	}

	/** The layout's view with id "lsq_cutRegionView". */
	public TuMaskRegionView getCutRegionView() {
		return getViewById(idNamed("lsq_cutRegionView"));
	}

	/** The layout's view with id "lsq_group_filter_bar". */
	public TuEditTurnAndCutFilterView getGroupFilterBar() {
		return getViewById(idNamed("lsq_group_filter_bar"));
	}

	/** The layout's view with id "lsq_filterButton". */
	public View getFilterButton() {
		return getViewById(idNamed("lsq_filterButton"));
	}

	private int idNamed(String name) {
		if (getActivity() == null) {
			return 0;
		}
		return getResources().getIdentifier(name, "id", getActivity().getPackageName());
	}
}
