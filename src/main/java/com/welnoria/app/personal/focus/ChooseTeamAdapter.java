package com.welnoria.app.personal.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.TeamItem;
import com.welnoria.app.utils.LoadImageHelper;

import java.util.List;

/**
 * 选择球队的适配器
 */
@Deprecated
public class ChooseTeamAdapter extends BaseAdapter {

    private List<TeamItem> teamItems;
    private Context context;

    public ChooseTeamAdapter(List<TeamItem> teamItems, Context context) {
        this.teamItems = teamItems;
        this.context = context;

    }


    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override

    public int getCount() {
        return teamItems == null ? 0 : teamItems.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return teamItems.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout
     * file. If the View is manually created, you can apply layout parameters using
     * {@link android.view.View#setLayoutParams(android.view.ViewGroup.LayoutParams)}.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets a holder that is stored as the view's tag; a recycled row takes its
        // holder back from that tag.
        if (null == convertView) {
            holder = new ViewHolder();
            holder.getView().setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamItem item = (TeamItem) getItem(position);
        if (null != item) {
            setTextView(holder.getName(), item.getName());
            loadImage(holder.getIcon(), item.getIcon());

        }
        // For a recycled row this is the convertView, because the holder keeps the view it
        // inflated.
        return holder.getView();
    }

    private void setTextView(TextView view, String text) {
        if (null != view) {
            view.setText(text == null ? "" : text);
        }
    }

    private void loadImage(ImageView imageView, String icon) {
        if (null != imageView) {
            if (null != icon) {
                // A non-null icon goes through the cached loader with app_default as placeholder;
                // a null icon shows app_default directly.
                LoadImageHelper.loadFlagImageWithinCache(context, icon, imageView, R.drawable.app_default);
            } else {
                imageView.setImageResource(R.drawable.app_default);
            }
        }

    }

    /**
     * Each getter inflates or looks up its view on first use and caches it, so findViewById runs
     * at most once per row.
     */
    private class ViewHolder {
        private View view;
        private TextView name;
        private ImageView icon;

        public View getView() {
            if (null == view) {
                // Inflated without a parent; the list view applies its own layout params when the
                // row is attached.
                view = LayoutInflater.from(MApplication.getInstance()).inflate(R.layout.personal_choose_team_item_layout, null);
            }
            return view;
        }


        public TextView getName() {
            if (null == name) {
                name = (TextView) getView().findViewById(R.id.personal_choose_team_item_name);
            }
            return name;
        }


        public ImageView getIcon() {
            if (null == icon) {
                icon = (ImageView) getView().findViewById(R.id.personal_choose_team_item_image);
            }
            return icon;
        }

    }
}
