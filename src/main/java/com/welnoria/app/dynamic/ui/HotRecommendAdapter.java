/*
 * Pager adapter for hot recommendations that adds one extra page at each end for looping: page 0
 * shows the last item, page viewSize-1 shows the first, and every other page p shows item p-1.
 * initListData seeds placeholder entries, and instantiateItem loads each page's image, falling
 * back to a default thumbnail.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.BaseRecommendAdapter;
import com.welnoria.app.R;
import com.welnoria.app.model.Hotest;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;

import java.util.List;

public class HotRecommendAdapter extends BaseRecommendAdapter<Hotest> {
	
	private String TAG = "HotRecommendAdapter";

	public HotRecommendAdapter(Context context, List<Hotest> list) {
		super(context, list);
	}

	@Override
	public void initListData() {
		// Adds three empty Hotest placeholders; any whose image is null gets the default thumbnail
		// in instantiateItem.
		for (int i = 0; i < 3; i++) {
			Hotest hot = new Hotest();
			this.list.add(hot);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LogUtil.i(TAG, "HotRecommendAdapter  instantiateItem");
		View view = views.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.hot_viewpager_item, null);
		}
		ImageView iv = (ImageView) view.findViewById(R.id.hot_viewpager_iv);
		String url = null;
		// Example with three items and viewSize 5: page 0 shows item 2, page 4 shows item 0, and
		// page 2 shows item 1.
		if (position == 0) {
			url = list.get(list.size() - 1).getImg();
		} else if (position == viewSize - 1) {
			url = list.get(0).getImg();
		} else {
			url = list.get(position - 1).getImg();
		}
		if (url == null) {
			iv.setImageResource(R.drawable.thumbnails_default);
		}else{
			LoadImageHelper.loadFlagImageWithinCache(context, url, iv, R.drawable.thumbnails_default);
		}
		views.add(view);
		container.addView(view);
		return view;
	}

}
