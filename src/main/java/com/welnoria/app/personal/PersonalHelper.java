/*
 * Runs the personal page. It binds the host layout's views, loads the user's profile from the
 * server, and shows the followed teams and leagues as a two-group drag-sort list. onCreateView
 * must run first, because it assigns every view field and the adapter, then wires listeners, shows
 * the logged-out state and starts the profile fetch. teamItems and leagueItems hold the follow
 * data, and selections is the flat row list handed to the adapter, rebuilt by generateSelections
 * after each change. Drag, drop and remove edit both kinds of list locally, and finishing an edit
 * posts that group's order before refetching. Avatar changes go from the photo dialog to an
 * external activity, come back through onActivityResult, then upload and update the profile. The
 * host must forward onActivityResult and onResume.
 */
package com.welnoria.app.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.ImageViewBitmapInfo;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.HotTeam;
import com.welnoria.app.model.PersonalFocusEmpty;
import com.welnoria.app.model.PersonalFocusGroup;
import com.welnoria.app.model.PersonalFocusItem;
import com.welnoria.app.model.UserInfo;
import com.welnoria.app.model.UserInfoWrapper;
import com.welnoria.app.personal.PersonalFocusAdapter.Selection;
import com.welnoria.app.personal.focus.ChooseLeagueActivity;
import com.welnoria.app.personal.login.LoginActivity;
import com.welnoria.app.personal.setting.SettingActivity;
import com.welnoria.app.util.BlurUtils;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.FocusUtils;
import com.welnoria.app.utils.InitUtils;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.utils.account.AccountUtils;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;
import com.welnoria.app.widget.dragsort.DragSortListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the header views and entries. Its state lives as long as the
 * host activity passed to the constructor.
 */
public class PersonalHelper implements View.OnClickListener{
    /**
     * Both codes are checked in onActivityResult. After login, the page refetches and shows the
     * indicator overlay. After a logout with RESULT_OK, the page clears the focus tables and
     * resets. Any other request code goes to the photo chooser.
     */
    private static final int REQUEST_CODE_LOGIN = 100;
    private static final int REQUEST_CODE_LOGOUT = 102;
    private Activity context;
    /**
     * Guard so only one profile request runs at a time. getUserInfo sets it, and the response
     * callback clears it before handling. A call made while a request is in flight is dropped, not
     * queued.
     */
    private boolean isProcess = false;
    private CircleImageView userImage;
    private TextView title;
    private ImageView backButton;
    private ImageView settingButton;
    private ImageView blurView;
    private DragSortListView listView;
    private PersonalFocusAdapter adapter;
    private View unreadIcon;
    private WaitDialog dialog;
    private UserInfo userInfo;
    private UploadPhotoDialog uploadPhotoDialog;
    /**
     * Source lists for the two groups, in display order. Drop and remove pick between them by each
     * item's focus type.
     */
    private List<PersonalFocusItem> teamItems = new ArrayList<>();
    private List<PersonalFocusItem> leagueItems = new ArrayList<>();
    /**
     * The same list object is given to the adapter in initView, so it is always refilled in place
     * with clear and addAll, never reassigned.
     */
    private List<Selection> selections = new ArrayList<>();
    private ImageView indicatorImageView;
    /**
     * Created once so the same handler that starts the camera or album can be asked for the chosen
     * file in onActivityResult.
     */
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();

    /**
     * Key in the "others" preference file, written by setLoginTag and read by isLogin.
     */
    final private String KEY_PREFERENCE_LOGIN = "login";
    private View myAttitudeLayout;
    private View myCommentLayout;
    private TextView chooseMatch;
    private TextView chooseTeam;
    private CstDialog cstDialog;
    private EditText nickInput;

