/*
 * Shows one item in a single hosted fragment and gives it a top banner with back, share and a
 * collect toggle. onCreate reads the item id, plus the author's user id when a Post extra is
 * present, into fields before calling super.onCreate. It then passes both to a new
 * StandpointTerminalUpgradeFragment as arguments. Collect clicks check login and the state kept by
 * WelnoriaCollectHelper, then post an add or delete request with Ion. Only a reply with code 0
 * changes the stored state and the banner icon. Activity results go on to the fragment, and resume
 * and pause are reported to MobclickAgent.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseActivity;
import com.welnoria.app.model.update.CollectResponse;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.WelnoriaCollectHelper;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UmengEvent;
import com.welnoria.app.widget.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

public class StandpointTerminalUpgradeActivity extends BaseActivity {
    private String TAG = "StandpointTerminalActivity";

    /**
     * Created in onCreate and read by the share click and by onActivityResult, so both need
     * onCreate to have run first.
     */
    private Fragment fragment;
    /**
     * Set only when the banner is built, to pick the first icon; the click handler asks
     * WelnoriaCollectHelper again instead of reading this field.
     */
    private boolean  isCollected;
    /**
     * Comes from the Post extra's id, or else from the "key-id" string extra; it stays null when
     * the intent has no extras.
     */
    private String   id;
    /**
     * Set only when a Post extra is present; otherwise null is passed to the fragment under
     * "key-int".
     */
    private String   uid;

    @Override
    protected void setTopBanner(CstTopBanner strStyle) {
        // With a null banner there are no back, share or collect buttons.
        if (strStyle != null){
            strStyle.setLeft(R.drawable.btn_back, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            strStyle.setCentre(null, "我是球迷", null);

            isCollected = WelnoriaCollectHelper.isTerminalCollectFocus(id);
            int collectId ;
            if (isCollected){
                collectId = R.drawable.btn_collect_on;
            }else{
                collectId = R.drawable.btn_collect;
            }

            // The share click casts the fragment to StandpointTerminalUpgradeFragment, which holds
            // because onCreate always creates that class.
            strStyle.setRightFirst(R.drawable.btn_share, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StandpointTerminalUpgradeFragment) fragment).shareStandpoint(id);
                }
            });
            strStyle.setRight(collectId, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user is not logged in, the click does nothing at all, not even the
                    // animation.
                    if (AccountHelper.isLogin()) {
                        // The helper is checked again on every click, so after a successful add
                        // the next click sends a delete.
                        if (!WelnoriaCollectHelper.isTerminalCollectFocus(id)) {
                            onCollect(id,strStyle.getRightImage());
                        } else {
                            onCollectDelete(id,strStyle.getRightImage());
                        }
                    }
                }
            });
        }
    }
    /**
     * Plays focus_anim on the view as click feedback. It returns without effect if there is no
     * application instance or no view.
     */
    private static void setFocusImgAnim(View imageView) {
        if (MApplication.getInstance() == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        imageView.startAnimation(AnimationUtils.loadAnimation(MApplication.getInstance(), R.anim.focus_anim));
    }

    /**
     * Plays the animation first, then posts to favor/del with the device id, login token, tid and
     * type "4". An empty id gets only the animation and sends no request.
     */
    void onCollectDelete(final String id, final ImageView img) {
        setFocusImgAnim(img);
        if (!TextUtils.isEmpty(id)) {
            Ion.with(MApplication.getInstance())
                    .load("https://api.fanapp.example/user/api/favor/del")
                    .setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                    .setBodyParameter("token", AccountHelper.getLoginToken())
                    .setBodyParameter("tid", id)
                    .setBodyParameter("type", "4")
                    .as(new TypeToken<DataWrapper<CollectResponse>>() {
                    })
                    .setCallback(new FutureCallback<DataWrapper<CollectResponse>>() {
                        @Override
                        public void onCompleted(Exception e, DataWrapper<CollectResponse> data) {
                            // A failed request is only printed; data is then usually null, so the
                            // icon and stored state stay as they were.
                            if (e != null) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                // Only code 0 removes the item from the local collect store and
                                // resets the icon. A message from the server is shown as a toast
                                // whatever the code.
                                if (data.getCode() == 0) {
                                    WelnoriaCollectHelper.onTerminalCollectDelete(id);
                                    img.setImageResource(R.drawable.btn_collect);
                                    img.invalidate();
                                }
                                if (data.getMessage() != null) {
                                    ToastUtils.show(StandpointTerminalUpgradeActivity.this, data.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Same request as onCollectDelete, sent to favor/add; on success it also stores the item
     * locally and logs an analytics event.
     */
    void onCollect(final String id, final ImageView img) {
        setFocusImgAnim(img);
        if (!TextUtils.isEmpty(id)) {
            Ion.with(MApplication.getInstance())
                    .load("https://api.fanapp.example/user/api/favor/add")
                    .setBodyParameter("udid", DevUtil.getDeviceId(MApplication.getInstance()))
                    .setBodyParameter("token", AccountHelper.getLoginToken())
                    .setBodyParameter("tid", id)
                    .setBodyParameter("type", "4")
                    .as(new TypeToken<DataWrapper<CollectResponse>>() {
                    })
                    .setCallback(new FutureCallback<DataWrapper<CollectResponse>>() {
                        @Override
                        public void onCompleted(Exception e, DataWrapper<CollectResponse> data) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                if (data.getCode() == 0) {
                                    // Saving locally keeps the click handler's
                                    // isTerminalCollectFocus check in step with the server.
                                    WelnoriaCollectHelper.onTerminalCollectSave(id);
                                    img.setImageResource(R.drawable.btn_collect_on);
                                    img.invalidate();
                                    //收藏
                                    UmengEvent.onStandpointCollectEvent(StandpointTerminalUpgradeActivity.this);
                                }
                                if (data.getMessage() != null) {
                                    ToastUtils.show(StandpointTerminalUpgradeActivity.this, data.getMessage());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A serialized Post under "key-bean" wins; the plain "key-id" string is read only when
        // that extra is missing or null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Post post = (Post) getIntent().getSerializableExtra("key-bean");
            if (post != null){
                LogUtil.i(TAG, post.toString());
                // Appending "" turns the post id into the string form used in requests and
                // fragment arguments.
                this.id = post.getId()+"";
                uid = post.getUser().getId()+"";
            }else{
                this.id = getIntent().getExtras().getString("key-id");
            }
        }
        super.onCreate(savedInstanceState);
        // Fragment arguments: a first-load flag, the item id under "key-id" and the user id under
        // "key-int".
        Bundle bundle = new Bundle();
        bundle.putBoolean("transfter_first_load", true);
        bundle.putString("key-id", id);
        LogUtil.i(TAG,"uid"+uid);
        bundle.putString("key-int", uid);
        fragment = Fragment.instantiate(getApplicationContext(), StandpointTerminalUpgradeFragment.class.getName(), bundle);
        replace(fragment);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, TAG + " StandpointTerminalActivity  onDestroy ");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go on to the hosted fragment only when it exists.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window rectangle.
     * For example, a field at (100,200) sized 300x50 spans x 100–400 and y 200–250. A touch at
     * (50,220) gives true and one at (150,220) gives false. The bounds are strict, so x exactly
     * 100 counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null window token is ignored; otherwise the keyboard is hidden with HIDE_NOT_ALWAYS.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause to mark the page's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        System.gc();// 提醒系统及时回收
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onTrimMemory(int level) {
        // The global low-memory flag is set for every trim level; the switch has only a default
        // branch.
        MApplication.isLowMemory = true;
        switch (level) {
            default:
                break;
        }
        super.onTrimMemory(level);
    }
}
