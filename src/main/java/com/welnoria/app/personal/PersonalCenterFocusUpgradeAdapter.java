/*
 * Backs a two-group expandable list of followed items: each Tag of type 1 goes in the team group
 * and every other Tag in the keyword group, laid out three to a row. Data comes in through the
 * constructor or setList, which split it in setChildData into focusTeams and focusTags and set the
 * GROUPTEAM and GROUPKEYWORD flags (0 or 1) that getGroupCount adds up. When the team list has
 * items it is group 0 and keywords follow; otherwise the keyword group sits at position 0.
 * getChildView fills each row's three cells from flat indexes row*3, row*3+1 and row*3+2, and
 * wires taps to the team page or to search results. It also wires remove icons that post an
 * unfollow request and, on success, drop the item, update the flags and notify. Group headers
 * toggle a per-group edit flag and report it through OnFocusItemEditedCallBack, and
 * OnFocusDataEmptyCallback fires when a successful removal leaves both lists empty.
 */
package com.welnoria.app.personal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.HomeFragment;
import com.welnoria.app.R;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.widget.pinnedlistview.PullExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the superclass only for setList and notification; group and child layout come from the two
 * split lists below.
 */
public class PersonalCenterFocusUpgradeAdapter extends PullExpandableListAdapter<Tag> {

    /**
     * Used to inflate rows and load images, and cast to Activity for navigation, so taps need an
     * Activity context.
     */
    private Context context;

    /**
     * setFocusTeams and setFocusTags replace these references with the caller's lists, and
     * setChildData clears them in place, so a list handed in through those setters is emptied by
     * the next setList.
     */
    private List<Tag> focusTeams = new ArrayList<>();
    private List<Tag> focusTags = new ArrayList<>();
    
    /**
     * Presence flags (0 or 1), not positions; getChildrenCount also checks them, so they must
     * agree with whether the matching list has items.
     */
    private int GROUPTEAM = 0;
    private int GROUPKEYWORD = 0;

    /**
     * getChildView binds exactly three cells (left, center, right), so row arithmetic and the
     * layouts both depend on this being 3.
     */
    private final int CULUMNS = 3;

    /**
     * Toggled only by header clicks and used only for the header label; setList does not reset
     * them.
     */
    private boolean isTeamItemEdit = false;
    private boolean isTagItemEdit = false;

    /**
     * May stay null; every call site checks before calling it.
     */
    private OnFocusItemEditedCallBack callBack = null;
    /**
     * Called only from the success paths of the two remove methods.
     */
    private OnFocusDataEmptyCallback onFocusDataEmptyCallback = null;

    /**
     * Splits the initial data into the two groups right after the superclass is set up.
     */
    public PersonalCenterFocusUpgradeAdapter(Context context, List<Tag> data) {
        super(context, data);
        this.context = context;
        // Reads the inherited list field here rather than the data parameter.
        setChildData(list);
    }

    /**
     * 将数据按类型分为球队和关键词两组
     */
    private void setChildData(List<Tag> data) {
        // Clearing first keeps a repeated setList from appending duplicates to the previous
        // contents.
        focusTags.clear();
        focusTeams.clear();
        if (data != null && data.size() > 0) {
            for (Tag item : data) {
                // Only type 1 counts as a team; any other type value falls into the keyword group.
                if (item.getType() == 1) {
                    focusTeams.add(item);
                } else {
                    focusTags.add(item);
                }
            }
        }
        // Passing the same lists back through the setters recomputes both presence flags, and the
        // notify then redraws with the new group and row counts.
        setFocusTags(focusTags);
        setFocusTeams(focusTeams);
        notifyDataSetChanged();
    }

    /**
     * Lets the superclass take the list first, then rebuilds both groups from the same data.
     */
    @Override
    public void setList(List<Tag> data) {
        super.setList(data);
        setChildData(data);
    }

    @Override
    public int getGroupCount() {
        // Ranges from 0 to 2; for example 4 teams and no keywords give 0 + 1 = 1 group.
        return GROUPKEYWORD + GROUPTEAM;
    }

