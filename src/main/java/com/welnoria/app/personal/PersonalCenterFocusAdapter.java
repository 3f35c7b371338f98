/*
 * Backs a two-group expandable list that shows followed teams and followed keywords, three items
 * per child row. Group presence is tracked by two 0/1 flags. setFocusTeams and setFocusTags set
 * them, and successful removals clear them. Group 0 is the team group whenever the team list is
 * non-empty, and the keyword group otherwise. Row holders inflate their layouts lazily, and each
 * cell's delete icon posts a deletion through WelnoriaFocusHelper; on success the entry leaves the
 * shared list and the view refreshes. Header edit toggles are reported through
 * OnFocusItemEditedCallBack.
 */
package com.welnoria.app.personal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.HomeFragment;
import com.welnoria.app.R;
import com.welnoria.app.model.FocusTag;
import com.welnoria.app.model.PersonalFocusItem;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.utils.WelnoriaFocusHelper.OnPostFinishListener;

import java.util.List;

public class PersonalCenterFocusAdapter extends BaseExpandableListAdapter {

	/**
	 * These lists are shared with callers through the getters and the edit callbacks, and
	 * successful removals mutate them in place.
	 */
	private List<PersonalFocusItem> focusTeams;
	private List<FocusTag> focusTags;
	private Context context;
	/**
	 * Edit-mode state for the team header; the header's button flips it and it picks that header's
	 * label text.
	 */
	private boolean isTeamItemEdit;
	private boolean isTagItemEdit;
	private int teamRows = 0;
	private int keywordRows = 0;
	private OnFocusItemEditedCallBack callBack;
	/**
	 * Presence flags, each 0 or 1, so their sum is the group count: teams present with no keywords
	 * gives 1 group, and both present gives 2.
	 */
	private int GROUPTEAM = 0;
	private int GROUPKEYWORD = 0;
	/**
	 * Cells per child row; an item's list index is row * CULUMNS + column.
	 */
	private final int CULUMNS = 3;
	private OnFocusDataEmptyCallback onFocusDataEmptyCallback;

	public List<PersonalFocusItem> getFocusTeams() {
		return focusTeams;
	}

	public List<FocusTag> getFocusTags() {
		return focusTags;
	}

	public int getGroupCount() {
		return GROUPKEYWORD + GROUPTEAM;
	}

