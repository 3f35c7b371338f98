/*
 * Small working replacement for the InfiniteIndicator library's pager adapter: pages are the added
 * sliders; with loop on (the default) the page count is many times the slider count so the pager
 * can keep going in both directions.
 */
package cn.lightsky.infiniteindicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class RecyleAdapter extends PagerAdapter {

	/** How many rounds of the sliders a looping pager holds. */
	static final int LOOP_ROUNDS = 200;

	private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
	private boolean isLoop = true;
	/** Run before each change, while positions still map to the old pages. */
	Runnable beforeChange;

	void addSlider(BaseSliderView slider) {
		if (beforeChange != null) {
			beforeChange.run();
		}
		sliders.add(slider);
		notifyDataSetChanged();
	}

	public void setLoop(boolean isLoop) {
		if (beforeChange != null) {
			beforeChange.run();
		}
		this.isLoop = isLoop;
		notifyDataSetChanged();
	}

	public boolean isLoop() {
		return isLoop;
	}

	/** Number of real pages (sliders). */
	public int getRealCount() {
		return sliders.size();
	}

	public int getRealPosition(int position) {
		int size = sliders.size();
		return size == 0 ? 0 : position % size;
	}

	@Override
	public int getCount() {
		int size = sliders.size();
		return isLoop && size > 1 ? size * LOOP_ROUNDS : size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		BaseSliderView slider = sliders.get(getRealPosition(position));
		View view = slider.getView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages are rebuilt whenever the sliders or the loop setting change. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
