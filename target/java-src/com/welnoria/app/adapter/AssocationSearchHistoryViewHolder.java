package com.welnoria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Association;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

/**
 * 搜索历史
 * @packageName: com.welnoria.app.adapter
 * @className: AssocationSearchHistoryViewHolder
 */
public class AssocationSearchHistoryViewHolder extends PullItemViewHolder<Association> {
	private TextView tvAssociationName;//名称

	private ImageView ivAssociationDelete;
	private Context context;
	public AssocationSearchHistoryViewHolder(Context context) {
		super();
		this.context=context ;
	}

	@Override
	public void binderData(int position, Association info){
		// The single & evaluates both sides, so getView() runs and inflates the row even when info
		// is null.
		boolean isRefresh = info!=null&getView()!=null?true:false;
		if(isRefresh){
			setTextView(tvAssociationName, info.getName());
			ivAssociationDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
	 	}
	}

	@Override
	public View getView() {
		if(view==null){
			view =  LayoutInflater.from(context).inflate(R.layout.listitem_search_keyword, null);
			tvAssociationName = (TextView)view.findViewById(R.id.tv_search_keyword);
			ivAssociationDelete = (ImageView)view.findViewById(R.id.iv_keyword_search_delete);
		}	
		return view;
	}


}