	public OnFocusItemEditedCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(OnFocusItemEditedCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * The row count is the ceiling of item count over CULUMNS: 7 teams give 7 / 3 = 2 with
	 * remainder 1, so 3 rows, while 6 teams give exactly 2. The team branch needs a non-empty
	 * list, GROUPTEAM == 1 and group 0. Every other case counts keyword rows, which is 0 when the
	 * tag list is null or empty or GROUPKEYWORD is 0.
	 */
	public int getChildrenCount(int groupPosition) {
		int ret = 0;
		if (focusTeams != null && focusTeams.size() > 0
				&& GROUPTEAM == 1 && groupPosition == 0) {
			if (focusTeams != null) {
				ret = (focusTeams.size() % CULUMNS == 0) ? (focusTeams.size() / CULUMNS)
						: ((focusTeams.size() / CULUMNS) + 1);
			}
		} else {
			if (focusTags != null && focusTags.size() > 0
					&& GROUPKEYWORD == 1) {
				if (this.focusTags != null) {
					ret = (this.focusTags.size() % CULUMNS == 0) ? (this.focusTags
							.size() / CULUMNS)
							: ((this.focusTags.size() / CULUMNS) + 1);
				}
			}
		}
		return ret;
	}

	/**
	 * Uses the same group-0 test as getGroupView and getChildView, so position 0 switches to the
	 * keyword label once the team list empties.
	 */
	public Object getGroup(int groupPosition) {
		return ((focusTeams != null && focusTeams.size() > 0) && groupPosition == 0) ? "球队"
				: "关键词";
	}

	/**
	 * childPosition indexes the item list directly here, not the three-item rows built in
	 * getChildView.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return (focusTeams != null && focusTeams.size() > 0 && groupPosition == 0) ? focusTeams
				.get(childPosition) : focusTags.get(childPosition);
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * A fresh click listener is set on each bind, so the button reads the current flag and lists
	 * rather than values from an earlier bind.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItemHolder groupHolder = getGroupItemHolder(convertView);
		if ((focusTeams != null && focusTeams.size() > 0)
				&& groupPosition == 0) {
			setTextView(groupHolder.getGroupName(), " 球队 ");
			setTextView(groupHolder.getEditState(), isTeamItemEdit ? "[ 完成 ]"
					: "[ 编辑 ]");
			setOnClickListener(groupHolder.getEditState(),
					new OnClickListener() {

						public void onClick(View v) {
							// The first click enters edit mode and reports onEditStart with only
							// the team list; the next click leaves it and reports onEditFinish.
							// The label text is only rebuilt when the list binds this header
							// again.
							if (!isTeamItemEdit) {
								isTeamItemEdit = !isTeamItemEdit;
								// 通知外面球队项发生了编辑
								if (callBack != null) {
									callBack.onEditStart(focusTeams, null);
								}
							} else {
								isTeamItemEdit = !isTeamItemEdit;
								if (callBack != null) {
									callBack.onEditFinish(focusTeams, null);
								}
							}
						}
					});
		} else {
			setTextView(groupHolder.getGroupName(), " 关键词 ");
			setTextView(groupHolder.getEditState(), isTagItemEdit ? "[ 完成 ]"
					: "[ 编辑 ]");
			setOnClickListener(groupHolder.getEditState(),
					new OnClickListener() {
						public void onClick(View v) {
							// The keyword header mirrors the team header but passes null for
							// teams, so the receiver can tell which group changed.
							if (!isTagItemEdit) {
								isTagItemEdit = !isTagItemEdit;
								// 通知外面关键字项发生了编辑
								if (callBack != null) {
									callBack.onEditStart(null, focusTags);
								}
							} else {
								isTagItemEdit = !isTagItemEdit;
								// 通知外面编辑完毕，重新加载配置
								if (callBack != null) {
									callBack.onEditFinish(null, focusTags);
								}
							}
						}
					});
		}
		return groupHolder.getView();
	}

	/**
	 * Row r covers list indices 3r, 3r+1 and 3r+2. Team and keyword rows use different layouts,
	 * and the group-0 test used by getGroup picks between them.
	 */
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if ((focusTeams != null && focusTeams.size() > 0)
				&& groupPosition == 0) {
			final ChildTeamItemHolder itemHolder = getChildTeamHolder(convertView);
			// The left cell needs no bounds check because getChildrenCount gives ceil(size / 3)
			// rows, so 3r < size; for example, 7 teams at row 2 give index 6.
			final PersonalFocusItem teamItemLeft = focusTeams
					.get(childPosition * CULUMNS);
			if (itemHolder != null && teamItemLeft != null) {
				setTextView(itemHolder.getNameLeft(), teamItemLeft.getName());
				setImageView(itemHolder.getTeamHeaderLeft(),
						teamItemLeft.getIcon());
				setOnClickListener(itemHolder.getTeamHeaderLeft(),
						new OnClickListener() {
							public void onClick(View view) {
								jumpToTeamTerminal(teamItemLeft);
							}
						});
				// The delete icon shows only while the item's isEdit flag is set. INVISIBLE rather
				// than GONE keeps its space, so the cell layout stays put.
				if (teamItemLeft.isEdit()) {
					itemHolder.getIconRemoveLeft().setVisibility(View.VISIBLE);
					setOnClickListener(itemHolder.getIconRemoveLeft(),
							new OnClickListener() {
								public void onClick(View v) {
									// The position is captured when the row is bound; the entry
									// itself is removed from the list once the server
									// replies.
									removeTeamFocus(teamItemLeft, childPosition
											* CULUMNS);
								}
							});
				} else {
					itemHolder.getIconRemoveLeft().setVisibility(View.INVISIBLE);
				}
			}
			// Cells past the list end are hidden. With 7 teams, row 2 tries indices 7 and 8, both
			// out of range, so center and right become INVISIBLE. Visibility is set in both
			// branches because a recycled row may have shown all three.
			if (childPosition * CULUMNS + 1 < focusTeams.size()) {
				itemHolder.getCenter().setVisibility(View.VISIBLE);
				final PersonalFocusItem teamCenter = focusTeams
						.get(childPosition * CULUMNS + 1);
				if (itemHolder != null && teamCenter != null) {
					setTextView(itemHolder.getNameCenter(),
							teamCenter.getName());
					setImageView(itemHolder.getTeamHeaderCenter(),
							teamCenter.getIcon());
					setOnClickListener(itemHolder.getTeamHeaderCenter(),
							new OnClickListener() {
								public void onClick(View view) {
									jumpToTeamTerminal(teamCenter);
								}
							});
					if (teamItemLeft.isEdit()) {
						itemHolder.getIconRemoveCenter().setVisibility(
								View.VISIBLE);
						setOnClickListener(itemHolder.getIconRemoveCenter(),
								new OnClickListener() {
									public void onClick(View v) {
										removeTeamFocus(
												teamCenter,
												childPosition * CULUMNS + 1);
									}
								});
					} else {
						itemHolder.getIconRemoveCenter().setVisibility(
								View.INVISIBLE);
					}
				}
			} else {
				itemHolder.getCenter().setVisibility(View.INVISIBLE);
			}
			if (childPosition * CULUMNS + 2 < focusTeams.size()) {
				itemHolder.getRight().setVisibility(View.VISIBLE);
				final PersonalFocusItem teamRight = focusTeams
						.get(childPosition * CULUMNS + 2);
				if (itemHolder != null && teamRight != null) {
					setTextView(itemHolder.getNameRight(), teamRight.getName());
					setImageView(itemHolder.getTeamHeaderRight(),
							teamRight.getIcon());
					setOnClickListener(itemHolder.getTeamHeaderRight(),
							new OnClickListener() {
								public void onClick(View view) {
									jumpToTeamTerminal(teamRight);
								}
							});
					if (teamItemLeft.isEdit()) {
						itemHolder.getIconRemoveRight().setVisibility(
								View.VISIBLE);
						setOnClickListener(itemHolder.getIconRemoveRight(),
								new OnClickListener() {
									public void onClick(View v) {
										removeTeamFocus(teamRight,
												childPosition * CULUMNS + 2);
									}
								});
					} else {
						itemHolder.getIconRemoveRight().setVisibility(
								View.INVISIBLE);
					}
				}
			} else {
				itemHolder.getRight().setVisibility(View.INVISIBLE);
			}
			return itemHolder.getView();
		} else {
			// Keyword rows repeat the three-cell layout for FocusTag items, and their delete icons
			// depend on isEditable.
			final ChildTagItemHolder tagItemHolder = getItemTagHolder(convertView);
			// Unlike the team row, the left keyword cell is bounds-checked as well, and it is
			// hidden when out of range.
			if (childPosition * CULUMNS < focusTags.size()) {
				final FocusTag tagLeft = focusTags
				// 左边
						.get(childPosition * CULUMNS);
				if (tagItemHolder != null && tagLeft != null) {
					tagItemHolder.getLeft().setVisibility(View.VISIBLE);
					setTextView(tagItemHolder.getNameLeft(), tagLeft.getTag());
					// Tapping a keyword opens search with the text currently shown in the cell.
					// For the left cell only the name text listens, while the center and right
					// cells listen on their whole container.
					tagItemHolder.getNameLeft().setOnClickListener(
							new OnClickListener() {
								public void onClick(View v) {
									JumpUtils.toSearchResultActivity(
											(Activity) context, tagItemHolder
													.getNameLeft().getText()
													.toString());
								}
							});
					if (tagLeft.isEditable()) {
						tagItemHolder.getIconRemoveLeft().setVisibility(
								View.VISIBLE);
						setOnClickListener(tagItemHolder.getIconRemoveLeft(),
								new OnClickListener() {
									public void onClick(View v) {
										removeTagFocus(tagLeft, childPosition
												* CULUMNS);
									}
								});
					} else {
						tagItemHolder.getIconRemoveLeft().setVisibility(
								View.INVISIBLE);
					}
				}
			} else {
				tagItemHolder.getLeft().setVisibility(View.INVISIBLE);
			}
			if (childPosition * CULUMNS + 1 < focusTags.size()) {
				tagItemHolder.getCenter().setVisibility(View.VISIBLE);
				final FocusTag tagCenter = focusTags
				// 中间
						.get(childPosition * CULUMNS + 1);
				setTextView(tagItemHolder.getNameCenter(), tagCenter.getTag());
				tagItemHolder.getCenter().setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								JumpUtils.toSearchResultActivity(
										(Activity) context, tagItemHolder
												.getNameCenter().getText()
												.toString());
							}
						});
				if (tagCenter.isEditable()) {
					tagItemHolder.getIconRemoveCenter().setVisibility(
							View.VISIBLE);
					setOnClickListener(tagItemHolder.getIconRemoveCenter(),
							new OnClickListener() {
								public void onClick(View v) {
									removeTagFocus(tagCenter, childPosition
											* CULUMNS + 1);
								}
							});
				} else {
					tagItemHolder.getIconRemoveCenter().setVisibility(
							View.INVISIBLE);
				}
			} else {
				tagItemHolder.getCenter().setVisibility(View.INVISIBLE);
			}
			if (childPosition * CULUMNS + 2 < focusTags.size()) {
				tagItemHolder.getRight().setVisibility(View.VISIBLE);
				final FocusTag tagRight = focusTags
				// 右边
						.get(childPosition * CULUMNS + 2);
				setTextView(tagItemHolder.getNameRight(), tagRight.getTag());
				tagItemHolder.getRight().setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								JumpUtils.toSearchResultActivity(
										(Activity) context, tagItemHolder
												.getNameRight().getText()
												.toString());
							}
						});
				if (tagRight.isEditable()) {
					tagItemHolder.getIconRemoveRight().setVisibility(
							View.VISIBLE);
					setOnClickListener(tagItemHolder.getIconRemoveRight(),
							new OnClickListener() {
								public void onClick(View v) {
									removeTagFocus(tagRight, childPosition
											* CULUMNS + 2);
								}
							});
				} else {
					tagItemHolder.getIconRemoveRight().setVisibility(
							View.INVISIBLE);
				}
			} else {
				tagItemHolder.getRight().setVisibility(View.INVISIBLE);
			}
			return tagItemHolder.getView();
		}
	}

	/**
	 * These helpers do nothing when the target view is null, for instance when a holder could not
	 * inflate because context was null.
	 */
	protected void setOnClickListener(View v, OnClickListener l) {
		if (v != null)
			v.setOnClickListener(l);
	}

	/**
	 * Null or empty text is skipped, so a recycled view keeps whatever text it showed before.
	 */
	protected void setTextView(TextView t, String s) {
		if (t != null && !TextUtils.isEmpty(s))
			t.setText(s);
	}

	/**
	 * An empty URL shows the default thumbnail directly; otherwise the cached loader is also given
	 * that same default drawable.
	 */
	protected void setImageView(ImageView img, String url) {
		if (img != null) {
			if (!TextUtils.isEmpty(url))
				LoadImageHelper.loadFlagImageWithinCache(context, url, img,
						R.drawable.thumbnails_default);
			else
				img.setImageResource(R.drawable.thumbnails_default);
		}
	}

	/**
	 * Children are never selectable; all interaction goes through the per-cell click listeners set
	 * in getChildView.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Reports header edit-mode toggles. In every call shown, one of the two arguments is null,
	 * which identifies the group.
	 */
	public interface OnFocusItemEditedCallBack {
		void onEditStart(List<PersonalFocusItem> focusTeams,
				List<FocusTag> focusTags);

		void onEditFinish(List<PersonalFocusItem> focusTeams,
				List<FocusTag> focusTags);
	}

	/**
	 * Reuses the holder stored in the recycled view's tag, or else creates one. Calling getView
	 * here inflates the layout and stores the holder as its tag, so the next recycle finds it.
	 */
	private GroupItemHolder getGroupItemHolder(View convertView) {
		GroupItemHolder itemHolder = null;
		if (convertView == null) {
			itemHolder = new GroupItemHolder();
			View newView = itemHolder.getView();
			if (newView != null) {
				newView.setTag(itemHolder);
			}
		} else {
			itemHolder = (GroupItemHolder) convertView.getTag();
		}
		return itemHolder;
	}

	/**
	 * The adapter declares no separate child view types, so a recycled view may come from a
	 * keyword row. When the tag is not a team holder, this recurses once with null to build a
	 * fresh one.
	 */
	protected ChildTeamItemHolder getChildTeamHolder(View contentView) {
		ChildTeamItemHolder childTeamHolder = null;
		if (contentView == null) {
			childTeamHolder = new ChildTeamItemHolder();
			View v = childTeamHolder.getView();
			if (v != null) {
				v.setTag(childTeamHolder);
			}
		} else {
			if (contentView.getTag() instanceof ChildTeamItemHolder) {
				childTeamHolder = (ChildTeamItemHolder) contentView.getTag();
			} else {
				return getChildTeamHolder(null);
			}
		}
		return childTeamHolder;
	}

	/**
	 * Applies the same reuse rule as getChildTeamHolder, here for keyword rows.
	 */
	private ChildTagItemHolder getItemTagHolder(View contentView) {
		if (contentView == null) {
			ChildTagItemHolder itemTagHolder = new ChildTagItemHolder();
			View v = itemTagHolder.getView();
			if (v != null) {
				v.setTag(itemTagHolder);
			}
			return itemTagHolder;
		} else {
			if (contentView.getTag() instanceof ChildTagItemHolder) {
				return (ChildTagItemHolder) contentView.getTag();
			} else {
				return getItemTagHolder(null);
			}
		}
	}

	/**
	 * getView inflates once and finds both text views at the same moment, so the getters return
	 * null until getView has run with a non-null context.
	 */
	class GroupItemHolder implements ItemHolder {
		private View view;
		private TextView groupName;
		private TextView editState;

		public View getView() {
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.focus_group_layout, null);
				groupName = (TextView) view.findViewById(R.id.focus_group_name);
				editState = (TextView) view.findViewById(R.id.focus_group_edit);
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

	/**
	 * Cell views are found on first access and cached. Each getter returns null while the layout
	 * is not inflated, and the callers null-check some of them.
	 */
	class ChildTeamItemHolder implements ItemHolder {
		private View view;
		private View left;
		private View center;
		private View right;
		private ImageView iconRemoveLeft;
		private ImageView iconRemoveCenter;
		private ImageView iconRemoveRight;

		private ImageView teamHeaderLeft;
		private ImageView teamHeaderCenter;
		private ImageView teamHeaderRight;
		private TextView nameLeft;
		private TextView nameCenter;
		private TextView nameRight;

		public View getView() {
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.focus_team_item, null);
			}
			return view;
		}

		public ImageView getIconRemoveLeft() {
			if (iconRemoveLeft == null && view != null) {
				iconRemoveLeft = (ImageView) view
						.findViewById(R.id.hot_team_icon_delete_left);
			}
			return iconRemoveLeft;
		}

		public ImageView getIconRemoveCenter() {
			if (iconRemoveCenter == null && view != null) {
				iconRemoveCenter = (ImageView) view
						.findViewById(R.id.hot_team_icon_delete_center);
			}
			return iconRemoveCenter;
		}

		public ImageView getIconRemoveRight() {
			if (iconRemoveRight == null && view != null) {
				iconRemoveRight = (ImageView) view
						.findViewById(R.id.hot_team_icon_delete_right);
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
				teamHeaderLeft = (ImageView) view
						.findViewById(R.id.hot_team_img_left);
			}
			return teamHeaderLeft;
		}

		public ImageView getTeamHeaderCenter() {
			if (teamHeaderCenter == null && view != null) {
				teamHeaderCenter = (ImageView) view
						.findViewById(R.id.hot_team_img_center);
			}
			return teamHeaderCenter;
		}

		public ImageView getTeamHeaderRight() {
			if (teamHeaderRight == null && view != null) {
				teamHeaderRight = (ImageView) view
						.findViewById(R.id.hot_team_img_right);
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
				nameCenter = (TextView) view
						.findViewById(R.id.hot_team_text_center);
			}
			return nameCenter;
		}

		public TextView getNameRight() {
			if (nameRight == null && view != null) {
				nameRight = (TextView) view
						.findViewById(R.id.hot_team_text_right);
			}
			return nameRight;
		}
	}

	/**
	 * The keyword-row counterpart of ChildTeamItemHolder, with the same lazy lookups but no image
	 * headers.
	 */
	class ChildTagItemHolder implements ItemHolder {
		private View view;
		private View left;
		private View center;
		private View right;
		private ImageView iconRemoveLeft;
		private ImageView iconRemoveCenter;
		private ImageView iconRemoveRight;

		private TextView nameLeft;
		private TextView nameCenter;
		private TextView nameRight;

		public View getView() {
			if (view == null && context != null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.focus_tag_item, null);
			}
			return view;
		}

		public View getLeft() {
			if (left == null && view != null)
				left = view.findViewById(R.id.item_tag_left);
			return left;
		}

		public View getCenter() {
			if (center == null && view != null) {
				center = view.findViewById(R.id.item_tag_center);
			}
			return center;
		}

		public View getRight() {
			if (right == null && view != null)
				right = view.findViewById(R.id.item_tag_right);
			return right;
		}

		public ImageView getIconRemoveLeft() {
			if (iconRemoveLeft == null && view != null) {
				iconRemoveLeft = (ImageView) view
						.findViewById(R.id.item_image_delete_left);
			}
			return iconRemoveLeft;
		}

		public ImageView getIconRemoveCenter() {
			if (iconRemoveCenter == null && view != null) {
				iconRemoveCenter = (ImageView) view
						.findViewById(R.id.item_image_delete_center);
			}
			return iconRemoveCenter;
		}

		public ImageView getIconRemoveRight() {
			if (iconRemoveRight == null && view != null) {
				iconRemoveRight = (ImageView) view
						.findViewById(R.id.item_image_delete_right);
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
				nameCenter = (TextView) view
						.findViewById(R.id.item_tv_name_center);
			}
			return nameCenter;
		}

		public TextView getNameRight() {
			if (nameRight == null && view != null) {
				nameRight = (TextView) view
						.findViewById(R.id.item_tv_name_right);
			}
			return nameRight;
		}
	}

	/**
	 * getView returns the lazily inflated root, or null when the adapter has no context.
	 */
	interface ItemHolder {
		View getView();
	}

	/**
	 * context is stored before the setters run; the setters also derive the group flags from each
	 * list's size.
	 */
	public PersonalCenterFocusAdapter(List<PersonalFocusItem> focusTeams,
			List<FocusTag> focusTags, Context context) {
		this.context = context;
		setFocusTags(focusTags);
		setFocusTeams(focusTeams);
	}

	/**
	 * GROUPTEAM becomes 1 only for a non-empty list. The adapter keeps this reference, so later
	 * removals also change the caller's list.
	 */
	public void setFocusTeams(List<PersonalFocusItem> focusTeams) {
		this.focusTeams = focusTeams;
		if (focusTeams == null || focusTeams.size() == 0)
			GROUPTEAM = 0;
		else
			GROUPTEAM = 1;
	}

	public void setFocusTags(List<FocusTag> focusTags) {
		this.focusTags = focusTags;
		if (focusTags == null || focusTags.size() == 0)
			GROUPKEYWORD = 0;
		else
			GROUPKEYWORD = 1;
	}

	/**
	 * True while either list has items; it is checked after each removal to decide whether to fire
	 * the empty callback.
	 */
	private boolean hasFocusData() {
		return (focusTeams != null && focusTeams.size() > 0)
				|| (focusTags != null && focusTags.size() > 0);
	}

	private boolean hasFocusTeam() {
		return focusTeams != null && focusTeams.size() > 0;
	}

	private boolean hasFocusKeyword() {
		return focusTags != null && focusTags.size() > 0;
	}

	/**
	 * Copies icon, id (made a string by concatenation) and name into a Team for the team page. Any
	 * exception, including a ClassCastException when context is not an Activity, is printed and
	 * not rethrown.
	 */
	private void jumpToTeamTerminal(PersonalFocusItem iteamFocus) {
		Team team = null;
		try {
			team = new Team();
			team.setIcon(iteamFocus.getIcon());
			team.setId(iteamFocus.getId() + "");
			team.setName(iteamFocus.getName());
			JumpUtils.toTeamTerminalActivity((Activity) context, team);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OnFocusDataEmptyCallback getOnFocusDataEmptyCallback() {
		return onFocusDataEmptyCallback;
	}

	public void setOnFocusDataEmptyCallback(
			OnFocusDataEmptyCallback onFocusDataEmptyCallback) {
		this.onFocusDataEmptyCallback = onFocusDataEmptyCallback;
	}

	/**
	 * Fired after a successful removal leaves both lists empty.
	 */
	public interface OnFocusDataEmptyCallback {
		void onFocusDataEmpty();
	}

	/**
	 * Sends the team's name to the delete request, and the list changes only inside onPostSuccess.
	 */
	private synchronized void removeTeamFocus(PersonalFocusItem teamItemLeft,
			final int position) {
		final PersonalFocusItem iteamFocus = teamItemLeft;
		WelnoriaFocusHelper.postFocusDelete(iteamFocus.getName(),
				new OnPostFinishListener() {

					public void onPostSuccess(JsonObject jsonObject) {
						// Removes the item by equality, tells the helper by id, refreshes, then
						// sets FocusUpgradeFragment.isCenterFocusChanged and calls
						// HomeFragment.changeFocus.
						focusTeams.remove(iteamFocus);
						WelnoriaFocusHelper.onTeamDelete(iteamFocus.getId());
						notifyDataSetChanged();
						FocusUpgradeFragment.isCenterFocusChanged = true;
						HomeFragment.changeFocus();
						// When the last team goes, GROUPTEAM drops to 0 so getGroupCount shrinks,
						// and a second refresh applies that; group 0 then renders as the keyword
						// group.
						if (!hasFocusTeam()) {
							GROUPTEAM = 0;
							notifyDataSetChanged();
						}
						if (!hasFocusData() && onFocusDataEmptyCallback != null) {
							onFocusDataEmptyCallback.onFocusDataEmpty();
						}
					}
				});
	}

	private synchronized void removeTagFocus(final FocusTag tag,
			final int position) {
		// The keyword is wrapped as a one-element JSON array by string concatenation, so the tag
		// abc is sent as ["abc"], whereas team deletion sends the bare name.
		WelnoriaFocusHelper.postFocusDelete("[\"" + tag.getTag() + "\"]",
				new OnPostFinishListener() {
					public void onPostSuccess(JsonObject jsonObject) {
						// The helper is told before the list changes, the reverse of the team
						// path, and removal is by equality with the captured tag.
						WelnoriaFocusHelper.onKeywordFocusDelete(tag.getTag());
						PersonalCenterFocusAdapter.this.focusTags
								.remove(tag);
						PersonalCenterFocusAdapter.this.notifyDataSetChanged();
						FocusUpgradeFragment.isCenterFocusChanged = true;
						HomeFragment.changeFocus();
						// Collapses the same way as for teams: GROUPKEYWORD goes to 0 and the list
						// refreshes again before the empty check.
						if (!hasFocusKeyword()) {
							GROUPKEYWORD = 0;
							PersonalCenterFocusAdapter.this
									.notifyDataSetChanged();
						}
						if (!hasFocusData() && onFocusDataEmptyCallback != null) {
							onFocusDataEmptyCallback.onFocusDataEmpty();
						}
					}
				});
	}
}
