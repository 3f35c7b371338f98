package com.welnoria.app.adapter;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Square;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

/**
 * Lays items out two per row: row p shows items 2p and 2p+1.
 */
public class SquareAdapter extends PullListAdapter<Square> {
	  private final int COULUMN_SIZE = 2;
	    
	public SquareAdapter(Context context, List<Square> list) {
		super(context, list);
	}
	
	@Override
	public int getCount() {
		// The row count is size/2 rounded up, so 5 items give 3 rows and 4 give 2. The 2 here must
		// match COULUMN_SIZE.
		return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
	}
	

	@Override
	protected PullItemViewHolder<Square> getViewHolder(View contentView,
			int position) {
		SquareViewHolder holder;
		if(contentView == null) {
			holder = new SquareViewHolder(context);
			View view = holder.getView();
			if(view != null)
				view.setTag(holder);
		}
		else {
			holder = (SquareViewHolder)contentView.getTag();
		}

		return holder;
	}

	@Override
	protected void setItem(PullItemViewHolder<Square> holder, int position) {
		if(holder != null) {
			// This is true for every row below getCount, so the left cell always gets data.
			if(position * COULUMN_SIZE < list.size()) {
				((SquareViewHolder)holder).binderDataLeft(position * COULUMN_SIZE,
							list.get(position * COULUMN_SIZE));
			}
			// On the last row of an odd-sized list, the right cell gets null, and that hides
			// layoutRight.
			if(position * COULUMN_SIZE + 1 < list.size()) {
				((SquareViewHolder)holder).binderDataRight(position * COULUMN_SIZE + 1, 
						list.get(position * COULUMN_SIZE + 1));
			}
			else {
				((SquareViewHolder)holder).binderDataRight(position * COULUMN_SIZE + 1, 
						null);
			}
		}
	}

}
