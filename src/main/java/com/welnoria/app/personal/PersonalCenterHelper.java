/*
 * Runs the personal-center screen for a host Activity and Fragment. It binds the header views and
 * a two-page ViewPager, fetches the user's profile, and copies the result into static fields,
 * SharedPreferences, AccountHelper and the views. The constructor only builds dialogs, and
 * onCreateView(view) must run before any method that touches views. Profile fetches are guarded by
 * isProcess, so only one request is in flight at a time. Nickname and avatar edits go through
 * updateUserInfo, which triggers a silent refetch on success; a new avatar first passes through
 * the photo chooser in onActivityResult and an upload.
 */
package com.welnoria.app.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.ImageViewBitmapInfo;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.FocusUpgradeFragment;
import com.welnoria.app.HomeFragment;
import com.welnoria.app.PersonalCenterFocusExpandableFragment;
import com.welnoria.app.PersonalCenterGoldFragment;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.User;
import com.welnoria.app.personal.login.LoginActivity;
import com.welnoria.app.personal.setting.SettingActivity;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.BlurUtils;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.InitUtils;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaFocusHelper;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 个人中心
 *
 */
public class PersonalCenterHelper implements View.OnClickListener {

    /**
     * Static so the static hasNewMessage can also log with it.
     */
    private static String TAG = PersonalCenterHelper.class.getSimpleName();
    /**
     * Key of the boolean that setLoginTag writes and isLogin reads in the "others" preferences
     * file.
     */
    private final String KEY_PREFERENCE_LOGIN = "login";
    private static boolean isFirstLoginShowIndicator = false;
    public static boolean isLoginExchanged = false;
    /**
     * True when the profile's sign-up field equals 1; it picks the background of the gold page's
     * sign button.
     */
    public static boolean isSignUp = false;
    /**
     * Credit score from the last successful profile fetch. It is static, so it outlives this
     * helper, and it keeps its old value when the profile has no credit object.
     */
    public static int gold = 0;         // 积分
    /**
     * True while a profile request is in flight; getUserInfo returns early while it is set.
     */
    private boolean isProcess = false;

    /**
     * The request codes below route results in onActivityResult; any other code is handed to the
     * photo chooser.
     */
    private static final int REQUEST_CODE_LOGIN = 100;
    private static final int REQUEST_CODE_LOGOUT = 102;
    public static final int REQUEST_CODE_ADD_FOCUS = 103;

    /**
     * Host activity, used for dialogs, preferences, runOnUiThread, back navigation and starting
     * activities.
     */
    private Activity context;
    /**
     * Its child fragment manager backs the pager adapter.
     */
    private Fragment fragment;

    /**
     * One wait/progress dialog shared by fetch, update and upload; each callback dismisses or
     * cancels it.
     */
    private WaitDialog dialog;
    private CstDialog cstDialog;

    private UploadPhotoDialog uploadPhotoDialog;
    /**
     * The same instance launches the camera or album and later handles the result, so getFile()
     * returns the file chosen by that launch.
     */
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();

    private ImageView backButton;
    private ImageView settingButton;
    private ImageView blurView;
    private CircleImageView userImage;
    private TextView title;
    private ImageView indicatorImageView;
    private EditText nickInput;

    private View myAttitudeLayout;
    private View myCommentLayout;

    private TabPageIndicator indicator;
    private ViewPager pager;
    private PersonalCenterFragmentPagerAdapter pagerAdapter;

    /**
     * Parallel to clazzs: index 0 is the focus page, index 1 is the gold page. handleGetUserInfo
     * and onActivityResult rely on these positions.
     */
    private String[] titles = new String[]{"我的关注","我的积分"};
    private String[] clazzs = new String[]{PersonalCenterFocusExpandableFragment.class.getName(),PersonalCenterGoldFragment.class.getName()};

    private User userInfo;
    private View unreadIcon;        // 我的评论下 有新消息 标识

