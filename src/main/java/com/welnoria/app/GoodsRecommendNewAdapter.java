/*
 * Pager adapter for a looping banner of gold goods whose first and last pages repeat the last and
 * first goods.
 */
package com.welnoria.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.model.GoldGoods;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;

import java.util.List;

public class GoodsRecommendNewAdapter extends
		BaseRecommendAdapter<GoldGoods> {
	private String TAG = "GoodsRecommendNewAdapter";
	public GoodsRecommendNewAdapter(Context context,
			List<GoldGoods> list) {
		super(context, list);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtil.i(TAG, "instantiateItem");
		// A view already stored for this position is used when present; otherwise a new page is
		// inflated.
		View linearLayout = views.get(position);
		if (linearLayout == null) {
			linearLayout = inflater.inflate(R.layout.hot_viewpager_item, null);
		}
		ImageView  hotIv = (ImageView) linearLayout.findViewById(R.id.hot_viewpager_iv);
		
		/**
		 * The first page shows the last item and the last page shows the first item.
		 */
		String url ;
		if( position == 0 ){
			url = list.get(list.size() - 1).getBig();
		}else if(position == viewSize - 1){
			url = list.get(0).getBig();
		}else{
			// Middle pages are shifted by one: with 3 goods, page 1 shows item 0 and page 3 shows
			// item 2.
			url = list.get(position - 1).getBig() ;
		}
		// A missing image URL shows the default thumbnail instead of loading an image.
		if(url == null ){
			hotIv.setImageResource(R.drawable.thumbnails_default);
		}else{
			LoadImageHelper.loadFlagImageWithinCache(context, url, hotIv, R.drawable.thumbnails_default);
		}
		views.add(linearLayout);
		container.addView(linearLayout);
		return linearLayout;
	}

	@Override
	public void initListData() {
		for(int i= 0 ; i < 3 ; i++){
			GoldGoods  hot = new GoldGoods();
			list.add(hot);
		}
	}
}
