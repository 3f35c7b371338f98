/*
 * Provides the reply bar of a match screen: a text field with send, image, emoji and shake buttons
 * that posts a comment, optionally with an image or emoji. initBottomView must run after the
 * children are inflated and after setActivity, because it looks up child views, starts the emoji
 * download and registers receivers on the activity. setMatch must come before any touch on the
 * field or tap on shake, since those handlers read the match. A picked photo or emoji is kept in
 * photoEntities or emojiUrl and previewed in a floating view on rootView. onUpload turns that
 * state into an image upload and a comment post, and success clears it.
 */
package com.welnoria.app.match.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.WelnoriaFolderPreViewPhotoChooseActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.dynamic.ui.EmojiPackageFragmentPagerAdapter;
import com.welnoria.app.dynamic.ui.StandpointTerminalBottomEventListener;
import com.welnoria.app.match.MatchActivity;
import com.welnoria.app.model.Match;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.EmojiPackage;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.utils.AppUtils;
import com.welnoria.app.utils.DynamicHelper;
import com.welnoria.app.utils.ExpUtil;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaSupportHelper;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UmengEvent;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.widget.DisableScrollViewPager;
import com.welnoria.app.widget.EditLinearLayout;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;
import com.welnoria.app.widget.pageindicator.TabPageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, key and photo-dialog listener, so one onClick switch routes every button
 * by view id. The host calls setActivity, setMatch and initBottomView in that order, and calls
 * unRegisterEmojiReceiver when it is done with the view.
 */
public class MatchEditLayout extends LinearLayout implements UploadPhotoDialog.OnItemClick, View.OnClickListener,View.OnKeyListener{


    private String TAG = "MatchEditLayout";

    private Button send ;
    private ImageButton addIamge ;
    private ImageButton addEmoji ;
    private ImageButton shake;
    private EditText editText;
    private LinearLayout emojiLayout;

    private RelativeLayout layoutSend;
    private Fragment fragment ;
    /**
     * Broadcast actions sent from onEditTextFocus and onEditeTextFocusClear, so other screens can
     * react when the input gains or loses focus.
     */
    public static final String MATCH_EDIT_NO_FOCUS = "match_edit_no_focus";
    public static final String MATCH_EDIT_FOCUS = "match_edit_focus";

    /**
     * Passed unchanged into every DynamicHelper.uploadComment call. It stays null unless the host
     * calls setCommentId.
     */
    private String commentId;

    private UploadManager uploadManager;
    ShakeView.OnShakeCountChangedListener shakeCountChangedListener;


    private EditLinearLayout anchor ;
    private ViewGroup rootView;

    /**
     * Holds the photo to send. Every add in this class clears the list first, so it has at most
     * one entry and index 0 is the only photo read.
     */
    private final List<UploadPhotoUtils.PhotoEntity> photoEntities = new ArrayList<>();
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();

    /**
     * The show and hide actions are broadcast when the emoji panel opens or closes. The select
     * action is the one emojiBroadcastReceiver listens for.
     */
    public static final String MATCH_EMOJI_HIDE_ACTION = "match_emoji_hide_action";
    public static final String MATCH_EMOJI_SHOW_ACTION = "match_emoji_show_action";
    public static final String MATCH_EMOJI_SELECT_ACTION = "emoji_select_action";

    private EditLinearLayout editFocusListenerLayout;
    private LinearLayout layoutEdittext;


    public LinearLayout getLayoutEdittext() {
        return layoutEdittext;
    }

    public void setLayoutEdittext(LinearLayout layoutEdittext) {
        this.layoutEdittext = layoutEdittext;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public interface OnFocusChangedCallBack {
        void onFocusChanged(View view,boolean hasFocus);
    }

    public interface  OnEditContainerSizeChangedCallBack{
        void onEditContainerSizeChangd(int w,int h,int oldw ,int oldh);
    }

    public interface  OnKeyboardListener{
        void onKeyboardChange(boolean isOpenKeyboard);
    }

    public interface OnPostListener{
        void onSuccesss();
    }


    private OnPostListener postListener;
    private OnFocusChangedCallBack focusChangedCallBack;
    private OnEditContainerSizeChangedCallBack callBack;
    private OnKeyboardListener onKeyboardListener;
    /**
     * State for the keyboard detection in onLayout. initTop is the first window y seen, currentTop
     * is the last one, and keyboardShow is the last state reported.
     */
    private int initTop;
    private int currentTop;
    private boolean keyboardShow;

    public MatchEditLayout(Context context) {
        super(context);
        this.context = context ;
    }

    public MatchEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
    }