    /**
     * Builds both dialogs once for reuse. The wait dialog is made non-cancelable so the user
     * cannot dismiss it while a request it covers is running.
     */
    public PersonalHelper(Activity context){
        this.context = context;
        dialog = new WaitDialog(context,true,true);
        dialog.setCancelable(false);
        cstDialog = new CstDialog(context);
        cstDialog.setTitle("修改昵称");
        cstDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        cstDialog.setCstDialogOnClickListener(cstDialogOnClickListener);

        addNickEt();
    }

    /**
     * Builds the nickname input in code and appends it to the nickname dialog's content layout.
     * getDimension returns pixels as a float, and the casts truncate them to whole pixels.
     */
    private void addNickEt(){
        nickInput = new EditText(context);
        nickInput.setBackgroundResource(R.drawable.personal_nick_et_bg);
        nickInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        nickInput.setSingleLine(true);
        nickInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nickInput.setLayoutParams(lp);

        int padding20 = (int) context.getResources().getDimension(R.dimen.margin20);
        int padding10 = (int) context.getResources().getDimension(R.dimen.margin10);
        int padding5 = (int) context.getResources().getDimension(R.dimen.margin5);

        nickInput.setPadding(padding5,padding5,padding5,padding5);
        LinearLayout layout = cstDialog.getContentView();
        layout.setPadding(padding10,0,padding10,padding20);
        layout.addView(nickInput);
    }

    /**
     * initView must run before addListener and setViewDefaultStatus, since both dereference the
     * fields it assigns. The default state shows until the first profile response arrives.
     */
    public void onCreateView(View view){
        initView(view);
        addListener();
        setViewDefaultStatus();
        getUserInfo(true);
    }

    public void onStart(){

    }

