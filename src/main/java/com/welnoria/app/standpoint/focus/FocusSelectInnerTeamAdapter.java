/*
 * Binds a list of Team items to rows of team_select_item_layout, showing each team's name and
 * icon. Rows are reused through a ViewHolder stored as the row view's tag. The holder inflates its
 * layout once and caches each subview the first time it is looked up. Images load through
 * LoadImageHelper with app_default as the placeholder, and a null path sets app_default directly.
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
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.LoadImageHelper;

import java.util.List;

public class FocusSelectInnerTeamAdapter extends BaseAdapter {


    private List<Team> teamItems;
    private Context context;

    /**
     * @param items 列表内容
     * @param context  上下文
     */
    public FocusSelectInnerTeamAdapter(List<Team> items, Context context) {
        // The caller's list is held by reference, so changes to it show after the next notify.
        this.teamItems = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return teamItems == null ? 0 : teamItems.size();
    }

    @Override
    public Object getItem(int position) {
        return teamItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new holder inflates its row and stores itself as the tag, and a recycled row gives its
        // holder back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.getView().setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Team item = (Team) getItem(position);
        if (item != null) {
            // Null names become empty text so that recycled rows do not keep the previous team's
            // name.
            setTextView(viewHolder.getName(),item.getName());
            // Each bind sets the icon, which replaces the image left by the previous item.
            loadImage(viewHolder.getIcon(), item.getIcon());

        }
        return viewHolder.getView();
    }

    private void setTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }


    private void loadImage(ImageView imageView, String imgPath) {
        if (imageView != null) {
            if (imgPath != null) {
                LoadImageHelper.loadFlagImageWithinCache(context, imgPath, imageView,
                        R.drawable.app_default);
            } else {
                imageView.setImageResource(R.drawable.app_default);
            }
        }
    }

    /**
     * getFocusCount and getFocusState look their views up through the view field directly, so
     * getView must have run first. The adapter's getView calls it whenever it creates a holder.
     */
    private class ViewHolder {
        private View view;

        private TextView name;

        private ImageView icon;

        private TextView focusCount;

        private TextView focusState;

        public View getView() {
            if (view == null) {
                // Inflated once with the application context and no parent, then returned on every
                // later call.
                view = LayoutInflater.from(MApplication.getInstance()).inflate(
                        R.layout.team_select_item_layout, null);
            }
            return view;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) getView().findViewById(R.id.team_select_item_name);
            }
            return name;
        }

        public TextView getFocusCount() {
            if (focusCount == null) {
                focusCount = (TextView) view.findViewById(R.id.team_select_item_focus_num);
            }
            return focusCount;
        }

        public TextView getFocusState() {
            if (focusState == null) {
                focusState = (TextView) view.findViewById(R.id.team_select_item_focus_state);
            }
            return focusState;
        }

        public ImageView getIcon() {
            if (icon == null) {
                icon = (ImageView) getView().findViewById(R.id.team_select_item_image);
            }
            return icon;
        }

    }

}
