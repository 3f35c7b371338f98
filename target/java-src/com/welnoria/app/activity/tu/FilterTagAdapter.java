package com.welnoria.app.activity.tu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;

import java.util.List;

/**
 * One item per inner list of mTag. Each item shows its position index, not the strings.
 */
public class FilterTagAdapter extends RecyclerView.Adapter<FilterTagViewHolder> {

    private final String TAG = "FilterListAdapter";

    private Context context;

    private List<List<String>> mTag;

    private OnItemClickListener onItemClickListener;

    public FilterTagAdapter(Context context, List<List<String>> tag) {
        this.context = context;
        this.mTag = tag;
    }

    @Override
    public int getItemCount() {
        // mTag must not be null. setmTag replaces the list without calling any notify method.
        return mTag.size();
    }

    @Override
    public void onBindViewHolder(FilterTagViewHolder viewHolder, final int position) {
        String positionStr = String.valueOf(position);
        viewHolder.getTextView().setText(positionStr);

        // position is fixed when the row is bound. The listener is read at click time, so one set
        // later still applies.
        viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public FilterTagViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_filter_tag, viewGroup, false);
        FilterTagViewHolder holder = new FilterTagViewHolder(view);
        return holder;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

	public List<List<String>> getmTag() {
		return mTag;
	}

	public void setmTag(List<List<String>> mTag) {
		this.mTag = mTag;
	}
    
    
}
