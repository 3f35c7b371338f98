/*
 * Lists search result tags, each row showing the tag text and either a focused marker or an add
 * button. The choice depends on whether the tag's master keyword is already focused. Tapping add
 * posts the tag text as a new focus. On success the master keyword is saved locally and the rows
 * are redrawn so that row shows the marker. A flag is also raised on FocusUpgradeFragment, an
 * Umeng event is logged and ExpUtil shows its toast.
 */
package com.welnoria.app.personal.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.R;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.utils.UmengEvent;

import java.util.List;

public class SearchKeywordAdapter extends BaseAdapter {

    private Context context;
    private List<Tag> list;
    private onFocusStateListener listener;

    public onFocusStateListener getListener() {
        return listener;
    }

    public void setListener(onFocusStateListener listener) {
        this.listener = listener;
    }

    /**
     * These callbacks carry the keyword whose focus state changed, and they are registered through
     * setListener.
     */
    public interface onFocusStateListener {
        void focus(String keyword);

        void disFocus(String keyword);
    }

    public SearchKeywordAdapter(Context mcontext, List<Tag> results) {
        this.context = mcontext;
        this.list = results;

    }

    public void setData(List<Tag> results) {
        // This only replaces the reference, so the caller must call notifyDataSetChanged for the
        // list to redraw.
        this.list = results;

    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // A position out of range or a null list gives null rather than an exception.
        return i >= 0 && list != null && i < list.size() ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_keyword_item, null, true);
            holder.item = (TextView) view.findViewById(R.id.keyword_result_name);
            holder.focusState = (TextView) view.findViewById(R.id.keyword_focus_state);
            holder.focusAdd = (ImageView) view.findViewById(R.id.keyword_focus_add);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (null != list && position < list.size()) {
            holder.item.setText(list.get(position).getTag());
            // Both branches set both views, because a recycled row may still carry the other
            // state.
            if (WelnoriaFocusHelper.isKeywordFocused("0", list.get(position).getMaster())) {
                holder.focusState.setVisibility(View.VISIBLE);
                holder.focusAdd.setVisibility(View.GONE);

            } else {
                holder.focusState.setVisibility(View.GONE);
                holder.focusAdd.setVisibility(View.VISIBLE);

            }

            if (holder.focusAdd.getVisibility() == View.VISIBLE) {
                // The tag is captured at each binding, so a click acts on the tag this row showed
                // when it was bound.
                final Tag tag = list.get(position);
                holder.focusAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //提交新增关注
                        WelnoriaFocusHelper.postFocusAdd(tag.getTag(), new WelnoriaFocusHelper.OnPostFinishListener() {
                            @Override
                            public void onPostSuccess(JsonObject jsonObject) {
                                // The save uses the master keyword, the same value that
                                // isKeywordFocused checks, so the redraw on the next line shows
                                // the marker.
                                WelnoriaFocusHelper.onKeywordFocusSave(tag.getMaster(), 0L);
                                notifyDataSetChanged();
                                FocusUpgradeFragment.isFocusChangedKeyword = true;
                                UmengEvent.onFocusAddEvent(context,"非球队");
                                ExpUtil.onExpToast(jsonObject);
                            }
                        });
                    }
                });
            }
        }
        return view;
    }

    class ViewHolder {
        TextView item;
        TextView focusState;
        ImageView focusAdd;
    }
}