    /**
     * Builds only the dialogs; views are bound later in onCreateView.
     */
    public PersonalCenterHelper(Activity context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;

        dialog = new WaitDialog(context, true, true);
        // Not cancelable, so the user cannot dismiss it while a request is pending.
        dialog.setCancelable(false);

        cstDialog = new CstDialog(context);
        cstDialog.setTitle("修改昵称");
        cstDialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
        cstDialog.setCstDialogOnClickListener(cstDialogOnClickListener);
        addNickEt();
    }

    /**
     * Builds the single-line nickname field in code and appends it to the dialog's content layout.
     * The field persists across shows, and onClick clears it before each show.
     */
    private void addNickEt(){
        nickInput = new EditText(context);
        nickInput.setBackgroundResource(R.drawable.personal_nick_et_bg);

        nickInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        nickInput.setSingleLine(true);
        nickInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        nickInput.setLayoutParams(lp);

        // Dimension resources are float pixels, truncated to int here.
        int padding20 = (int) context.getResources().getDimension(R.dimen.margin20);
        int padding10 = (int) context.getResources().getDimension(R.dimen.margin10);
        int padding5 = (int) context.getResources().getDimension(R.dimen.margin5);

        nickInput.setPadding(padding5,padding5,padding5,padding5);

        LinearLayout layout = cstDialog.getContentView();
        layout.setPadding(padding10,0,padding10,padding20);
        layout.addView(nickInput);
    }

    /**
     * initView must run first because addListener and setViewDefaultStatus use the fields it sets.
     * The guest look shows until the first fetch, which runs with the dialog, completes.
     */
    public void onCreateView(View view){
        initView(view);
        addListener();
        setViewDefaultStatus();

        getUserInfo(true);
    }

