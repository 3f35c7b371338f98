/* Stand-in for TuSDK: settings of the rotate-and-crop screen; fragment() builds the screen from them. */
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.core.struct.TuSdkSize;

public class TuEditTurnAndCutOption {

	private int rootViewLayoutId;
	private Class<?> componentClazz = TuEditTurnAndCutFragment.class;
	private boolean enableFilters;
	private boolean enableFiltersHistory;
	private boolean displayFiltersSubtitles;
	private TuSdkSize cutSize;
	private boolean autoRemoveTemp;
	private boolean showResultPreview = true;

	public void setRootViewLayoutId(int rootViewLayoutId) {
		this.rootViewLayoutId = rootViewLayoutId;
	}

	/** Must be TuEditTurnAndCutFragment or a subclass with a public no-arg constructor. */
	public void setComponentClazz(Class<?> componentClazz) {
		this.componentClazz = componentClazz;
	}

	public void setEnableFilters(boolean enableFilters) {
		this.enableFilters = enableFilters;
	}

	public void setEnableFiltersHistory(boolean enableFiltersHistory) {
		this.enableFiltersHistory = enableFiltersHistory;
	}

	public void setDisplayFiltersSubtitles(boolean displayFiltersSubtitles) {
		this.displayFiltersSubtitles = displayFiltersSubtitles;
	}

	public void setCutSize(TuSdkSize cutSize) {
		this.cutSize = cutSize;
	}

	public void setAutoRemoveTemp(boolean autoRemoveTemp) {
		this.autoRemoveTemp = autoRemoveTemp;
	}

	public void setShowResultPreview(boolean showResultPreview) {
		this.showResultPreview = showResultPreview;
	}

	public TuEditTurnAndCutFragment fragment() {
		TuEditTurnAndCutFragment fragment;
		try {
			fragment = (TuEditTurnAndCutFragment) componentClazz.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + componentClazz, e);
		}
		fragment.setRootViewLayoutId(rootViewLayoutId);
		fragment.setEnableFilters(enableFilters);
		fragment.setCutSize(cutSize);
		fragment.setShowResultPreview(showResultPreview);
		return fragment;
	}
}