    private void addListener(){
        title.setOnClickListener(this);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        userImage.setOnClickListener(this);
        myAttitudeLayout.setOnClickListener(this);
        myCommentLayout.setOnClickListener(this);
        chooseMatch.setOnClickListener(this);
        chooseTeam.setOnClickListener(this);

        // Only child rows navigate. Group headers and empty placeholders fall through the outer
        // switch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int viewType = adapter.getItemViewType(position);
                switch (viewType){
                    // child item row
                    case Selection.VIEW_TYPE_CHILD:
                        Object o = adapter.getItem(position);
                        if (o != null && o instanceof PersonalFocusItem){
                            PersonalFocusItem item = (PersonalFocusItem) o;
                            PersonalFocusItem.FocusType type = item.getFocusType();
                            switch (type) {
                                // The team page takes a HotTeam, so one is assembled from the
                                // row's name, id and icon.
                                case TEAM:
                                    HotTeam hotTeam = new HotTeam();
                                    hotTeam.setName(item.getName());
                                    hotTeam.setId(item.getId());
                                    hotTeam.setIcon(item.getIcon());
                                    JumpUtils.toTeamTerminalActivity(context,hotTeam);
                                    break;
                                case LEAGUE:
                                    JumpUtils.toLeagueActivity(context, item.getName(),item.getId());
                                    break;
                            }
                        }
                        break;
                }
            }
        });

        listView.setDragSortListener(new DragSortListView.DragSortListener() {
            @Override
            public void drag(int from, int to) {

            }

            @Override
            public void drop(int from, int to) {
                // A drop whose target position is a group header is ignored. Dropping a row onto
                // the other group's row is ignored by the type check below, so rows never move
                // between groups.
                if (adapter.isGroupPosition(to)) {
                    return;
                }
                Object fromObj = adapter.getItem(from);
                Object toObj = adapter.getItem(to);
                if (fromObj instanceof PersonalFocusItem && toObj instanceof PersonalFocusItem) {
                    PersonalFocusItem fromItem = (PersonalFocusItem) fromObj;
                    PersonalFocusItem toItem = (PersonalFocusItem) toObj;
                    if (fromItem.getFocusType() == toItem.getFocusType()) {
                        List<PersonalFocusItem> temp;
                        PersonalFocusItem.FocusType type = fromItem.getFocusType();
                        if (PersonalFocusItem.FocusType.TEAM == type) {
                            temp = teamItems;
                        } else {
                            temp = leagueItems;
                        }
                        // The order is changed twice so both lists stay in step. Indexes inside
                        // the source list come from indexOf, and the selection indexes are the
                        // adapter positions. Example: with the team header at 0 and teams A, B, C
                        // at 1 to 3, dropping 1 onto 3 passes 0 and 2 for teamItems, and 1 and 3
                        // for selections.
                        int fromPosition = temp.indexOf(fromItem);
                        int toPosition = temp.indexOf(toItem);
                        PersonalFocusAdapter.swapItem(fromPosition, toPosition, temp);

                        LogUtil.e("jdoe", "after swap--");

                        PersonalFocusAdapter.swapItem(from, to, selections);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void remove(int which) {
                // Removes the row locally from both its source list and selections at the same
                // index. Nothing is sent until the group's edit finishes.
                Object obj = adapter.getItem(which);
                if (obj != null) {
                    PersonalFocusItem item = (PersonalFocusItem) obj;
                    List<PersonalFocusItem> temp;
                    PersonalFocusItem.FocusType type = item.getFocusType();
                    if (PersonalFocusItem.FocusType.TEAM == type) {
                        temp = teamItems;
                    } else {
                        temp = leagueItems;
                    }
                    temp.remove(item);
                    selections.remove(which);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // When editing ends, the group's current list, after any drops and removes, is posted as
        // its new order.
        adapter.setOnEditFinishListener(new PersonalFocusAdapter.OnEditFinishListener() {
            @Override
            public void onFinish(int position, PersonalFocusGroup group) {
                postFocusSortAndDelete(group);
            }
        });

        // Recycles the bitmap that showIndicator decoded and hides the overlay. showIndicator
        // decodes a fresh bitmap each time, so a later show does not reuse the recycled one.
        indicatorImageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (indicatorImageView != null){
                    Bitmap bitmap = ((BitmapDrawable) indicatorImageView.getDrawable()).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        Log.i(TAG," ****************  recycle  ********************  ");
                    }
                }
                indicatorImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * commit writes synchronously, so isLogin sees the flag right after this returns.
     */
    private void setLoginTag(){
        SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_PREFERENCE_LOGIN,true);
        editor.commit();
    }

    private boolean isLogin(){
        SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_PREFERENCE_LOGIN,false);
    }

    /**
     * Maps the group to the list and numeric kind sent to the server: league is 1, team is 2. A
     * null group posts nothing.
     */
    private void postFocusSortAndDelete(PersonalFocusGroup group) {
        if (group != null) {
            PersonalFocusItem.FocusType type = group.getFocusType();
            List<PersonalFocusItem> sortItems = null;
            int state = 0;
            switch (type) {
                case LEAGUE:
                    //赛事
                    state = 1;
                    sortItems = leagueItems;
                    break;
                case TEAM:
                    //球队
                    state = 2;
                    sortItems = teamItems;
                    break;
            }

            postOperations(sortItems, state);
        }
    }

    /**
     * Collects ids in current list order and skips null entries. A null or empty list still posts
     * an empty id list. The wait dialog shown here is dismissed in postSort's callback.
     */
    private void postOperations(List<PersonalFocusItem> sortItems, int type) {
        List<String> sortList = new ArrayList<>();
        if (sortItems != null && sortItems.size() > 0) {
            for (PersonalFocusItem sortItem : sortItems) {
                if (sortItem != null) {
                    sortList.add(sortItem.getId());
                }
            }
        }

        dialog.show(false, "请稍候");
        postSort(sortList, type);
    }

    private void postSort(List<String> sortItems, int type) {
        FocusUtils.onFocusSort(sortItems, type, new FocusUtils.FocusSortListener() {
            @Override
            public void onResult(boolean isSuccess, JsonObject jsonObject) {
                // When the response body is null, code stays 0, so success then rests only on
                // isSuccess.
                int code = 0;
                String msg = "";
                if (jsonObject != null) {
                    LogUtil.d("jdoe", "onResult:" + jsonObject.toString());
                    code = jsonObject.get("code").getAsInt();
                }

                dialog.dismiss();

                if (isSuccess && code == 0) {
                    ToastUtils.show(context, "操作成功");
                } else {

                    // On failure, the server's "message" text is preferred. A missing or empty
                    // message falls back to the generic warning.
                    JsonElement element = jsonObject != null ? jsonObject.get("message") : null;
                    if (element != null) {
                        msg = element.getAsString();
                    }

                    if (msg != null && !TextUtils.isEmpty(msg)) {
                        ToastUtils.showWarningToast(context, msg);
                    } else {
                        ToastUtils.showWarningToast(context, "操作失败");
                    }

                }

                // Refetches without a dialog whatever the result, so the lists are replaced by
                // what the server returns.
                getUserInfo(false);
            }
        });
    }

    /**
     * The unread marker starts hidden until a profile response reports unread messages. The
     * adapter is built over the shared selections list.
     */
    private void initView(View view){
        userImage = (CircleImageView) view.findViewById(R.id.personal_fragment_user_image);
        title = (TextView) view.findViewById(R.id.personal_fragment_title);
        backButton = (ImageView) view.findViewById(R.id.personal_fragment_back);
        settingButton = (ImageView) view.findViewById(R.id.personal_fragment_setting);
        myAttitudeLayout = view.findViewById(R.id.personal_myattitude_layout);
        myCommentLayout = view.findViewById(R.id.personal_mycomment_layout);
        chooseMatch = (TextView) view.findViewById(R.id.personal_fragment_choose_match);
        chooseTeam = (TextView) view.findViewById(R.id.personal_fragment_choose_team);

        listView = (DragSortListView) view.findViewById(R.id.personal_fragment_listView);
        blurView = (ImageView) view.findViewById(R.id.personal_fragment_blur);
        unreadIcon = view.findViewById(R.id.personal_mycomment_unread);
        unreadIcon.setVisibility(View.INVISIBLE);
        indicatorImageView = (ImageView) view.findViewById(R.id.personal_indicator_imageview);

        uploadPhotoDialog = new UploadPhotoDialog(context,"选择头像",onItemClick);

        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        adapter = new PersonalFocusAdapter(listView,selections,context);
        listView.setAdapter(adapter);
    }

    /**
     * selections is cleared before generateSelections runs, so no prior header matches and both
     * groups come back with edit off. With both lists empty, the result is four rows: team header,
     * team placeholder, league header, league placeholder.
     */
    private void setViewDefaultStatus(){
        title.setText("未登录");
        blurView.setImageResource(R.color.dark_gray);
        teamItems.clear();
        leagueItems.clear();
        selections.clear();
        selections.addAll(generateSelections());
        adapter.notifyDataSetChanged();

        userImage.setImageResource(R.drawable.personal_login_default);
    }

    /**
     * Sends the login token and device id as query parameters. noCache forces a network fetch. The
     * casts are needed to reach the builder methods through Ion's generic builder types. The wait
     * dialog appears only when showDialog is true, but handleGetUserInfo dismisses it in every
     * case.
     */
    private void getUserInfo(boolean showDialog){
        if (isProcess){
            return;
        }
        isProcess = true;
        if (showDialog){
            dialog.show(false, "请稍候");
        }
        LogUtil.d("jdoe","udid is " + DevUtil.getDeviceId(context));
        ((Builders.Any.B)((Builders.Any.B)Ion.with(context)
                .load("http://api.sportsapp.example/api/get_userinfo.jsp"))
                .addQuery("token", AccountUtils.getLoginToken())
                .addQuery("udid",DevUtil.getDeviceId(context))
                .noCache())
                .as(UserInfoWrapper.class).setCallback(new FutureCallback<UserInfoWrapper>() {
            @Override
            public void onCompleted(Exception e, UserInfoWrapper wrapper) {
                isProcess = false;
                handleGetUserInfo(e,wrapper);
            }
        });
    }

    /**
     * Builds a header row, view type 0. Its edit flag is carried over from any existing header in
     * selections that equals the new group. If more than one matches, the last one wins.
     */
    private Selection generateGroupSelection(PersonalFocusItem.FocusType focusType) {
        Selection temp = new Selection();
        // group header row
        temp.viewType = 0;

        PersonalFocusGroup group = new PersonalFocusGroup();
        group.setFocusType(focusType);
        switch (focusType) {
            case TEAM:
                group.setTitle("我关注的球队");
                group.setImgRes(R.drawable.ic_focus_team);
                break;
            case LEAGUE:
                group.setTitle("我关注的赛事");
                group.setImgRes(R.drawable.ic_focus_league);
                break;
        }

        boolean edit = false;
        for (Selection s : selections) {
            if (group.equals(s.item)) {
                edit = ((PersonalFocusGroup) s.item).isEdit();
            }
        }
        group.setEdit(edit);
        temp.item = group;

        return temp;
    }

    /**
     * Rows come out in a fixed order: team header, team rows or placeholder, then league header,
     * league rows or placeholder. An empty group is forced non-editable with edit off. Example:
     * two teams and no leagues give five rows: header, two children, header, placeholder.
     */
    private List<Selection> generateSelections() {
        List<Selection> temp = new ArrayList<>();

        Selection teamGroup = generateGroupSelection(PersonalFocusItem.FocusType.TEAM);
        temp.add(teamGroup);
        if (teamItems.isEmpty()) {
            ((PersonalFocusGroup) teamGroup.item).setEditable(false);
            ((PersonalFocusGroup) teamGroup.item).setEdit(false);
            temp.add(generateEmptySelection(PersonalFocusItem.FocusType.TEAM));
        } else {
            ((PersonalFocusGroup) teamGroup.item).setEditable(true);
            // Children inherit the header's edit flag, so rows rebuilt during editing keep showing
            // edit mode.
            temp.addAll(generateChildSelections(((PersonalFocusGroup) teamGroup.item).isEdit(), PersonalFocusItem.FocusType.TEAM, teamItems));
        }

        Selection leagueGroup = generateGroupSelection(PersonalFocusItem.FocusType.LEAGUE);
        temp.add(leagueGroup);
        if (leagueItems.isEmpty()) {
            ((PersonalFocusGroup) leagueGroup.item).setEditable(false);
            ((PersonalFocusGroup) leagueGroup.item).setEdit(false);
            temp.add(generateEmptySelection(PersonalFocusItem.FocusType.LEAGUE));
        } else {
            ((PersonalFocusGroup) leagueGroup.item).setEditable(true);
            temp.addAll(generateChildSelections(((PersonalFocusGroup) leagueGroup.item).isEdit(), PersonalFocusItem.FocusType.LEAGUE, leagueItems));
        }

        return temp;
    }

    /**
     * Changes each item as well as wrapping it. The focus type set here is what the drop and
     * remove handlers read to find an item's source list.
     */
    private List<Selection> generateChildSelections(boolean edit,PersonalFocusItem.FocusType focusType, List<PersonalFocusItem> items) {
        List<Selection> temp = new ArrayList<>();

        for (PersonalFocusItem item : items) {
            item.setFocusType(focusType);
            item.setEdit(edit);
            Selection child = new Selection();
            // child item row
            child.viewType = 1;
            child.item = item;

            temp.add(child);
        }

        return temp;
    }

    /**
     * Placeholder row, view type 2, whose text tells the user which bottom button adds follows for
     * that group.
     */
    private Selection generateEmptySelection(PersonalFocusItem.FocusType focusType) {
        Selection temp = new Selection();
        // empty placeholder row
        temp.viewType = 2;

        PersonalFocusEmpty empty = new PersonalFocusEmpty();
        switch (focusType) {
            case TEAM:
                empty.setTitle("点击底部\"选择球队\"关注");
                break;
            case LEAGUE:
                empty.setTitle("点击底部\"选择赛事\"关注");
                break;
        }

        temp.item = empty;
        return temp;
    }

    /**
     * Only the wrapper is examined. A null wrapper, a non-zero code or a null user leaves the view
     * unchanged apart from the dismissed dialog.
     */
    private void handleGetUserInfo(Exception e, final UserInfoWrapper wrapper){
        dialog.dismiss();
        if (wrapper != null){
            userInfo = wrapper.getUserInfo();
            int code = wrapper.getCode();
            if (code == 0 && userInfo != null){
                // Caches the avatar and nickname for other screens and syncs the follows to the
                // local table before the list is rebuilt.
                InitUtils.syncUserFocusToTable(userInfo);

                Constant.userImage = userInfo.getHead();

                AccountUtils.putString(Constant.kNickname,userInfo.getNickname());
                AccountUtils.putString(Constant.kUserHead, userInfo.getHead());
                int unread = userInfo.getUnread();
                if (unread == 0){
                    unreadIcon.setVisibility(View.INVISIBLE);
                }else{
                    unreadIcon.setVisibility(View.VISIBLE);
                }

                // A list is replaced only when the server sends it, so a null field keeps the
                // previous contents.
                if (userInfo.getTeam() != null) {
                    teamItems.clear();
                    teamItems.addAll(userInfo.getTeam());
                }
                if (userInfo.getLeague() != null) {
                    leagueItems.clear();
                    leagueItems.addAll(userInfo.getLeague());
                }

                // The rows are generated before selections is cleared, so generateGroupSelection
                // still finds the old headers and keeps edit mode across a refetch. Reversing
                // these steps would turn editing off.
                List<Selection> temp = generateSelections();
                selections.clear();
                selections.addAll(temp);
                adapter.notifyDataSetChanged();

                // Stores the unread count for hasNewMessage.
                SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("unread_message",unread);
                editor.commit();
                updateViewWithUserInfo();
            }
        }
    }

    /**
     * Without an avatar URL, it shows one of two default images depending on login state.
     * Otherwise it loads and blurs the remote image. The nickname appears only when logged in, and
     * a null nickname shows as blank.
     */
    private void updateViewWithUserInfo(){
        if (userInfo != null) {
            String image = userInfo.getHead();
            if (TextUtils.isEmpty(image)){
                if (AccountUtils.isLogin()) {
                    userImage.setImageResource(R.drawable.default_user);
                }else{
                    userImage.setImageResource(R.drawable.personal_login_default);
                }
            }else{
                blurUserImage(image);
            }
            String userNick = userInfo.getNickname();
            if (AccountUtils.isLogin()) {
                title.setText(userNick == null ? "" : userNick);
            }else{
                title.setText("未登录");
            }
        }
    }

    private String TAG = "PersonalHelper";

    /**
     * Posts the profile change as form fields. Callers set one change and pass null for the other:
     * the photo upload passes a null nickname, and the nickname dialog passes a null head.
     */
    private void updateUserInfo(final String head,String nick){
        Ion.with(context).load("http://api.sportsapp.example/api/update.jsp")
                .noCache()
                .setBodyParameter("head",head)
                .setBodyParameter("nickname",nick)
                .setBodyParameter("token",AccountUtils.getLoginToken())
                .setBodyParameter("udid",DevUtil.getDeviceId(context))
                .asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String s) {
               handleUpdateUserInfo(e, s);
            }
        });
    }

    /**
     * org.json's optInt returns 0 when "code" is absent, so such a response counts as success and
     * triggers a refetch. An unparsable or null body lands in the catch and shows the generic
     * failure toast.
     */
    private void handleUpdateUserInfo(Exception e, String s){
        dialog.cancel();
        if (e != null){
            ToastUtils.showWarningToast(context,"更新失败");
        }else{
            try {
                JSONObject object = new JSONObject(s);
                int code = object.optInt("code");
                if (code == 0){
                    getUserInfo(false);
                }else{
                    ToastUtils.showWarningToast(context,object.optString("message"));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                ToastUtils.showWarningToast(context,"更新失败");
            }
        }
    }

    /**
     * Ion shows the default image while loading. On success, the URL is recorded as the current
     * avatar. Blurring runs on a new thread to keep it off the UI thread. Both views are then set
     * back on the UI thread, and only when a blurred bitmap was produced.
     */
    private void blurUserImage(final String image){
        ((Builders.IV.F)Ion.with(userImage).placeholder(R.drawable.default_user))
                .load(image)
                .withBitmapInfo().setCallback(new FutureCallback<ImageViewBitmapInfo>() {
                    @Override
                    public void onCompleted(Exception e, final ImageViewBitmapInfo imageViewBitmapInfo) {
                        if (e == null){
                            Constant.userImage = image;
                            if (imageViewBitmapInfo != null && imageViewBitmapInfo.getBitmapInfo() != null) {
                                final Bitmap bitmap = imageViewBitmapInfo.getBitmapInfo().bitmap;
                                if (bitmap != null) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            final Bitmap blurBitmap = BlurUtils.fastBlur(context, bitmap, 8);
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (blurBitmap != null) {
                                                        blurView.setImageBitmap(blurBitmap);
                                                        userImage.setImageBitmap(bitmap);
                                                    }
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * A null or missing file does nothing. Progress uses a 0 to 100 scale, so a percent of 0.42
     * shows as 42.
     */
    private void uploadPhoto(File file){
        if (file != null && file.exists()){
            dialog.setMaxProgress(100);
            dialog.show(true,"正在上传");
            UploadManager uploadManager = new UploadManager();
            UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    dialog.setProgress((int) (percent * 100));
                }
            },null);
            // The upload passes a null key and the shared upload token. On success, the image URL
            // is built from the configured domain, a slash and the key returned in the response.
            uploadManager.put(file,null, Constant.qiniuToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // The progress dialog is cancelled, then reshown without progress for the
                    // profile update. The new avatar is displayed locally before the server
                    // confirms it.
                    dialog.cancel();
                    if (info.isOK()) {
                        String image = Constant.qiniuDomain + "/" + response.optString("key");
                        blurUserImage(image);
                        dialog.show("正在更新");
                        updateUserInfo(image,null);
                    }else{
                        ToastUtils.showWarningToast(context,"上传失败");
                    }
                }
            }, options);
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving memory at the cost of
     * alpha. The stream is closed after decoding, and a failure to close is only logged.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * The login branch refetches only if the login actually succeeded. Request codes other than
     * login and logout go to the photo handler, which calls onChoose once a photo is ready. The
     * upload reads the file from the handler rather than the callback argument.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        if (requestCode == REQUEST_CODE_LOGIN){
            if (AccountUtils.isLogin()) {
                getUserInfo(true);
                showIndicator();
            }
        }else if(requestCode == REQUEST_CODE_LOGOUT){
            if (resultCode == Activity.RESULT_OK){
                FocusUtils.clearFocusTables();
                setViewDefaultStatus();
            }
        }else{
            photoChooserHandler.handleActivityResult(context,data, requestCode, resultCode, new UploadPhotoUtils.OnPhotoChoose() {
                @Override
                public void onChoose(File file,String fileName) {
                    uploadPhoto(photoChooserHandler.getFile());
                }
            },true);
        }
    }

    /**
     * Decodes a new bitmap on every call, because the overlay's click handler recycles the
     * previous one.
     */
    private void showIndicator(){
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.personal_indicator2);
        indicatorImageView.setImageBitmap(bmp);
        indicatorImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets to the default rows, then refetches without a dialog. If a fetch is already running,
     * for example the one from onCreateView, this call is dropped, and the running response fills
     * the view.
     */
    public void onResume() {
        setViewDefaultStatus();
        getUserInfo(false);
    }

    /**
     * Each branch handles one header view or entry. Entries that need an account send a logged-out
     * user to login instead.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_fragment_back){
            context.onBackPressed();

        }else if(id == R.id.personal_fragment_title){
            // The nickname dialog opens only for a logged-in user, with the previous text cleared.
            if (AccountUtils.isLogin()) {
                if (nickInput != null) {
                    nickInput.setText("");
                }
                cstDialog.show();
            }
        }else if(id == R.id.personal_fragment_setting){
            JumpUtils.startActivityForResult(context,SettingActivity.class,REQUEST_CODE_LOGOUT);

        }else if(id == R.id.personal_fragment_user_image){
            if (AccountUtils.isLogin()) {
                // Checked so a second tap does not show the photo dialog again while it is open.
                if (!uploadPhotoDialog.isShowing()) {
                    uploadPhotoDialog.show();
                }
            }else{
                JumpUtils.startActivityForResult(context, LoginActivity.class, REQUEST_CODE_LOGIN);
            }
        }else if(id == R.id.personal_myattitude_layout){
            if (AccountUtils.isLogin()) {
                JumpUtils.toMyStandPointActivity(context);
            }else{
                JumpUtils.toLoginActivity(context);
            }
        }
        else if(id == R.id.personal_mycomment_layout){
            if (AccountUtils.isLogin()) {
                JumpUtils.toMyCommentsActivity(context);
            }else{
                JumpUtils.toLoginActivity(context);
            }
        }else if(id == R.id.personal_fragment_choose_team){
            // The chooser reads its mode from the "key-int" extra: team here, league in the branch
            // below.
            Bundle bundle = new Bundle();
            bundle.putInt("key-int",ChooseLeagueActivity.TYPE_TEAM);
            JumpUtils.toActivity(context, ChooseLeagueActivity.class,bundle);

        }else if(id == R.id.personal_fragment_choose_match){
            Bundle bundle = new Bundle();
            bundle.putInt("key-int",ChooseLeagueActivity.TYPE_LEAGUE);
            JumpUtils.toActivity(context, ChooseLeagueActivity.class,bundle);
        }
    }

    /**
     * Both photo options start an external activity through the shared handler. The result returns
     * through onActivityResult's default branch.
     */
    private UploadPhotoDialog.OnItemClick onItemClick = new UploadPhotoDialog.OnItemClick() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onClickTakePhoto() {
            photoChooserHandler.startActivity(context, UploadPhotoUtils.PhotoType.TAKE_PHOTO);
        }

        @Override
        public void onClickPickAlbum() {
            photoChooserHandler.startActivity(context, UploadPhotoUtils.PhotoType.PICK_ALBUM);
        }
    };

    private CstDialog.CstDialogOnClickListener cstDialogOnClickListener = new CstDialog.CstDialogOnClickListener() {
        @Override
        public void onClickSure() {
            // An empty nickname shakes the input for 1000 ms and leaves the dialog open. Otherwise
            // the dialog closes and the new nickname is posted with a null head.
            if (nickInput != null) {
                String name = nickInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .playOn(nickInput);
                } else {
                    cstDialog.dismiss();
                    dialog.show("正在更新");
                    updateUserInfo(null,name);
                }

            }else{
                cstDialog.dismiss();
            }
        }

        @Override
        public void onClickCancel() {
            cstDialog.dismiss();
        }
    };

    /**
     * Reads the unread count saved by handleGetUserInfo and returns true only when it is above
     * zero. Before any profile arrives, the default of 0 gives false.
     */
    private boolean hasNewMessage(){
        SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
        int unread = sp.getInt("unread_message",0);
        return (unread > 0) ? true : false;
    }
}
