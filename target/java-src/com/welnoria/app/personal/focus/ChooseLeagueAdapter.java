package com.welnoria.app.personal.focus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Area;
import com.welnoria.app.model.LeagueItem;
import com.welnoria.app.widget.animexpandlistview.AbsAnimExpandListViewAdapter;

import java.util.List;

/**
 * 选择联赛列表
 */
public class ChooseLeagueAdapter extends AbsAnimExpandListViewAdapter {

    private List<Area> areas;

    private Context context;

    /**
     * Keeps the caller's list by reference; the owner refills it in place and then calls
     * notifyDataSetChanged.
     */
    public ChooseLeagueAdapter(Context context, List<Area> areas) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No bounds or null check; positions come from the list view, which stays below
        // getGroupCount.
        return areas.get(groupPosition);
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        Area area = (Area) getGroup(groupPosition);
        // A null area or a null league list counts as zero children instead of failing.
        return area != null && area.getList() != null ? area.getList().size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns null for a null area or a null league list; the callers check for null.
        Area area = (Area) getGroup(groupPosition);
        if (area != null) {
            List<LeagueItem> leagueItems = area.getList();
            if (leagueItems != null) {
                return leagueItems.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are child positions only, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A new row gets its holder stored in the tag; a recycled row reads that holder back, so
        // views are looked up once per row.
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = childHolder.getView();
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        LeagueItem leagueItem = (LeagueItem) getChild(groupPosition, childPosition);
        if (leagueItem != null) {
            setTextView(childHolder.getName(), leagueItem.getName());
            loadImage(childHolder.getIcon(), leagueItem.getIcon());
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = groupHolder.getView();
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        Area area = (Area) getGroup(groupPosition);
        if (area != null) {
            setTextView(groupHolder.getName(), area.getName());
            loadImage(groupHolder.getIcon(), area.getIcon());
        }

        // Set even when the area is null, so the arrow always matches the expansion state.
        setArrow(groupHolder.getArrow(), isExpanded);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void setArrow(ImageView arrow, boolean isExpanded) {
        if (arrow != null) {
            if (isExpanded) {
                arrow.setImageResource(R.drawable.arrow_up);
            } else {
                arrow.setImageResource(R.drawable.arrow_down);
            }
        }
    }

    private void setTextView(TextView name, String value) {
        if (name != null) {
            // Null becomes an empty string, so a recycled row does not keep the previous text.
            name.setText(value == null ? "" : value);
        }
    }

    private void loadImage(ImageView icon, String url) {
        if (icon != null) {
            // A null url shows the default image directly; otherwise Ion shows it as a placeholder
            // until the image loads.
            if (url != null) {
                Ion.with(icon)
                        .placeholder(R.drawable.app_default)
                        .fadeIn(false)
                        .load(url);
            } else {
                icon.setImageResource(R.drawable.app_default);
            }
        }
    }

    /**
     * Inflates the child layout lazily on the first getView and caches each findViewById result.
     */
    private class ChildHolder {

        private View view;

        private TextView name;

        private ImageView icon;

        public View getView() {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.personal_choose_league_child_item, null);
            }
            return view;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) getView().findViewById(R.id.personal_choose_league_child_item_name);
            }
            return name;
        }

        public ImageView getIcon() {
            if (icon == null) {
                icon = (ImageView) getView().findViewById(R.id.personal_choose_league_child_item_icon);
            }
            return icon;
        }
    }

    /**
     * Group counterpart of ChildHolder, with an extra expand or collapse arrow.
     */
    private class GroupHolder {

        private ImageView arrow;

        private View view;

        private TextView name;

        private ImageView icon;

        public ImageView getArrow() {
            if (arrow == null) {
                arrow = (ImageView) getView().findViewById(R.id.personal_choose_league_group_item_arrow);
            }
            return arrow;
        }

        public View getView() {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.personal_choose_league_group_item, null);

            }
            return view;
        }

        public TextView getName() {
            if (name == null) {
                name = (TextView) getView().findViewById(R.id.personal_choose_league_group_item_name);
            }
            return name;
        }

        public ImageView getIcon() {
            if (icon == null) {
                icon = (ImageView) getView().findViewById(R.id.personal_choose_league_group_item_icon);
            }
            return icon;
        }
    }
}
