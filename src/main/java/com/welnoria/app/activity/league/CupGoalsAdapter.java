/*
 * Adapts the flat Goals list into a list with pinned sections. Each row's item type chooses one of
 * three holders: match, group, or pinned header. setItem then binds that row's data into the
 * holder. Header rows are reported as pinned, and getItemViewType and getViewTypeCount tell the
 * list which layout each row uses.
 */
package com.welnoria.app.activity.league;

import android.content.Context;
import android.view.View;

import com.welnoria.app.model.Goals;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.widget.pinnedlistview.PinnedHeaderListView;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.util.List;

public class CupGoalsAdapter extends PullListAdapter<Goals>
                                implements PinnedHeaderListView.PinnedSectionListAdapter {

    private static final String TAG = "CupGoalsAdapter";



    public CupGoalsAdapter(Context context, List<Goals> list) {
        super(context, list);
    }

    @Override
    protected PullItemViewHolder<Goals> getViewHolder(View contentView, int position) {
        Goals goals= list.get(position);

        LogUtil.i(TAG,"size "+list.size());
        LogUtil.i(TAG," i : "+position+" type "+goals.getGoalsItemType()+"   "+goals.toString() );


        PullItemViewHolder<Goals> pullItemViewHolder = null;

        // A row whose type matches none of the three branches gets a null holder, and setItem
        // skips binding for null.
        if(list.get(position).getGoalsItemType()==Goals.ITEM_ROUND){
            if(contentView==null){
                pullItemViewHolder = new CupGoalsMatchViewHolder(context);
                // Storing the holder as the view's tag keeps it attached to the inflated row view.
                View view = pullItemViewHolder.getView();
                if(null != view)
                    view.setTag(pullItemViewHolder);

            }else{
                if(pullItemViewHolder instanceof CupGoalsMatchViewHolder){
                    pullItemViewHolder = (CupGoalsMatchViewHolder) contentView.getTag();
                }else{
                    pullItemViewHolder = new CupGoalsMatchViewHolder(context);
                }
            }
        }else if(list.get(position).getGoalsItemType()==Goals.ITME_GROUP){
            if(contentView==null){
                pullItemViewHolder = new CupGoalsGroupViewHolder(context);
                View view = pullItemViewHolder.getView();
                if(null != view)
                    view.setTag(pullItemViewHolder);

            }else{
                if(pullItemViewHolder instanceof CupGoalsGroupViewHolder){
                    pullItemViewHolder = (CupGoalsGroupViewHolder) contentView.getTag();
                }else{
                    pullItemViewHolder = new CupGoalsGroupViewHolder(context);
                }
            }
        }else if(list.get(position).getGoalsItemType()==Goals.PINNED){
            if(contentView==null){
                pullItemViewHolder = new CupGoalsPinnedViewHolder(context);
                View view = pullItemViewHolder.getView();
                if(null != view)
                    view.setTag(pullItemViewHolder);

            }else{
                if(pullItemViewHolder instanceof CupGoalsPinnedViewHolder){
                    pullItemViewHolder = (CupGoalsPinnedViewHolder) contentView.getTag();
                }else{
                    pullItemViewHolder = new CupGoalsPinnedViewHolder(context);
                }
            }
        }
        return pullItemViewHolder;
    }

    @Override
    protected void setItem(PullItemViewHolder<Goals> pullVh, int position) {
        if (null != pullVh) {
            // Binding uses the same position as getViewHolder, so each holder's cast to Match,
            // GoalBoardGroup or plain Goals lines up with the row's item type.
            pullVh.binderData(position, list.get(position));
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only the header type is pinned. This works because getItemViewType returns the raw item
        // type, so the compared values are the Goals constants.
        return viewType==Goals.PINNED;
    }
    /**
     * 返回所有的layout的数量
     */
    @Override
    public int getViewTypeCount() {
        // Android list views require every value returned by getItemViewType to lie between 0 and
        // this count minus one. The three Goals type constants must therefore fall in that range.
        return 3;
    }

    /**
     * 返回viewType的类型
     */
    @Override
    public int getItemViewType(int position) {

        // The row's own item type is returned unchanged as its view type.
        return list.get(position).getGoalsItemType();
    }
}