    public MatchEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context ;

    }

    private StandpointTerminalBottomEventListener eventListener;
    private Match match;
    private Context context;
    private Activity activity;
    /**
     * Needs the children named by these ids to exist already, and getActivity() to be non-null,
     * because the receiver registration at the end calls getActivity().registerReceiver. sid, mid
     * and fragment are stored before loadEmoji runs, since its callback later uses fragment to
     * build the pager.
     */
    public void initBottomView(Fragment fragment,ViewGroup rootView,final String sid,String mid) {
        this.sid = sid ;
        this.mid = mid ;
        this.fragment  = fragment ;
        this.rootView = rootView ;


        send = (Button) findViewById(R.id.send);
        addIamge = (ImageButton) findViewById(R.id.add_iamge);
        addEmoji = (ImageButton) findViewById(R.id.add_emoji);
        editText = (EditText) findViewById(R.id.reply_content);
        shake = (ImageButton) findViewById(R.id.shake);
        layoutEdittext = (LinearLayout) findViewById(R.id.layout_edittext);
        emojiLayout = (LinearLayout) findViewById(R.id.emoji_layout);

        uploadPhotoDialog  = new UploadPhotoDialog(context,"选择照片",this);
        // Looks up layout_edittext a second time. The result is the same view already assigned a
        // few lines above.
        layoutEdittext  = (LinearLayout) findViewById(R.id.layout_edittext);
        layoutSend = (RelativeLayout) findViewById(R.id.layout_send);

        editFocusListenerLayout = (EditLinearLayout) findViewById(R.id.anchor);
        loadEmoji();
        send.setOnClickListener(this);
        addIamge.setOnClickListener(this);
        addEmoji.setOnClickListener(this);
        // setOnKeyListener keeps only one listener, so the anonymous listener set further down
        // takes the place of this one on editText.
        editText.setOnKeyListener(this);

        layoutEdittext.setOnClickListener(this);
        editText.setOnClickListener(this);

        shake.setOnClickListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gain expands the input and hides the emoji panel. Focus loss collapses it.
                // Both paths run before the outside callback, so the callback sees the new layout.
                if (hasFocus ) {

                    onEditTextFocus();
                } else {

                    onEditeTextFocusClear();
                }
                if (focusChangedCallBack != null ) {
                    focusChangedCallBack.onFocusChanged(v,hasFocus);
                }

            }
        });
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A user who has not yet backed a team (favorer 0) gets the team picker without
                // the shake view. Returning true consumes the touch, so the field does not take
                // focus or open the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP && match.getFavorer() == 0) {
                    onSupportTeamChoose(false);
                    return true;
                }
                // MatchActivity is a hard cast here, so this layout only works hosted in that
                // activity once the user has picked a team.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((MatchActivity)getActivity()).hideHeadView();
                }

                return false;
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Sends on the key release of Enter. Returning false lets the field still handle
                // the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {

                  onUpload();
                }
                return false;
            }
        });

        // Moves focus from the field to its focusable container, so the field starts collapsed and
        // the keyboard does not pop up when the bar is first shown.
        editText.clearFocus();
        layoutEdittext.setFocusable(true);
        layoutEdittext.setFocusableInTouchMode(true);
        layoutEdittext.requestFocus();

        registerEmojiReceiver();
        registerChooseReceiver();
    }




    /**
     * Switches the input container between 60dp (expanded, text aligned to the top left) and 35dp
     * (collapsed, text centered vertically). For example, at density 3 this gives 180 px or 105
     * px.
     */
    private void onEditTextLayoutSizeChange(boolean change) {

        if (change) {

            final LinearLayout.LayoutParams params = (LayoutParams) layoutEdittext.getLayoutParams();
            params.height =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
                    .getDisplayMetrics());

            editText.setGravity(Gravity.TOP|Gravity.LEFT);
            layoutEdittext.setLayoutParams(params);

            layoutEdittext.invalidate();

        }else {

            final LinearLayout.LayoutParams params = (LayoutParams) layoutEdittext.getLayoutParams();
            params.height =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources()
                    .getDisplayMetrics());

            editText.setGravity(Gravity.CENTER_VERTICAL);
            layoutEdittext.setLayoutParams(params);

            layoutEdittext.invalidate();

        }
    }

    /**
     * Expanded state: send is shown, the emoji panel and shake are hidden, and the emoji-hide
     * broadcast goes out along with the focus broadcast.
     */
    public void onEditTextFocus() {

        send.setVisibility(View.VISIBLE);
        layoutSend.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.GONE);
        shake.setVisibility(View.GONE);
        onEditTextLayoutSizeChange(true);
        onEmojiHideAction();
        context.sendBroadcast(new Intent(MATCH_EDIT_FOCUS));
    }

    /**
     * Collapsed state. Focus is handed to layoutEdittext as in initBottomView, so the field really
     * loses it before send is hidden and shake comes back.
     */
    public void onEditeTextFocusClear() {
        editText.clearFocus();
        layoutEdittext.setFocusable(true);
        layoutEdittext.setFocusableInTouchMode(true);
        layoutEdittext.requestFocus();
        send.setVisibility(View.GONE);
        layoutSend.setVisibility(View.GONE);
        shake.setVisibility(View.VISIBLE);
        onEditTextLayoutSizeChange(false);

        context.sendBroadcast(new Intent(MATCH_EDIT_NO_FOCUS));
    }

    /**
     * Hides the panel and broadcasts the hide action, so listeners stay in step with the panel's
     * visibility.
     */
    public void onEmojiLayoutHide() {
        emojiLayout.setVisibility(View.GONE);
        onEmojiHideAction();
    }

    /**
     * Fetches the user's emoji packages with Ion as a typed DataListWrapper. An error is only
     * printed. A null or empty list leaves the pager unset, so the emoji panel stays empty.
     */
    private void loadEmoji() {
        Ion.with(context)
                .load("http://api.app.example/user/api/emoji/my")
                .as(new TypeToken<DataListWrapper<EmojiPackage>>() {
                })
                .setCallback(new FutureCallback<DataListWrapper<EmojiPackage>>() {
                    @Override
                    public void onCompleted(Exception e, DataListWrapper<EmojiPackage> emojiPackageDataListWrapper) {
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            if (emojiPackageDataListWrapper != null && emojiPackageDataListWrapper.getData() != null && !emojiPackageDataListWrapper.getData().isEmpty()) {

                                EmojiPackage emojiExtra = emojiPackageDataListWrapper.getData().get(0);
                                emojiExtra.getEmojis();

                                initEmojiFragmentViewPager(emojiPackageDataListWrapper.getData());

                            }
                        }
                    }

                });
    }

    /**
     * Drops the package at index 1 when there is more than one. For example, [A, B, C] becomes [A,
     * C]. Also, a single package is kept as is. The pager uses the fragment's child fragment
     * manager, so fragment must be set.
     */
    private void initEmojiFragmentViewPager(List<EmojiPackage> emojiPackage) {
        if (emojiPackage.size() > 1) {
            emojiPackage.remove(1);
        }
        DisableScrollViewPager vp = (DisableScrollViewPager) findViewById(R.id.emoji_package_viewpager);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.emoji_package_indicator);
        EmojiPackageFragmentPagerAdapter adapter = new EmojiPackageFragmentPagerAdapter(fragment.getChildFragmentManager(), context, emojiPackage, null);
        vp.setAdapter(adapter);
        indicator.setViewPager(vp);
    }


    private RelativeLayout floatView ;
    private ImageView imageViewFloat;

    private ImageButton imageButtonCancel;


    /**
     * Inflates the preview as a 100dp square, pinned to the bottom-right of rootView. It starts
     * 1dp from the right edge and the anchor's current height above the bottom. At density 2 that
     * is 200 px square with a 2 px right margin. Each call inflates a new view, so callers remove
     * the old one first.
     */
    private void onImageViewAdded(ViewGroup rootView) {

        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources()
                .getDisplayMetrics());
        int h = w;
        floatView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.standpoint_terminal_floaview,null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        this.anchor = (EditLinearLayout)findViewById(R.id.anchor);
        float scaleHeight = context.getResources().getDisplayMetrics().density ;
        lp.setMargins(0,0, (int)(1*scaleHeight), anchor.getHeight());

        rootView.addView(floatView,lp);
        imageViewFloat = (ImageView) floatView.findViewById(R.id.standpoint_terminal_imageview);
        imageButtonCancel = (ImageButton) floatView.findViewById(R.id.standpoint_terminal_cancel_ib);

        imageButtonCancel.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The cancel button drops both the photo and the emoji. onImageFloatReload then
                 // finds the list empty and only removes the preview.
                 photoEntities.clear();
                 emojiUrl = null;
                 onImageFloatReload();
             }
        });
        // keep the floating preview just above the input bar when its size changes
        anchor.setListener(new EditLinearLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // The margin is set in a post, so it reads the parent's measured height after the
                // current layout pass. The preview then sits 5 px above the whole input bar.
                floatView.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
                        rp.setMargins(0,0,0, ((View)anchor.getParent()).getMeasuredHeight() +5);
                        floatView.setLayoutParams(rp);
                    }
                });
            }
        });
    }

    /**
     * match.toString() is called right away, so a null match throws here.
     */
    public void setMatch(Match match) {
        LogUtil.i(TAG,"match " + match.toString());
        this.match = match;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ShakeView.OnShakeCountChangedListener getShakeCountChangedListener() {
        return shakeCountChangedListener;
    }

    public void setShakeCountChangedListener(ShakeView.OnShakeCountChangedListener shakeCountChangedListener) {
        this.shakeCountChangedListener = shakeCountChangedListener;
    }

    private void onImageFloatReload() {
        LogUtil.i(TAG,"onImageFloatReload");
        if (photoEntities.isEmpty()){
            removeFloatView();
        }else {
            removeFloatView();
            onImageViewAdded(rootView);
            LoadImageHelper.loadFlagImageWithinCache(context,"file://"+photoEntities.get(0).getFile().getAbsolutePath(),imageViewFloat,R.drawable.app_default);
        }
    }

    /**
     * floatView is never reset to null, so later calls try to remove it again.
     * ViewGroup.removeView ignores a view that is not its child.
     */
    private void removeFloatView() {
        if (floatView != null ) {
            rootView.removeView(floatView);
        }
    }


    /**
     * Resets the field to centered and full-width, then hides the IME using the decor view's
     * window token. If the text is empty, the field and send button are also hidden and the
     * container gets the centered background. context must be an Activity, because it is cast to
     * one.
     */
    public void onSoftInputHide(){

        editText.clearFocus();
        layoutEdittext.setFocusable(true);
        layoutEdittext.setFocusableInTouchMode(true);
        layoutEdittext.requestFocus();
        layoutEdittext.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
        lp.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(lp);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        if(editText.getText().length() == 0){

            send.setVisibility(View.GONE);
            layoutEdittext.setBackgroundResource(R.drawable.edit_bg_center);
            editText.setVisibility(View.GONE);
        }
        InputMethodManager im =  (InputMethodManager) context.getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(((Activity)context).getWindow()
                    .getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Uploads the GIF file as is, under the key time-in-ms plus file name. The progress handler
     * scales 0.0–1.0 to 0–100. The cancellation signal always returns false, so the upload cannot
     * be cancelled.
     */
    private void uploadGif() {
        if (!photoEntities.isEmpty()) {
            final File file = photoEntities.get(0).getFile();
            if (file.exists()) {
                UploadOptions uploadOptions = new UploadOptions(null,"image/gif",false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        waitDialog.setProgress((int) (percent*100));
                    }
                },new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
                // waitDialog is created before put, because the progress callback calls
                // waitDialog.setProgress.
                waitDialog = new WaitDialog(getActivity(),true,true);
                uploadManager = new UploadManager();
                waitDialog.show();
                uploadManager.put(file,System.currentTimeMillis()+file.getName(),Constant.qiniuToken,new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // Only the size is needed here. The file is decoded at width 600 to
                            // get w and h for the URL query, and the bitmap is freed right away. A
                            // failed decode reports failure even though the upload itself
                            // succeeded.
                            Bitmap bmp0 = BitmapUtils.compressWithWidth(file.getAbsolutePath(), 600);
                            if (bmp0 == null) {
                                waitDialog.dismiss();
                                ToastUtils.show(context,"发送失败");
                                return;
                            }
                            int w = bmp0.getWidth();
                            int h = bmp0.getHeight();
                            BitmapUtils.recycleBitmap(bmp0);
                            // The comment's image URL is domain/key?w=W&h=H. For example, key
                            // "1700000000000a.gif" with a 600x400 decode gives
                            // domain/1700000000000a.gif?w=600&h=400. The comment itself is posted
                            // with 100 by 100.
                            String url = Constant.qiniuDomain + "/" + response.optString("key") + "?w="+w+"&h="+h;
                            onTextUpload(sid,mid,commentId, editText.getText().toString(), url, 100, 100);
                            waitDialog.dismiss();
                        } else {
                            waitDialog.dismiss();
                            ToastUtils.show(context,"发送失败");
                        }
                    }
                },uploadOptions);

            }
        }
    }

    /**
     * The MIME type is jpeg unless the file name contains ".bmp". The bytes sent are the width-600
     * bitmap re-encoded with Bitmap.CompressFormat.JPEG, not the original file. If decoding fails,
     * nothing is uploaded and no message is shown.
     */
    private void uploadImage() {
        if (!photoEntities.isEmpty()) {
            final File file = photoEntities.get(0).getFile();
            if (file.exists()) {
                String mimeType = "image/jpeg";
                if (file.getName().contains(".bmp")) mimeType = "image/bmp";
                UploadOptions uploadOptions = new UploadOptions(null,mimeType,false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        waitDialog.setProgress((int) (percent*100));
                    }
                },new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                });
                final Bitmap bitmap  = BitmapUtils.compressWithWidth(file.getAbsolutePath(),600);
                if (bitmap != null) {
                    waitDialog = new WaitDialog(getActivity(),true,true);
                    uploadManager = new UploadManager();

                    waitDialog.show();
                    uploadManager.put(BitmapUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG),System.currentTimeMillis()+file.getName(),Constant.qiniuToken,new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // The size comes from the compressed bitmap, which matches the
                                // uploaded bytes. It is read before recycleBitmap frees that
                                // bitmap.
                                int w0 = bitmap.getWidth();
                                int h0 = bitmap.getHeight();
                                LogUtil.i(TAG,"bmpWidth " + w0 + "bmpHeight " + h0);
                                BitmapUtils.recycleBitmap(bitmap);
                                String url = Constant.qiniuDomain + "/" + response.optString("key") + "?w="+w0+"&h="+h0;
                                onTextUpload(sid,mid,commentId, editText.getText().toString(), url, 100, 100);
                                waitDialog.dismiss();
                            } else {
                                waitDialog.dismiss();
                                ToastUtils.show(context,"发送失败");
                            }
                        }
                    } , uploadOptions);

                }

            }
        }
    }

    
    /**
     * Posts through DynamicHelper.uploadComment with a null second argument, and mid, commentId,
     * text, url and size. A result with code 0 clears photo, emoji and text, removes the preview,
     * closes the keyboard and notifies postListener. A null result or any other code only shows
     * the failure toast.
     */
    private void onTextUpload(String sid,String mid, String commentId, String text, String url, int wi, int hi) {
       DynamicHelper.uploadComment(context, null, mid, commentId, text, url, wi, hi,new DynamicHelper.UploadListener() {
                            @Override
                            public void onResult(Exception e, JsonObject result) {
                                // send is made clickable again whatever the result. This undoes
                                // the disable that onUpload applies on the text-only path.
                                send.setClickable(true);
                                SoftInputUtils.closedSoftInput((Activity)context);
                                if (result != null) {
                                    // result.get("code") is read without a null check, so a reply
                                    // missing "code" throws here.
                                    if (result.get("code").getAsInt() == 0) {
                                        ExpUtil.onExpToastTips(result);
                                        ToastUtils.show(context,"发送成功");
                                        photoEntities.clear();
                                        emojiUrl = null;
                                        editText.setText("");
                                        editText.setHint("");
                                        onImageFloatReload();
                                        editText.clearFocus();
                                        SoftInputUtils.closedSoftInput(getActivity());
                                        if (postListener != null ) {
                                            postListener.onSuccesss();
                                        }
                                        UmengEvent.onReplyEvent(context,"比赛");
                                    } else {
                                        ToastUtils.show(context,"发送失败");
                                    }
                                } else {
                                    ToastUtils.show(context,"发送失败");
                                }
                            }
                        });
    }

    @Override
    public void onCancel() {

    }
    private String emojiUrl ;
    /**
     * Opens the camera through photoChooserHandler. The captured file comes back through
     * onActivityResult, which uses the same handler.
     */
    @Override
    public void onClickTakePhoto() {

        photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
    }

    @Override
    public void onClickPickAlbum() {

        startChoosePhotos(1);
    }


    /**
     * Resets the chooser's selected count to 0 and caps the selection at chooseSize before
     * starting the folder preview activity. The album path passes 1.
     */
    private void startChoosePhotos(int chooseSize) {
        MediaChooser.setSelectedMediaCount(0);
        LogUtil.i(TAG," chooseSize  最大选择量   " + chooseSize);
        MediaChooser.setSelectionLimit(chooseSize);
        Intent intent = new Intent(getActivity(),WelnoriaFolderPreViewPhotoChooseActivity.class);
        getActivity().startActivity(intent);
    }

    private UploadPhotoDialog uploadPhotoDialog;
    private WaitDialog waitDialog;
    private String sid;
    private String mid;
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // send and Enter both go through onUpload, so the same empty-input rule applies to
            // each.
            case R.id.send:
                onUpload();

                break;
            case R.id.add_iamge:
                // Clears focus and closes the keyboard before the photo dialog opens. The emoji
                // panel is also hidden and the hide action broadcast, so only one input surface is
                // showing.
                editText.clearFocus();
                SoftInputUtils.closedSoftInput(getActivity());

                emojiLayout.setVisibility(View.GONE);
                onEmojiHideAction();
                uploadPhotoDialog.show();
                break;
            case R.id.add_emoji:
                editText.clearFocus();



                SoftInputUtils.closedSoftInput(getActivity());
                // Toggles the emoji panel from its current visibility and broadcasts whichever
                // action matches the new state.
                if(emojiLayout.getVisibility() == GONE){

                    emojiLayout.setVisibility(View.VISIBLE);
                    onEmojiShowAction();
                }else{
                    emojiLayout.setVisibility(View.GONE);
                    onEmojiHideAction();
                }

                break;
            case R.id.shake:
                // Shake needs a backed team. Without one, the team picker is shown with
                // showShakeView true, so shake opens after a successful pick.
                if (match.getFavorer() > 0) {
                    onShakeShow();
                }else {
                    onSupportTeamChoose(true);
                }
                break;

        }
    }





    private void onEmojiShowAction() {
        Intent intent = new Intent(MATCH_EMOJI_SHOW_ACTION);
        context.sendBroadcast(intent);
    }

    private void onEmojiHideAction() {
        Intent intent = new Intent(MATCH_EMOJI_HIDE_ACTION);
        context.sendBroadcast(intent);
    }


    private OnSupportChooseCallBack supportChooseCallBack;

    public interface OnSupportChooseCallBack {
        void onTeamSupported(int type,int favor);
    }

    /**
     * Shows the team picker. A pick calls WelnoriaSupportHelper.supportTeam with the chosen team's
     * id. Success updates the local Match (favorer and that side's count plus one), closes the
     * picker, reports the new count and optionally opens shake. Failure shows a centered toast.
     * Any favor other than 1 or 2 does nothing.
     */
    public void onSupportTeamChoose(final boolean showShakeView) {
        final SupportView supportView = new SupportView(context,match);
        supportView.setSupportListener(new SupportView.OnTeamSupportListener() {
            @Override
            public void onTeamSupport(final int favor) {
                if (MatchEditLayout.this.match == null) {
                    return ;
                }
                if (context ==null) {
                    return ;
                }
                // 1 = home team, 2 = away team
                if (favor == 1) {
                    WelnoriaSupportHelper.supportTeam(context, match.getId() + "", match.getHomeId() + "", new WelnoriaSupportHelper.SupportListener() {
                        @Override
                        public void onSuccessed() {
                            // The counts are bumped locally, not reloaded. For example,
                            // homeFavorer 41 becomes 42, and 42 is what the callback receives.
                            match.setFavorer(favor);
                            match.setHomeFavorer(match.getHomeFavorer() + 1);
                            supportView.dismiss();
                            if (supportChooseCallBack != null ) {
                                supportChooseCallBack.onTeamSupported(1,match.getHomeFavorer());
                            }
                            if (showShakeView) {
                                onShakeShow();
                            }
                        }

                        @Override
                        public void onFairlured() {
                            Toast toast = Toast.makeText(context, "支持球队失败", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });


                }else if (favor == 2) {
                    WelnoriaSupportHelper.supportTeam(context, match.getId() + "", match.getAwayId() + "", new WelnoriaSupportHelper.SupportListener() {
                        @Override
                        public void onSuccessed() {
                            match.setFavorer(favor);
                            match.setAwayFavorer(match.getAwayFavorer() + 1);

                            supportView.dismiss();

                            if (supportChooseCallBack != null ) {
                                supportChooseCallBack.onTeamSupported(2,match.getAwayFavorer());
                            }
                            if (showShakeView) {
                                onShakeShow();
                            }
                        }

                        @Override
                        public void onFairlured() {

                            Toast toast = Toast.makeText(context, "支持球队失败", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });


                }
            }
        });
        supportView.show();
    }

    /**
     * Opens a new ShakeView each time, built with the current match and activity, and passes it
     * the listener from setShakeCountChangedListener, which may be null.
     */
    public void onShakeShow() {
        final ShakeView shakeView = new ShakeView(context,match,activity);
        shakeView.enter(shakeCountChangedListener);
        shakeView.show();
    }

    public void onTeamSupportShow(){



    }
    public StandpointTerminalBottomEventListener getEventListener() {
        return eventListener;
    }



    public void setEventListener(StandpointTerminalBottomEventListener eventListener) {
        this.eventListener = eventListener;
    }



    /**
     * Runs only for views that have this layout as their key listener. editText's own listener is
     * replaced later in initBottomView. Returns true only for Enter released on editText, so other
     * keys pass through.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (v == editText && keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) {
            onUpload();
            return true;

        }else {
            return false;
        }
    }

    /**
     * Sends only if there is non-blank text, an emoji URL or a photo. For example, "   " alone is
     * trimmed to empty and nothing happens. A photo takes priority over an emoji, and its upload
     * routes by whether the name contains ".gif". An emoji URL is posted with width and height 0.
     * Plain text goes last, with send disabled until the result arrives.
     */
    private void onUpload() {
        if ((editText.getText() != null && !editText.getText().toString().trim().equals("")) || ( emojiUrl != null && emojiUrl.length() > 0) || !photoEntities.isEmpty()) {

            if (!photoEntities.isEmpty()) {
                // photoEntities holds at most one entry, so this loop starts at most one upload.
                for (UploadPhotoUtils.PhotoEntity entity : photoEntities) {

                    File file = entity.getFile();
                    LogUtil.i(this,"fileName ->  " + file.getName());
                    if (file.getName().contains(".gif")) {
                        uploadGif();

                    }else {
                        uploadImage();

                    }


                }
            } else {
                if (emojiUrl != null && emojiUrl.length() > 0) {
                    onTextUpload(sid, mid,commentId, editText.getText().toString(), emojiUrl, 0, 0);
                } else {
                    send.setClickable(false);
                    onTextUpload(sid, mid,commentId, editText.getText().toString(), "", 0, 0);
                }
            }
        }
    }

    // detects the soft keyboard by watching this view's position in the window move
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The keyboard is detected from this view's y position in the window, not from IME events.
        // For example, initTop 1800 and a new y of 1100 reports true, and going back to 1800
        // reports false. Nothing runs until onKeyboardListener is set. A first y of 0 keeps
        // initTop at 0, so the base is captured again on the next pass.
        int[] location = new int[2];
        getLocationInWindow(location);



        if (onKeyboardListener != null) {
            if (initTop == 0) {
                initTop = location[1];
                keyboardShow = false;
            }
            if (currentTop != location[1]) {
                currentTop = location[1];
                if (currentTop == initTop) {

                    if (keyboardShow) {
                        // This just flips keyboardShow. It is reached only when the state really
                        // changes, so each open or close is reported once.
                        keyboardShow = !keyboardShow?true:false;
                        onKeyboardListener.onKeyboardChange(keyboardShow);
                    }


                }else {

                    if (!keyboardShow) {
                        keyboardShow = !keyboardShow?true:false;
                        onKeyboardListener.onKeyboardChange(keyboardShow);
                    }
                }

            }
        }




    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Passes this view's own size changes to the host callback, if one is set.
        if (callBack != null ) {
            callBack.onEditContainerSizeChangd(w,h,oldw,oldh);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chosen file that exists replaces any earlier photo and refreshes the preview. A null
        // or missing file leaves photoEntities and the preview unchanged. emojiUrl is not cleared
        // here, but onUpload prefers the photo.
        photoChooserHandler.handleActivityResult((Activity)context, data,requestCode,resultCode, new UploadPhotoUtils.OnPhotoChoose() {
            @Override
            public void onChoose(File file, String fileName) {
                if(file!= null  && file.exists()){
                    photoEntities.clear();
                    UploadPhotoUtils.PhotoEntity entity = new UploadPhotoUtils.PhotoEntity();
                    entity.setFile(file);
                    entity.setFileName(fileName);
                    photoEntities.add(entity);
                    onImageFloatReload();
                }
            }
        },false);
    }


    /**
     * Takes only the first path of the "list" extra as the new photo, replacing any earlier one. A
     * broadcast without the extra is ignored. The list must hold at least one path, because index
     * 0 is read.
     */
    BroadcastReceiver imageChooseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getStringArrayListExtra("list") != null) {

                LogUtil.i(TAG,"list  image : " + intent.getStringArrayListExtra("list").toString());

                String pathImage = intent.getStringArrayListExtra("list").get(0);
                photoEntities.clear();
                UploadPhotoUtils.PhotoEntity entity = new UploadPhotoUtils.PhotoEntity();
                File file = new File(pathImage);
                entity.setFile(file);
                entity.setFileName(file.getName());
                photoEntities.add(entity);

                LogUtil.i(TAG,"entity" + entity.toString());

                onImageFloatReload();
            }
        }
    };


    /**
     * Selecting an emoji focuses the field, opens the keyboard, drops any photo and shows the
     * emoji in a fresh preview. The URL comes from the "key-string" extra and is what onUpload
     * later posts.
     */
    BroadcastReceiver emojiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            SoftInputUtils.openSoftInput(getActivity());
            photoEntities.clear();
            removeFloatView();
            // onImageViewAdded is what sets imageViewFloat, so it must run before the emoji is
            // loaded into it.
            onImageViewAdded(rootView);
            emojiUrl = intent.getStringExtra("key-string");
            LoadImageHelper.loadEmojiWithinCache(context, emojiUrl, imageViewFloat, R.drawable.thumbnails_default);

        }
    };

    /**
     * Registers through AppUtils.registerPrivateReceiver, unlike the emoji receiver, which
     * registers directly on the activity.
     */
    private void registerChooseReceiver() {

        IntentFilter imageIntentFilter = new IntentFilter("welnoria_chooser_action");
        AppUtils.registerPrivateReceiver(getActivity(), imageChooseReceiver, imageIntentFilter);
    }


    private void registerEmojiReceiver() {

        IntentFilter videoIntentFilter = new IntentFilter(MATCH_EMOJI_SELECT_ACTION);
        getActivity().registerReceiver(emojiBroadcastReceiver,videoIntentFilter);
    }

    /**
     * Unregisters both receivers from getActivity(). It needs the same activity that
     * initBottomView registered them on, and it should be called only once after initBottomView.
     */
    public void unRegisterEmojiReceiver() {

        getActivity().unregisterReceiver(emojiBroadcastReceiver);
        getActivity().unregisterReceiver(imageChooseReceiver);
    }

    public OnSupportChooseCallBack getSupportChooseCallBack() {
        return supportChooseCallBack;
    }

    public void setSupportChooseCallBack(OnSupportChooseCallBack supportChooseCallBack) {
        this.supportChooseCallBack = supportChooseCallBack;
    }

    public OnFocusChangedCallBack getFocusChangedCallBack() {
        return focusChangedCallBack;
    }

    public void setFocusChangedCallBack(OnFocusChangedCallBack focusChangedCallBack) {
        this.focusChangedCallBack = focusChangedCallBack;
    }

    public OnEditContainerSizeChangedCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(OnEditContainerSizeChangedCallBack callBack) {
        this.callBack = callBack;
    }

    public String getCommentId() {
        return commentId;
    }

    /**
     * The value set here is forwarded on every later comment post from onUpload and the upload
     * callbacks.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public OnPostListener getPostListener() {
        return postListener;
    }

    /**
     * The listener is called only after a post whose result code is 0, after the input state has
     * been cleared.
     */
    public void setPostListener(OnPostListener postListener) {
        this.postListener = postListener;
    }

}
