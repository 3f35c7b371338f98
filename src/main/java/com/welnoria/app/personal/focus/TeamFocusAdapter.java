/*
 * Lists teams in rows showing name, icon and a follower count with the "人关注" suffix. The action
 * mode decides the follow controls. Association mode hides them. Focus mode asks
 * WelnoriaFocusHelper whether the team id is followed and shows a followed label or an add button.
 * Tapping add posts a follow request, and on success the adapter saves the team locally,
 * increments its focus value, redraws, sets FocusUpgradeFragment.isFocusChangedTeam and reports
 * the event and experience toast. Rows are reused through a ViewHolder kept as the row's tag,
 * which inflates the layout and finds each child view lazily on first access.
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
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.model.update.Team;
import com.welnoria.app.orm.TeamFocus;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.utils.UmengEvent;
import com.welnoria.app.standpoint.focus.FocusMenuFragment;

import java.util.List;

/**
 * @description:热门球队adapter
 */
public class TeamFocusAdapter extends BaseAdapter {
    /**
     * May be null; getCount then returns 0, so getItem is not reached through the list.
     */
    private List<Team> Teams;
    private Context context;
    /**
     * Same mode constants as FocusMenuFragment.SELECT_ASSOCIATION and SELECT_FOCUS.
     */
    private int action;
    private String TAG = "TeamFocusAdapter";
    
    public TeamFocusAdapter(List<Team> Teams, Context context, int action) {
        this.Teams = Teams;
        this.context = context;
        this.action = action;
    }
    
    @Override
    public int getCount() {
        return (null == Teams) ? 0 : Teams.size();
    }
    
    @Override
    public Object getItem(int position) {
        return Teams.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The first getView call on a new holder inflates the row, so the holder and its view
            // are created together.
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Team item = (Team) getItem(position);
        if (item != null) {
            setTextView(holder.getName(), item.getName());
            
            loadImage(holder.getIcon(), item.getIcon());
            
            setTextView(holder.getFocusCount(), item.getFcount() + "人关注");
            if (action == FocusMenuFragment.SELECT_ASSOCIATION) {
                
                holder.getFocusState().setVisibility(View.GONE);
                holder.getFocusAdd().setVisibility(View.GONE);
            } else if (action == FocusMenuFragment.SELECT_FOCUS) {
                // The helper is queried with the id converted to a String.
                boolean flag = WelnoriaFocusHelper.isTeamFocus(item.getId() + "");
                if (flag == true) {
                    
                    holder.getFocusState().setVisibility(View.VISIBLE);
                    holder.getFocusAdd().setVisibility(View.GONE);
                } else {
                    holder.getFocusState().setVisibility(View.GONE);
                    holder.getFocusAdd().setVisibility(View.VISIBLE);
                    holder.getFocusAdd().setImageResource(R.drawable.btn_add_attention_on);
                }
                // A listener is attached only while the add button is shown; it captures this
                // bind's final item, so a tap follows the team currently shown in the row.
                if (holder.getFocusAdd().getVisibility() == View.VISIBLE) {
                    holder.getFocusAdd().setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The anonymous listener overrides only onPostSuccess, so the row
                            // changes only after a successful post.
                            WelnoriaFocusHelper.postFocusAdd(item.getName(), new WelnoriaFocusHelper.OnPostFinishListener() {
                                
                                @Override
                                public void onPostSuccess(JsonObject result) {
                                    // The team is saved before notifyDataSetChanged, and the
                                    // rebind calls isTeamFocus again for each row.
                                    WelnoriaFocusHelper.onTeamSave(item.getName(), item.getId() + "");
                                    item.setFocus(item.getFocus() + 1);
                                    TeamFocusAdapter.this.notifyDataSetChanged();
                                    FocusUpgradeFragment.isFocusChangedTeam = true;
                                    UmengEvent.onFocusAddEvent(context, item.getName());
                                    ExpUtil.onExpToast(result);
                                }
                            });
                        }
                    });
                }
                
            }
        }
        // Same view as convertView, since the holder stored in its tag owns it.
        return holder.getView();
        
    }
    
    private void seeDb() {
        List<TeamFocus> lsb = WelnoriaFocusHelper.getTeamList();
        for (TeamFocus teamFocus : lsb) {
            LogUtil.i(TAG, "teamFocus ::  " + teamFocus.toString());
        }
    }
    
    /**
     * 封装TextView
     */
    private void setTextView(TextView textView, String data) {
        // Null text is shown as an empty string, so a stale value from a reused row is
        // overwritten.
        if (null != textView) {
            if (null == data) {
                data = "";
            }
            textView.setText(data);
        }
    }
    
    /**
     * 加载图片
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        if (null != imageView) {
            // The default drawable is both the placeholder for the cached load and the image used
            // when the URL is null.
            if (null != imageUrl) {
                LoadImageHelper.loadFlagImageWithinCache(context, imageUrl, imageView, R.drawable.app_default);
            } else {
                imageView.setImageResource(R.drawable.app_default);
            }
        }
    }
    
    /**
     * @description 封装view
     */
    private class ViewHolder {
        /**
         * Each field is null until its getter first finds it, then cached for every later bind of
         * the row.
         */
        private View view;
        private ImageView focusAdd;
        private TextView name;
        private TextView focusCount;
        private TextView focusState;
        private ImageView icon;
        
        public View getView() {
            if (view == null) {
                
                // Inflated from the application context with no parent, so the item layout's root
                // layout parameters are not applied.
                view = LayoutInflater.from(MApplication.getInstance()).inflate(R.layout.personal_choose_hotteam_item_layout, null);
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
