/*
 * Binds GroupGame items to rows of a pull-to-refresh list. For a fresh row, getViewHolder creates
 * a HotGroupGameViewHolder and stores it as the row's tag; for a recycled row it reads the holder
 * back from the tag. setItem then fills that holder with the title, the formatted expiry time and
 * the summary. It sizes the image from the image URL and the window width, and attaches a click
 * handler that opens the item's URL with its title. Rows and holders use the context and list kept
 * by the base PullListAdapter.
 */
package com.welnoria.app.dynamic.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnoria.app.model.GroupGame;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaAciontUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GroupGameAdapter extends PullListAdapter<GroupGame> {

    private String TAG = "GroupGameAdapter";

    public GroupGameAdapter(Context pContext, List<GroupGame> pList) {
        super(pContext, pList);
    }

    @Override
    protected PullListViewViewHolder getViewHolder(View convertView) {
        HotGroupGameViewHolder hotGroupGameViewHolder = null;
        // A null convertView means there is no row to reuse. The new holder is set as the view's
        // tag so that a later recycled row can find it.
        if (convertView == null) {
            hotGroupGameViewHolder = new HotGroupGameViewHolder(context);
            View view = hotGroupGameViewHolder.getView();
            if (view != null) {
                view.setTag(hotGroupGameViewHolder);
            }
        } else {
            // A recycled row carries the holder tag set in the branch above.
            hotGroupGameViewHolder = (HotGroupGameViewHolder) convertView.getTag();
        }
        return hotGroupGameViewHolder;
    }

    @Override
    protected void setItem(PullListViewViewHolder pBaseHolder, int pPosition) {
        HotGroupGameViewHolder groupGameViewHolder = (HotGroupGameViewHolder) pBaseHolder;
        final GroupGame groupGame = list.get(pPosition);
        if (groupGameViewHolder != null && groupGame != null) {
            setTextView(groupGameViewHolder.getTvTitle(), groupGame.getTitle());
            setTextView(groupGameViewHolder.getTvInvalid(), getTotalTimeDateFormat(groupGame.getInvalid()));
            setTextView(groupGameViewHolder.getTvSummary(), groupGame.getSummary());
            // wh[0] and wh[1] become the pixel width and height of the image view.
            int[] wh = StringUtil.getIamgeViewSizeByWindowWidth(context, groupGame.getImg());
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) groupGameViewHolder.getIvGroupGame().getLayoutParams();
            rl.width = wh[0];
            rl.height = wh[1];
            groupGameViewHolder.getIvGroupGame().setLayoutParams(rl);
            groupGameViewHolder.getIvGroupGame().setScaleType(ImageView.ScaleType.FIT_XY);
            setRoundImageView(groupGameViewHolder.getIvGroupGame(), groupGame.getImg());
            // The listener captures this position's groupGame. Each bind replaces the listener, so
            // a reused row opens the item it currently shows.
            groupGameViewHolder.getRlItem().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i(TAG, groupGame.getTitle());
                    // The cast requires the adapter's context to be an Activity.
                    WelnoriaAciontUtil.jumpWithActionName((Activity) context, groupGame.getUrl(), groupGame.getTitle());

                }
            });
        }
    }


    /**
     * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm" in the default time zone. Zero or a
     * negative value gives an empty string, so an item with no expiry shows blank text.
     */
    private String getTotalTimeDateFormat(long pDate) {
        String date = "";
        if (pDate > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = sdf.format(pDate);
        }
        return date;
    }

    /**
     * Reads the current time in milliseconds from a default Calendar.
     */
    private long getNowLoogTime() {
        Calendar c = Calendar.getInstance();
        return c.getTimeInMillis();
    }
}