    private void addListener(){
        title.setOnClickListener(this);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        userImage.setOnClickListener(this);
        myAttitudeLayout.setOnClickListener(this);
        myCommentLayout.setOnClickListener(this);

        // Tapping the overlay hides it and frees its bitmap. The cast assumes a BitmapDrawable,
        // which is what showIndicator sets.
        indicatorImageView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if(indicatorImageView != null){
                    BitmapDrawable bmpDraw = (BitmapDrawable) indicatorImageView.getDrawable();
                    Bitmap bmp = bmpDraw.getBitmap();
                    if(bmp != null && !bmp.isRecycled()){
                        // showIndicator decodes a fresh bitmap each time, so the shown one is
                        // recycled when the overlay is dismissed.
                        bmp.recycle();
                    }
                }
                indicatorImageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * commit() writes synchronously to the "others" preferences file.
     */
    private void setLoginTag(){
        SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(this.KEY_PREFERENCE_LOGIN, true);
        editor.commit();
    }

    /**
     * Reads the flag written by setLoginTag and defaults to false when it was never written.
     */
    private boolean isLogin(){
        SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
        return sp.getBoolean(this.KEY_PREFERENCE_LOGIN, false);
    }

    private void initView(View view){
        this.userImage = (CircleImageView) view.findViewById(R.id.personal_fragment_user_image);
        this.title = (TextView) view.findViewById(R.id.personal_fragment_title);
        this.backButton = (ImageView) view.findViewById(R.id.personal_fragment_back);
        this.settingButton = (ImageView) view.findViewById(R.id.personal_fragment_setting);
        this.myAttitudeLayout = view.findViewById(R.id.personal_myattitude_layout);
        this.myCommentLayout = view.findViewById(R.id.personal_mycomment_layout);
        this.blurView = (ImageView) view.findViewById(R.id.personal_fragment_blur);
        this.unreadIcon = view.findViewById(R.id.personal_mycomment_unread);
        // Stays hidden until checkPersonalCenterMessageIconVisible decides otherwise.
        this.unreadIcon.setVisibility(View.INVISIBLE);

        this.indicatorImageView = (ImageView) view.findViewById(R.id.personal_indicator_imageview);

        uploadPhotoDialog = new UploadPhotoDialog(context, "选择头像", onItemClick);

        indicator = (TabPageIndicator) view.findViewById(R.id.personal_center_fragment_indicator);
        pager = (ViewPager) view.findViewById(R.id.personal_center_fragment_vp);
        // Page positions follow the titles and clazzs arrays.
        pagerAdapter = new PersonalCenterFragmentPagerAdapter(fragment.getChildFragmentManager(), context,null,
                titles,clazzs,null);

        pager.setAdapter(pagerAdapter);

        indicator.setDeviceWeight(true);
        // Opens on page 0, the focus page.
        indicator.setViewPager(pager, 0);
    }

    /**
     * Guest look: placeholder title, gray blur and default avatar. It is also applied after a
     * logout result.
     */
    private void setViewDefaultStatus(){
        this.title.setText("未登录");
        this.blurView.setImageResource(R.color.dark_gray);
        this.userImage.setImageResource(R.drawable.head);
    }

    /**请求MyInfo接口获取用户信息*/
    public void getUserInfo(final boolean showDialog){
        // Drops overlapping calls. For example, an onResume refresh that arrives while the initial
        // fetch is pending is ignored, along with its showDialog flag.
        if(isProcess){
            return;
        }
        isProcess = true;
        // Silent refreshes pass false and get neither the dialog nor the failure toast.
        if(showDialog){
            dialog.show(false,"请稍候");
        }
        // Sends the token and device id as query parameters. noCache forces a network hit, and
        // Gson parses the body into DataWrapper<User> through the TypeToken.
        Ion.with(context).load("https://api.sports-app.example/user/api/user/myInfo")
                .addQuery("token", AccountHelper.getLoginToken()).addQuery("udid", DevUtil.getDeviceId(context)).noCache()
                .as(new TypeToken<com.welnoria.app.model.DataWrapper<User>>() {
                }).setCallback(new FutureCallback<com.welnoria.app.model.DataWrapper<User>>() {
            @Override
            public void onCompleted(Exception e, com.welnoria.app.model.DataWrapper<User> result) {
                // Reset first so the next call can proceed whatever the outcome of this one.
                isProcess = false;
                if(e != null || result == null){
                    if(e != null){
                        e.printStackTrace();
                    }
                    // Dismissed even when it was never shown for this call.
                    dialog.dismiss();
                    if(showDialog){
                        ToastUtils.showWarningToast(context, "获取用户信息失败");
                    }
                }else{
                    LogUtil.i(TAG, result.toString());
                    // e is always null on this branch.
                    handleGetUserInfo(e, result);
                }
            }
        });
    }

    /**
     * userInfo is replaced with the response data before the code is checked. Only code 0 with
     * non-null data updates state and views; otherwise the method only dismisses the dialog.
     */
    private void handleGetUserInfo(Exception e, com.welnoria.app.model.DataWrapper<User> result){
        dialog.dismiss();
        if(result != null){
            userInfo = result.getData();
            int code = result.getCode();
            if(code == 0 && userInfo != null){
                // Copies the user's follows into the local focus table.
                InitUtils.syncUserFocusToTable(userInfo);

                if(userInfo.getCredit() != null){
                    gold = userInfo.getCredit().getCreditScore();
                    isSignUp = (userInfo.getIsSignUp() == 1);
                    // Position 1 is the gold page. Its sign button is restyled only once that page
                    // has created its view, i.e. when getSignCount() is non-null.
                    if(pagerAdapter.getItem(1) != null){
                        PersonalCenterGoldFragment goldFragment = (PersonalCenterGoldFragment)pagerAdapter.getItem(1);
                        if(goldFragment.getSignCount() != null){
                            if(isSignUp){
                                goldFragment.getSignCount().setBackgroundResource(R.drawable.btn_registration_off);
                            }else {
                                goldFragment.getSignCount().setBackgroundResource(R.drawable.btn_register);
                            }
                        }
                    }
                }

                // Shares the avatar URL and nickname with other screens through Constant and
                // AccountHelper.
                Constant.userImage = userInfo.getHead();
                AccountHelper.putString(Constant.kNickname, userInfo.getNickname());
                AccountHelper.putString(Constant.kUserHead, userInfo.getHead());

                int unreadMessage = userInfo.getUnread();
                // Stored under "unread_message" so the static hasNewMessage can read it without a
                // network call.
                SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("unread_message", unreadMessage);
                editor.commit();

                updateViewWithUserInfo();

                // Sets HomeFragment's flag from the count, then refreshes both the home icon and
                // this screen's dot.
                if(unreadMessage > 0){
                    HomeFragment.hasUnReadMessage = true;
                }else{
                    HomeFragment.hasUnReadMessage = false;
                }
                HomeFragment.checkMessageIconVisible();
                checkPersonalCenterMessageIconVisible();
            }
        }
    }

    // 我的评论 显示 未读标识
    private void checkPersonalCenterMessageIconVisible(){
        // Any one of the three HomeFragment flags shows the dot. INVISIBLE keeps the dot's layout
        // space.
        if(HomeFragment.hasCommentMessage || HomeFragment.hasServerMessage || HomeFragment.hasUnReadMessage){
            unreadIcon.setVisibility(View.VISIBLE);
        }else{
            unreadIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A non-empty head URL is loaded and blurred; an empty one falls back to the default avatar.
     * The nickname shows only while logged in, and a null nickname shows as empty text.
     */
    private void updateViewWithUserInfo(){
        if(userInfo != null){
            String image = userInfo.getHead();
            if(TextUtils.isEmpty(image)){
                if(AccountHelper.isLogin()){
                    userImage.setImageResource(R.drawable.head);
                }else{
                    userImage.setImageResource(R.drawable.head);
                }

            }else{
                blurUserImage(image);
            }

            String userNick = userInfo.getNickname();
            if(AccountHelper.isLogin()){
                title.setText(userNick == null ? "" : userNick);
            }else{
                title.setText("未登录");
            }
        }
    }

    /**
     * An empty nickname shakes the field for 1000 ms and keeps the dialog open. A non-empty one
     * closes it and sends the nickname with a null head.
     */
    private CstDialog.CstDialogOnClickListener cstDialogOnClickListener = new CstDialog.CstDialogOnClickListener() {
        @Override
        public void onClickSure() {
            if(nickInput != null){
                String nick = nickInput.getText().toString();
                if(TextUtils.isEmpty(nick)){
                    YoYo.with(Techniques.Shake).duration(1000).playOn(nickInput);
                }else{
                    cstDialog.dismiss();
                    dialog.show("正在更新");
                    updateUserInfo(null,nick);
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
     * 更新用户信息
     * @param image
     * @param nick 二者提供一个即可
     */
    private void updateUserInfo(final String image, final String nick){
        Ion.with(context).load("https://api.sports-app.example/user/api/account/update")
                .noCache()
                .setBodyParameter("head",image)
                .setBodyParameter("nickname",nick)
                .setBodyParameter("token",AccountHelper.getLoginToken())
                .setBodyParameter("udid", DevUtil.getDeviceId(context))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        handleUpdateUserInfo(e, s);
                    }
                });
    }

    /**
     * Network error: toast. Otherwise parses JSON: code 0 triggers a silent refetch, other codes
     * toast the server's message, and parse errors toast. optInt returns 0 when "code" is absent,
     * so such a reply counts as success.
     */
    private void handleUpdateUserInfo(Exception e, String resultInfo){
        dialog.cancel();
        if(e != null){
            ToastUtils.showWarningToast(context,"更新失败");
        }else{
            try{
                JSONObject obj = new JSONObject(resultInfo);
                int code = obj.optInt("code");
                if(code == 0){
                    // Skipped if another fetch is already in flight, because getUserInfo checks
                    // isProcess.
                    getUserInfo(false);
                }else{
                    ToastUtils.showWarningToast(context, obj.optString("message"));
                }
            }catch(Exception ex){
                ex.printStackTrace();
                ToastUtils.showWarningToast(context, "更新失败");
            }
        }
    }

    /**
     * Loads the URL into the avatar with a placeholder. On success it records the URL in
     * Constant.userImage and blurs the decoded bitmap with radius 8.
     */
    private void blurUserImage(final String image){
        Builders.IV.F<?> f =  Ion.with(userImage)
                .placeholder(R.drawable.head);

        f.load(image).withBitmapInfo()
                .setCallback(new FutureCallback<ImageViewBitmapInfo>() {
                    @Override
                    public void onCompleted(Exception e, ImageViewBitmapInfo imageViewBitmapInfo) {
                        if(e == null){
                            Constant.userImage = image;
                            if(imageViewBitmapInfo != null && imageViewBitmapInfo.getBitmapInfo() != null){
                                final Bitmap bitmap = imageViewBitmapInfo.getBitmapInfo().bitmap;
                                if(bitmap != null){
                                    // The blur runs off the main thread; views are touched only
                                    // inside runOnUiThread.
                                    new Thread(){
                                        public void run(){
                                            final Bitmap blurBitmap = BlurUtils.fastBlur(context, bitmap, 8);
                                            // 在主线程更新UI
                                            context.runOnUiThread(new Runnable(){
                                                @Override
                                                public void run() {
                                                    if(blurBitmap != null){
                                                        blurView.setImageBitmap(blurBitmap);
                                                        // Puts the unblurred bitmap back on the avatar.
                                                        userImage.setImageBitmap(bitmap);   // back to original bitmap

                                                        new Color();
                                                        // argb(50,0,0,0) is black at 50/255, about 20%
                                                        // opacity, drawn over the blur to darken it.
                                                        blurView.setColorFilter(Color.argb(50, 0, 0, 0), PorterDuff.Mode.SRC_OVER);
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
     * 上传用户头像
     */
    private void uploadPhoto(File file) {
        // Does nothing for a null or missing file. Progress is reported 0..1 and scaled to 0..100,
        // so 0.37 shows as 37.
        if (file != null && file.exists()) {
            dialog.setMaxProgress(100);
            dialog.show(true, "正在上传");
            UploadManager uploadManager = new UploadManager();
            UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    dialog.setProgress((int) (percent*100));
                }
            }, null);
            // A null key leaves naming to the storage service; the upload needs
            // Constant.qiniuToken to be set beforehand.
            uploadManager.put(file, null, Constant.qiniuToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                    // Closes the progress view. The update below then reopens the dialog in its
                    // plain "updating" mode.
                    dialog.cancel();
                    if(responseInfo.isOK()){
                        // The public URL is the configured domain, a slash, and the key the
                        // service returned.
                        String image = Constant.qiniuDomain + "/" + response.optString("key");
                        blurUserImage(image);
                        dialog.show("正在更新");
                        updateUserInfo(image, null);
                    }else {
                        ToastUtils.showWarningToast(context, "上传失败");
                    }
                }
            }, opt);
        }
    }

    /**
     * Decodes a raw resource as RGB_565, 2 bytes per pixel instead of 4 for ARGB_8888, and may
     * return null. The finally block closes the stream even when decoding throws.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is,null,opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录成功后，GET请求我的信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // resultCode is not checked here; login is judged by AccountHelper.isLogin(). After a
        // login it fetches with the dialog and shows the overlay.
        if(requestCode == REQUEST_CODE_LOGIN){
            if(AccountHelper.isLogin()){
                getUserInfo(true);
                showIndicator();
            }
        }else if(requestCode == REQUEST_CODE_LOGOUT){
            // Only an OK result from settings counts as a logout: it clears the focus tables and
            // restores the guest look.
            if(resultCode == Activity.RESULT_OK){
                WelnoriaFocusHelper.clearFocusTables();
                setViewDefaultStatus();
            }
        }else if(requestCode == REQUEST_CODE_ADD_FOCUS){
            // 处理关注
            ((PersonalCenterFocusExpandableFragment)pagerAdapter.getItem(0)).onActivityResult(requestCode,resultCode,data);
        }else{
            LogUtil.i(TAG," Personal Center  Helper  onActivityResult  ..........  ");
            // Any unmatched code goes to the photo chooser. The callback ignores its arguments and
            // uploads the handler's own file.
            photoChooserHandler.handleActivityResult(context, data,requestCode, resultCode,new UploadPhotoUtils.OnPhotoChoose(){
                @Override
                public void onChoose(File file, String encodePhoto) {
                    uploadPhoto(photoChooserHandler.getFile());
                }
            }, true);
        }
    }

    /**
     * Decodes a new bitmap on each call; tapping the overlay recycles it.
     */
    private void showIndicator(){
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.personal_indicator2);
        indicatorImageView.setImageBitmap(bmp);
        indicatorImageView.setVisibility(View.VISIBLE);
        isFirstLoginShowIndicator = false;
    }

    /**
     * Bitwise | evaluates every flag, and any true flag triggers a silent refresh. The flags are
     * not reset here.
     */
    public void onStart(){
        if(FocusUpgradeFragment.isAccountChanged | FocusUpgradeFragment.isCenterFocusChanged
                | FocusUpgradeFragment.isFocusChangedKeyword | FocusUpgradeFragment.isFocusChangedOrder
                | FocusUpgradeFragment.isFocusChangedTeam){
            getUserInfo(false);
        }
    }

    public void onResume(){
        LogUtil.i(TAG, "*** personalFragment is onResume ***");
        // Refreshes silently on every resume. If onStart already started a fetch, this call is
        // dropped by isProcess.
        getUserInfo(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personal_fragment_back:
                this.context.onBackPressed();
                break;
            case R.id.personal_fragment_title:
                // Nickname editing is only for logged-in users, and the field is cleared before
                // the dialog opens.
                if(AccountHelper.isLogin()){
                    if(nickInput != null){
                        nickInput.setText("");
                    }
                    cstDialog.show();
                }
                break;
            case R.id.personal_fragment_setting:
                JumpUtils.startActivityForResult(context, SettingActivity.class, REQUEST_CODE_LOGOUT);
                break;
            case R.id.personal_fragment_user_image:
                // Logged-in users get the photo-source dialog, which is not reopened if already
                // showing. Guests go to login with REQUEST_CODE_LOGIN so onActivityResult
                // refetches afterwards.
                if(AccountHelper.isLogin()){
                    if(!uploadPhotoDialog.isShowing()){
                        uploadPhotoDialog.show();
                    }
                }else{
                    JumpUtils.startActivityForResult(context, LoginActivity.class, REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.personal_myattitude_layout:
                if(AccountHelper.isLogin()){
                    JumpUtils.toMyStandPointActivity(context);
                }else{
                    // Opened without a request code, so no result reaches this helper's
                    // onActivityResult for these.
                    JumpUtils.toLoginActivity(context);
                }
                break;
            case R.id.personal_mycomment_layout:
                if(AccountHelper.isLogin()){
                    JumpUtils.toMyCommentsActivity(context);
                }else{
                    JumpUtils.toLoginActivity(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both launch choices go through the shared handler, and their result comes back through
     * onActivityResult's default branch.
     */
    private UploadPhotoDialog.OnItemClick onItemClick = new UploadPhotoDialog.OnItemClick() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onClickTakePhoto() {
            photoChooserHandler.startActivity(context,UploadPhotoUtils.PhotoType.TAKE_PHOTO);
        }

        @Override
        public void onClickPickAlbum() {
            photoChooserHandler.startActivity(context,UploadPhotoUtils.PhotoType.PICK_ALBUM);
        }
    };

    /**判断是否有新消息*/
    public static boolean hasNewMessage(Context context){
        //首页判断是否有新消息
        SharedPreferences sp = context.getSharedPreferences("others", Context.MODE_PRIVATE);
        // Reads the count saved by handleGetUserInfo. Before any successful fetch it defaults to
        // 0, which gives false.
        int unreadMessage = sp.getInt("unread_message", 0);
        LogUtil.i(TAG,"unread info : " + unreadMessage);
        return unreadMessage > 0;
    }
}