    public OnFocusItemEditedCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(OnFocusItemEditedCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Row count is the ceiling of size / 3: 7 items give 7 / 3 = 2 with remainder 1, so 3
        // rows, while 6 give exactly 2.
        int line = 0;
        // The keyword branch does not check groupPosition, so with no teams the keyword group is
        // answered at position 0, and with teams it answers for position 1.
        if (focusTeams != null && focusTeams.size() > 0 && GROUPTEAM == 1 && groupPosition == 0) {
            line = (focusTeams != null ? (focusTeams.size() % CULUMNS == 0 ? (focusTeams.size() / CULUMNS)
                    : (focusTeams.size() / CULUMNS + 1)) : 0);
        } else if (focusTags != null && focusTags.size() > 0 && GROUPKEYWORD == 1) {
            line = (focusTags != null ? (focusTags.size() % CULUMNS == 0 ? (focusTags.size() / CULUMNS)
                    : (focusTags.size() / CULUMNS + 1)) : 0);
        }
        return line;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the team or keyword label string, using the same position test as getGroupView
        // and getChildView.
        return (focusTeams != null && focusTeams.size() > 0 && groupPosition == 0) ? "球队" : "关键词";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns only the first Tag of the row, at flat index childPosition * 3; the row's other
        // two items are not reachable through this method.
        return (focusTeams != null && focusTeams.size() > 0 && groupPosition == 0) ? focusTeams.get(childPosition * CULUMNS)
                : focusTags.get(childPosition * CULUMNS);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift after every removal.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Assumes any convertView passed here carries a GroupItemHolder tag, since it casts
        // without a check.
        GroupItemHolder holder = getGroupItemHolder(convertView);
        if (focusTeams != null && focusTeams.size() > 0 && groupPosition == 0) {
            setTextView(holder.getGroupName(), " 球队 ");
            // Shows the done label while editing and the edit label otherwise; the text is set
            // only while binding, so the toggle below shows once the header is bound again.
            setTextView(holder.getEditState(), isTeamItemEdit ? "[ 完成 ]" : "[ 编辑 ]");
            setOnClickListener(holder.getEditState(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the team edit flag and reports the team list with null for keywords.
                    // The adapter does not set any Tag's isEdit here, and that flag is what the
                    // remove icons read.
                    isTeamItemEdit = !isTeamItemEdit ? true : false;
                    if (isTeamItemEdit) {
                        if (callBack != null) {
                            callBack.onEditStart(focusTeams, null);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onEditFinish(focusTeams, null);
                        }
                    }
                }
            });
        } else {
            // Any group that is not the team group gets the keyword header, whose click mirrors
            // the team one with the arguments swapped.
            setTextView(holder.getGroupName(), " 关键词 ");
            setTextView(holder.getEditState(), isTagItemEdit ? "[ 完成 ]" : "[ 编辑 ]");
            setOnClickListener(holder.getEditState(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTagItemEdit = !isTagItemEdit ? true : false;
                    if (isTagItemEdit) {
                        if (callBack != null) {
                            callBack.onEditStart(null, focusTags);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onEditFinish(null, focusTags);
                        }
                    }
                }
            });
        }
        return holder.getView();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        // Same team-group test as getGroup, so group 0 gets team rows whenever teams exist.
        if (focusTeams != null && focusTeams.size() > 0 && groupPosition == 0) {
            // Returns a holder for the team row layout, inflating a new one when convertView
            // belongs to the keyword layout.
            ChildTeamItemHolder itemHolder = getChildTeamHolder(convertView);
            // Always in range for a valid row: row r exists only when r < ceil(n / 3), so 3r < n.
            final Tag teamItemLeft = focusTeams.get(childPosition * CULUMNS);
            if (itemHolder != null && teamItemLeft != null) {
                setTextView(itemHolder.getNameLeft(), teamItemLeft.getMaster());
                setImageView(itemHolder.getTeamHeaderLeft(), teamItemLeft.getImg());
                setOnClickListener(itemHolder.getTeamHeaderLeft(), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToTeamTerminal(teamItemLeft);
                    }
                });

                // Remove icons show only for Tags whose isEdit is true, and each listener passes
                // the Tag itself so the removal finds the item by identity.
                if (teamItemLeft.isEdit()) {
                    itemHolder.getIconRemoveLeft().setVisibility(View.VISIBLE);
                    setOnClickListener(itemHolder.getIconRemoveLeft(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeTeamFocus(teamItemLeft, childPosition * CULUMNS);
                        }
                    });
                } else {
                    itemHolder.getIconRemoveLeft().setVisibility(View.INVISIBLE);
                }
            }
            // Center and right cells show only when their flat index is inside the list: with 7
            // teams the last row (row 2) holds index 6 only, so indexes 7 and 8 are hidden with
            // INVISIBLE, which keeps the space so the left cell stays in place.
            if (childPosition * CULUMNS + 1 < focusTeams.size()) {
                itemHolder.getCenter().setVisibility(View.VISIBLE);
                final Tag teamCenter = focusTeams.get(childPosition * CULUMNS + 1);
                if (itemHolder != null && teamCenter != null) {
                    setTextView(itemHolder.getNameCenter(), teamCenter.getMaster());
                    setImageView(itemHolder.getTeamHeaderCenter(), teamCenter.getImg());
                    setOnClickListener(itemHolder.getTeamHeaderCenter(), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToTeamTerminal(teamCenter);
                        }
                    });
                    // The center remove icon here, and the right one below, follow the left Tag's
                    // isEdit flag rather than their own.
                    if (teamItemLeft.isEdit()) {
                        itemHolder.getIconRemoveCenter().setVisibility(View.VISIBLE);
                        setOnClickListener(itemHolder.getIconRemoveCenter(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeTeamFocus(teamCenter, childPosition * CULUMNS + 1);
                            }
                        });
                    } else {
                        itemHolder.getIconRemoveCenter().setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                itemHolder.getCenter().setVisibility(View.INVISIBLE);
            }
            if (childPosition * CULUMNS + 2 < focusTeams.size()) {
                itemHolder.getRight().setVisibility(View.VISIBLE);
                final Tag teamRight = focusTeams.get(childPosition * CULUMNS + 2);
                if (itemHolder != null && teamRight != null) {
                    setTextView(itemHolder.getNameRight(), teamRight.getMaster());
                    setImageView(itemHolder.getTeamHeaderRight(), teamRight.getImg());
                    setOnClickListener(itemHolder.getTeamHeaderRight(), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToTeamTerminal(teamRight);
                        }
                    });
                    if (teamItemLeft.isEdit()) {
                        itemHolder.getIconRemoveRight().setVisibility(View.VISIBLE);
                        setOnClickListener(itemHolder.getIconRemoveRight(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeTeamFocus(teamRight, childPosition * CULUMNS + 2);
                            }
                        });
                    } else {
                        itemHolder.getIconRemoveRight().setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                itemHolder.getRight().setVisibility(View.INVISIBLE);
            }
            return itemHolder.getView();
        } else {
            // Keyword rows use their own holder; unlike team rows they also set the left cell's
            // visibility and show text without images.
            final ChildTagItemHolder tagItemHolder = getItemTagHolder(convertView);
            // 1

            if (childPosition * CULUMNS < focusTags.size()) {
                // The left listener sits on the name TextView, while center and right listen on
                // the whole cell view.
                final Tag tagLeft = focusTags.get(childPosition * CULUMNS);
                if (tagItemHolder != null && tagLeft != null) {
                    tagItemHolder.getLeft().setVisibility(View.VISIBLE);
                    setTextView(tagItemHolder.getNameLeft(), tagLeft.getTag());

                    // The search takes the text currently shown, not tagLeft.getTag(); because
                    // setTextView skips empty strings, a recycled cell can keep an earlier label.
                    tagItemHolder.getNameLeft().setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Taps open search only outside edit mode, so in edit mode a tap on
                            // the cell does nothing but the remove icon still works.
                            if (!tagLeft.isEdit())
                                JumpUtils.toSearchResultActivity((Activity) context, tagItemHolder.getNameLeft()
                                        .getText().toString());
                        }
                    });

                    if (tagLeft.isEdit()) {
                        tagItemHolder.getIconRemoveLeft().setVisibility(View.VISIBLE);
                        setOnClickListener(tagItemHolder.getIconRemoveLeft(), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeTagFocus(tagLeft, childPosition * CULUMNS);
                            }
                        });
                    } else {
                        tagItemHolder.getIconRemoveLeft().setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // Hidden rather than gone, so the row keeps its three-column spacing.
                tagItemHolder.getLeft().setVisibility(View.INVISIBLE);
            }

            // 2
            if (childPosition * CULUMNS + 1 < focusTags.size()) {
                final Tag tagCenter = focusTags.get(childPosition * CULUMNS + 1);
                tagItemHolder.getCenter().setVisibility(View.VISIBLE);
                setTextView(tagItemHolder.getNameCenter(), tagCenter.getTag());

                tagItemHolder.getCenter().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!tagCenter.isEdit())
                            JumpUtils.toSearchResultActivity((Activity) context, tagItemHolder.getNameCenter()
                                    .getText().toString());
                    }
                });

                if (tagCenter.isEdit()) {
                    tagItemHolder.getIconRemoveCenter().setVisibility(View.VISIBLE);
                    setOnClickListener(tagItemHolder.getIconRemoveCenter(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeTagFocus(tagCenter, childPosition * CULUMNS + 1);
                        }
                    });
                } else {
                    tagItemHolder.getIconRemoveCenter().setVisibility(View.INVISIBLE);
                }
            } else {
                tagItemHolder.getCenter().setVisibility(View.INVISIBLE);
            }
            // 3
            if (childPosition * CULUMNS + 2 < focusTags.size()) {
                final Tag tagRight = focusTags.get(childPosition * CULUMNS + 2);
                tagItemHolder.getRight().setVisibility(View.VISIBLE);
                setTextView(tagItemHolder.getNameRight(), tagRight.getTag());

                tagItemHolder.getRight().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!tagRight.isEdit())
                            JumpUtils.toSearchResultActivity((Activity) context, tagItemHolder.getNameRight()
                                    .getText().toString());
                    }
                });

                if (tagRight.isEdit()) {
                    tagItemHolder.getIconRemoveRight().setVisibility(View.VISIBLE);
                    setOnClickListener(tagItemHolder.getIconRemoveRight(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeTagFocus(tagRight, childPosition * CULUMNS + 2);
                        }
                    });
                } else {
                    tagItemHolder.getIconRemoveRight().setVisibility(View.INVISIBLE);
                }
            } else {
                tagItemHolder.getRight().setVisibility(View.INVISIBLE);
            }
            return tagItemHolder.getView();
        }
    }

    /**
     * Null-safe wrapper, since the holder getters return null until their view is inflated.
     */
    protected void setOnClickListener(View v, OnClickListener l) {
        if (v != null)
            v.setOnClickListener(l);
    }

    protected void setTextView(TextView t, String s) {
        // Null or empty text leaves the TextView unchanged, so a recycled view keeps its earlier
        // text in that case.
        if (t != null && !TextUtils.isEmpty(s))
            t.setText(s);
    }

    protected void setImageView(ImageView img, String url) {
        if (img != null) {
            // Unlike text, an empty url resets the image to the placeholder, so a recycled image
            // view is reset as well.
            if (!TextUtils.isEmpty(url)) {
                LoadImageHelper.loadFlagImageWithinCache(context, url, img, R.drawable.thumbnails_default);
            } else {
                img.setImageResource(R.drawable.thumbnails_default);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole; each cell handles its own taps through the listeners
        // set in getChildView.
        return false;
    }

    private GroupItemHolder getGroupItemHolder(View convert) {
        GroupItemHolder holder = null;
        if (convert == null) {
            holder = new GroupItemHolder();
            View view = holder.getView();
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            // Relies on the tag set when the header view was first made.
            holder = (GroupItemHolder) convert.getTag();
        }
        return holder;
    }

    class GroupItemHolder implements ItemHolder {
        private View view;

        private TextView groupName;
        private TextView editState;

        @Override
        public View getView() {
            // Inflates once per holder without a parent and looks up both header views right away,
            // unlike the child holders, which look theirs up lazily.
            if (this.view == null && context != null) {
                this.view = LayoutInflater.from(context).inflate(R.layout.focus_group_layout, null);
                this.groupName = (TextView) view.findViewById(R.id.focus_group_name);
                this.editState = (TextView) view.findViewById(R.id.focus_group_edit);
            }
            return view;
        }

        public TextView getGroupName() {
            return groupName;
        }

        public TextView getEditState() {
            return editState;
        }
    }

    protected ChildTeamItemHolder getChildTeamHolder(View contentView) {
        ChildTeamItemHolder itemHolder = null;
        // With no convertView a new row is inflated and the holder is stored in its tag so later
        // recycling can find it.
        if (contentView == null) {
            itemHolder = new ChildTeamItemHolder();
            View view = itemHolder.getView();
            if (view != null)
                view.setTag(itemHolder);
        } else {
            // Team and keyword rows come back through the same convertView, so a view built for
            // the keyword layout fails this test and a new team row is made.
            if (contentView.getTag() instanceof ChildTeamItemHolder) {
                itemHolder = (ChildTeamItemHolder) contentView.getTag();
            } else {
                itemHolder = getChildTeamHolder(null);
            }
        }
        return itemHolder;
    }

    class ChildTeamItemHolder implements ItemHolder {
        private View view;

        private View left;
        private View center;
        private View right;

        private TextView nameLeft;
        private TextView nameCenter;
        private TextView nameRight;
        private ImageView teamHeaderLeft;
        private ImageView teamHeaderCenter;
        private ImageView teamHeaderRight;

        private ImageView iconRemoveLeft;
        private ImageView iconRemoveCenter;
        private ImageView iconRemoveRight;

        /**
         * Inflates the team row once; the getters below look up their child views on first use.
         */
        public View getView() {
            if (this.view == null && context != null) {
                this.view = LayoutInflater.from(context).inflate(R.layout.focus_team_item, null);
            }
            return this.view;
        }

        public ImageView getIconRemoveLeft() {
            // Each getter caches its view after the first lookup and returns null until getView
            // has inflated the layout.
            if (iconRemoveLeft == null && view != null) {
                iconRemoveLeft = (ImageView) view.findViewById(R.id.hot_team_icon_delete_left);
            }
            return iconRemoveLeft;
        }

        public ImageView getIconRemoveCenter() {
            if (iconRemoveCenter == null && view != null) {
                iconRemoveCenter = (ImageView) view.findViewById(R.id.hot_team_icon_delete_center);
            }
            return iconRemoveCenter;
        }

        public ImageView getIconRemoveRight() {
            if (iconRemoveRight == null && view != null) {
                iconRemoveRight = (ImageView) view.findViewById(R.id.hot_team_icon_delete_right);
            }
            return iconRemoveRight;
        }

        public View getLeft() {
            if (left == null && view != null) {
                left = view.findViewById(R.id.item_team_left);
            }
            return left;
        }

        public View getCenter() {
            if (center == null && view != null) {
                center = view.findViewById(R.id.item_team_center);
            }
            return center;
        }

        public View getRight() {
            if (right == null && view != null) {
                right = view.findViewById(R.id.item_team_right);
            }
            return right;
        }

        public ImageView getTeamHeaderLeft() {
            if (teamHeaderLeft == null && view != null) {
                teamHeaderLeft = (ImageView) view.findViewById(R.id.hot_team_img_left);
            }
            return teamHeaderLeft;
        }

        public ImageView getTeamHeaderCenter() {
            if (teamHeaderCenter == null && view != null) {
                teamHeaderCenter = (ImageView) view.findViewById(R.id.hot_team_img_center);
            }
            return teamHeaderCenter;
        }

        public ImageView getTeamHeaderRight() {
            if (teamHeaderRight == null && view != null) {
                teamHeaderRight = (ImageView) view.findViewById(R.id.hot_team_img_right);
            }
            return teamHeaderRight;
        }

        public TextView getNameLeft() {
            if (nameLeft == null && view != null) {
                nameLeft = (TextView) view.findViewById(R.id.hot_team_text_left);
            }
            return nameLeft;
        }

        public TextView getNameCenter() {
            if (nameCenter == null && view != null) {
                nameCenter = (TextView) view.findViewById(R.id.hot_team_text_center);
            }
            return nameCenter;
        }

        public TextView getNameRight() {
            if (nameRight == null && view != null) {
                nameRight = (TextView) view.findViewById(R.id.hot_team_text_right);
            }
            return nameRight;
        }
    }

    private ChildTagItemHolder getItemTagHolder(View contentView) {
        ChildTagItemHolder itemHolder = null;
        if (contentView == null) {
            itemHolder = new ChildTagItemHolder();
            View view = itemHolder.getView();
            if (view != null)
                view.setTag(itemHolder);
        } else {
            // Same recycling rule as getChildTeamHolder, with the keyword layout.
            if (contentView.getTag() instanceof ChildTagItemHolder) {
                itemHolder = (ChildTagItemHolder) contentView.getTag();
            } else {
                itemHolder = getItemTagHolder(null);
            }
        }
        return itemHolder;
    }

    class ChildTagItemHolder implements ItemHolder {
        private View view;

        private View left;
        private View center;
        private View right;

        private TextView nameLeft;
        private TextView nameCenter;
        private TextView nameRight;

        private ImageView iconRemoveLeft;
        private ImageView iconRemoveCenter;
        private ImageView iconRemoveRight;

        public View getView() {
            if (this.view == null && context != null) {
                this.view = LayoutInflater.from(context).inflate(R.layout.focus_tag_item, null);
            }
            return this.view;
        }

        public View getLeft() {
            if (left == null && view != null) {
                left = view.findViewById(R.id.item_tag_left);
            }
            return left;
        }

        public View getCenter() {
            if (center == null && view != null) {
                center = view.findViewById(R.id.item_tag_center);
            }
            return center;
        }

        public View getRight() {
            if (right == null && view != null) {
                right = view.findViewById(R.id.item_tag_right);
            }
            return right;
        }

        public ImageView getIconRemoveLeft() {
            if (iconRemoveLeft == null && view != null) {
                iconRemoveLeft = (ImageView) view.findViewById(R.id.item_image_delete_left);
            }
            return iconRemoveLeft;
        }

        public ImageView getIconRemoveCenter() {
            if (iconRemoveCenter == null && view != null) {
                iconRemoveCenter = (ImageView) view.findViewById(R.id.item_image_delete_center);
            }
            return iconRemoveCenter;
        }

        public ImageView getIconRemoveRight() {
            if (iconRemoveRight == null && view != null) {
                iconRemoveRight = (ImageView) view.findViewById(R.id.item_image_delete_right);
            }
            return iconRemoveRight;
        }

        public TextView getNameLeft() {
            if (nameLeft == null && view != null) {
                nameLeft = (TextView) view.findViewById(R.id.item_tv_name_left);
            }
            return nameLeft;
        }

        public TextView getNameCenter() {
            if (nameCenter == null && view != null) {
                nameCenter = (TextView) view.findViewById(R.id.item_tv_name_center);
            }
            return nameCenter;
        }

        public TextView getNameRight() {
            if (nameRight == null && view != null) {
                nameRight = (TextView) view.findViewById(R.id.item_tv_name_right);
            }
            return nameRight;
        }
    }

    /**
     * Lets each holder inflate its own layout lazily through getView.
     */
    interface ItemHolder {
        public View getView();
    }

    /**
     * One argument is always null: the team header passes (teams, null) and the keyword header
     * passes (null, tags).
     */
    public interface OnFocusItemEditedCallBack {
        public void onEditStart(List<Tag> focusTeam, List<Tag> focusTag);

        public void onEditFinish(List<Tag> focusTeam, List<Tag> focusTag);
    }


    /**
     * Keeps the caller's list by reference and sets GROUPTEAM to 1 only when it has items; it does
     * not notify by itself.
     */
    public void setFocusTeams(List<Tag> focusTeams) {
        this.focusTeams = focusTeams;
        if (focusTeams == null || focusTeams.size() == 0) {
            GROUPTEAM = 0;
        } else {
            GROUPTEAM = 1;
        }
    }

    /**
     * Keyword counterpart of setFocusTeams, setting GROUPKEYWORD from whether the list has items.
     */
    public void setFocusTags(List<Tag> focusTags) {
        this.focusTags = focusTags;
        if (focusTags == null || focusTags.size() == 0) {
            GROUPKEYWORD = 0;
        } else {
            GROUPKEYWORD = 1;
        }
    }

    /**
     * True while either list has at least one item; a null list counts as empty.
     */
    private boolean hasFocusData() {
        return (focusTeams != null && focusTeams.size() > 0) || (focusTags != null && focusTags.size() > 0);
    }
    
    private boolean hasFocusTeam(){
        return (focusTeams != null && focusTeams.size() > 0);
    }
    
    private boolean hasFocusKeyword(){
        return (focusTags != null && focusTags.size() > 0);
    }

    private void jumpToTeamTerminal(Tag iteamFocus){
        // Taps are ignored while the Tag is in edit mode.
        if (!iteamFocus.isEdit()) {
            try {
                Team team = new Team();
                team.setIcon(iteamFocus.getImg());
                // The tid is turned into a string by concatenation; icon and name come from img
                // and master.
                team.setId(iteamFocus.getTid() + "");
                team.setName(iteamFocus.getMaster());
                JumpUtils.toTeamTerminalActivity((Activity) context, team);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public interface OnFocusDataEmptyCallback {
        public void onFocusDataEmpty();
    }


    public OnFocusDataEmptyCallback getOnFocusDataEmptyCallback() {
        return onFocusDataEmptyCallback;
    }

    public void setOnFocusDataEmptyCallback(OnFocusDataEmptyCallback onFocusDataEmptyCallback) {
        this.onFocusDataEmptyCallback = onFocusDataEmptyCallback;
    }
    
    /**
     * Sends the unfollow request by the team's master name; the list, flags and callbacks change
     * only inside onPostSuccess.
     */
    private synchronized void removeTeamFocus(final Tag teamItemLeft, final int position){
        WelnoriaFocusHelper.postFocusDelete(teamItemLeft.getMaster(),
                new WelnoriaFocusHelper.OnPostFinishListener() {
                    @Override
                    public void onPostSuccess(JsonObject json) {
                        // Removes the team itself, not the flat index captured when the row was
                        // bound. The removal runs only after the server reports success. The
                        // notify below rebinds every cell, so listeners get the shifted indexes.
                        focusTeams.remove(teamItemLeft);
                        // The local delete hook is keyed by the tid string, while the request used
                        // the name.
                        WelnoriaFocusHelper.onTeamDelete(teamItemLeft.getTid()  + "");
                        notifyDataSetChanged();
                        // Sets the static changed flag on FocusUpgradeFragment and tells
                        // HomeFragment that the followed set changed.
                        FocusUpgradeFragment.isCenterFocusChanged = true;
                        HomeFragment.changeFocus();
                        // When the last team goes, GROUPTEAM drops to 0 and a second notify
                        // shrinks the group count, moving keywords to group 0.
                        if (!hasFocusTeam()) {
                            GROUPTEAM = 0;
                            notifyDataSetChanged();
                        }

                        // Fires only after a removal that leaves both lists empty; setList never
                        // calls it.
                        if (!hasFocusData() && onFocusDataEmptyCallback != null) {
                            onFocusDataEmptyCallback.onFocusDataEmpty();
                        }
                    }
                });
    }
    
    /**
     * Uses the tag text both for the request and for the local delete hook, and removes the Tag
     * object on success.
     */
    private synchronized void removeTagFocus(final Tag tag , final int position){
        WelnoriaFocusHelper.postFocusDelete(tag.getTag(),
                new WelnoriaFocusHelper.OnPostFinishListener() {
                    @Override
                    public void onPostSuccess(JsonObject json) {
                        WelnoriaFocusHelper.onKeywordFocusDelete(tag.getTag());
                        focusTags.remove(tag);
                        notifyDataSetChanged();
                        FocusUpgradeFragment.isCenterFocusChanged = true;
                        HomeFragment.changeFocus();
                        // When the last keyword goes, GROUPKEYWORD drops to 0 and the second
                        // notify removes the keyword group.
                        if (!hasFocusKeyword()) {
                            GROUPKEYWORD = 0;
                            notifyDataSetChanged();
                        }

                        if (!hasFocusData() && onFocusDataEmptyCallback != null) {
                            onFocusDataEmptyCallback.onFocusDataEmpty();
                        }
                    }
                });
    }
    
    /**
     * Returns the live list, not a copy; changing it does not update GROUPTEAM until setFocusTeams
     * or setList runs.
     */
    public List<Tag> getFocusTeams() {
        return focusTeams;
    }

    /**
     * Also the live list; the same rule holds for GROUPKEYWORD and setFocusTags.
     */
    public List<Tag> getFocusTags(){
        
        return focusTags;
    }
}
