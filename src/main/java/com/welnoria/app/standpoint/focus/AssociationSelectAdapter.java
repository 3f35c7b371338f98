/*
 * Binds a list of Tag items to rows of a ListView for choosing an association. getView reuses rows
 * through a ViewHolder kept as each row view's tag. Each row shows the tag text, an icon only for
 * type 1, and the scount value with the "人关注" suffix, and it hides the focus-state and add
 * widgets. The holder inflates its row once and looks each subview up on first use, then caches
 * it.
 */
package com.welnoria.app.standpoint.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.utils.LoadImageHelper;

import java.util.List;

public class AssociationSelectAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: AssociationSelectFragment refills this same list in place and
     * then calls notifyDataSetChanged.
     */
    private List<Tag> tags;
    private Context context;
    private String TAG = "AssociationSelectAdapter";

    /**
     * @param items 列表内容
     * @param context  上下文
     */
    public AssociationSelectAdapter(List<Tag> items, Context context) {
        this.tags = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getItem for a position.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh holder inflates its own row and stores itself as the row's tag, so the row can
        // be recovered when the ListView hands it back later.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.getView().setTag(viewHolder);

        } else {
            // A recycled row was built by this method earlier, so its tag is the holder set in the
            // branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Tag item = (Tag) getItem(position);
        if (item != null) {
            setTextView(viewHolder.getName(),item.getTag());
            // Visibility is set in both branches because recycled rows keep the state of their
            // previous item.
            if(item.getType()==1){
                //显示图标
                viewHolder.getIcon().setVisibility(View.VISIBLE);
                loadImage(viewHolder.getIcon(), item.getImg());
            }else{
                //不显示图标
                viewHolder.getIcon().setVisibility(View.GONE);
            }
            // For example, a scount of 12 gives "12人关注".
            setTextView(viewHolder.getFocusCount(), item.getScount() + "人关注");
            // Both widgets are hidden on every bind, because this list only shows names, icons and
            // counts.
            viewHolder.getFocusState().setVisibility(View.GONE);
            viewHolder.getFocusAdd().setVisibility(View.GONE);
        }
        return viewHolder.getView();
    }

    private void setTextView(TextView textView, String text) {
        if (textView != null) {
            // Null text becomes an empty string so that a recycled row does not keep the previous
            // item's text.
            textView.setText(text == null ? "" : text);
        }
    }

    private void loadImage(ImageView imageView, String imgPath) {
        if (imageView != null) {
            if (imgPath != null) {
                // app_default is passed as the placeholder, and a null path sets it directly so
                // that a recycled row drops the old image.
                LoadImageHelper.loadFlagImageWithinCache(context, imgPath, imageView,
                        R.drawable.app_default);
            } else {
                imageView.setImageResource(R.drawable.app_default);
            }
        }
    }


    /**
     * One holder per row view; each getter finds its subview the first time it is called and
     * reuses it afterwards.
     */
    private class ViewHolder {
        private View view;

        private TextView name;

        private ImageView icon;

        private TextView focusCount;

        private ImageView focusAdd;

        private TextView focusState;

        public View getView() {
            if (view == null) {
                // Inflated with the application context and no parent, on the first call only.
                view = LayoutInflater.from(MApplication.getInstance()).inflate(
                        R.layout.personal_choose_hotteam_item_layout, null);
            }
            return view;
        }


        public ImageView getFocusAdd() {
            if (focusAdd == null) {
                focusAdd = (ImageView) getView().findViewById(R.id.hot_team_focus_add);
            }
            return focusAdd;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) getView().findViewById(R.id.hot_team_name);
            }
            return name;
        }

        public TextView getFocusCount() {
            if (focusCount == null) {
                focusCount = (TextView) getView().findViewById(R.id.hot_team_focus_count);
            }
            return focusCount;
        }

        public TextView getFocusState() {
            if (focusState == null) {
                focusState = (TextView) getView().findViewById(R.id.hot_team_focus_state);
            }
            return focusState;
        }

        public ImageView getIcon() {
            if (icon == null) {
                icon = (ImageView) getView().findViewById(R.id.hot_team_icon);
            }
            return icon;
        }

    }

}
