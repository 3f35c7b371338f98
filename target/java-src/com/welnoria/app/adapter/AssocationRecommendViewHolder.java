package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Association;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * 搜索推荐
 * @packageName: com.welnoria.app.adapter
 * @className: AssocationRecommendViewHolder
 */
public class AssocationRecommendViewHolder extends PullItemViewHolder<Association> {
	private TextView tvKeyword;
	private Context context;
	public AssocationRecommendViewHolder(Context context) {
		super();
		this.context=context ;
	}

	@Override
	public void binderData(int position, Association data) {
		// The single & evaluates both sides, so getView() runs and inflates the row even when data
		// is null.
		boolean isRefresh = data!=null&getView()!=null?true:false;
		if(isRefresh){
			setTextView(tvKeyword,data.getName());
		}
	}

	@Override
	public View getView() {
		if(view==null){
			view =  LayoutInflater.from(context).inflate(R.layout.listitem_recommend_keyword, null);
			tvKeyword = (TextView)view.findViewById(R.id.tv_recommend_keyword);
		}	
		return view;
	}
	
}
