/*
 * Edits the signed-in user's nickname, signature, gender and avatar, starting from the locally
 * stored profile. Tapping the avatar opens the album screen for a result. The chosen file is
 * uploaded, and only the uploaded URL replaces headUrl. postUserInfo then posts the token and the
 * fields that differ from the stored profile. On a zero result code, it copies the returned values
 * into the stored profile and closes the screen. Gender is 0 for male and 1 for female, which
 * matches the two labels' click handlers.
 */
package com.welnoria.app.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.storage.UploadManager;
import com.welnoria.app.R;
import com.welnoria.app.activity.album.AlbumActivity;
import com.welnoria.app.activity.base.BaseFragment;
import com.welnoria.app.activity.publish.WaitUploadDialog;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.util.UploadPictureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoUpdateFragment extends BaseFragment {
    /**
     * Ties the album result in onActivityResult back to the avatar tap.
     */
    private final int REQUEST_ALBUM = 0x110;
    private User user;
    private EditText etName;
    private EditText etSign;
    private TextView femaleTv;
    private TextView maleTv;
    private ImageView headIv;
    private int gender;
    /**
     * Form body for the update request. Each key maps to a one-element list, because the request
     * sends every value in a key's list.
     */
    private HashMap<String, List<String>> parmMap;
    /**
     * Starts as the stored avatar URL and changes only after an upload fully succeeds. A picked
     * image that has not been uploaded is therefore never posted.
     */
    private String headUrl;
    private List<String> image;
    private Uri uri;
    private WaitUploadDialog waitUploadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = AccountHelper.getUserInfo(getActivity());
        gender = user.getGender();
        headUrl = user.getHead();
        parmMap = new HashMap<String, List<String>>();
        // The token is put in at creation. postUserInfo clears the map and adds it again before
        // every save.
        addPatamToMap("token", AccountHelper.readToken(getActivity()));
        waitUploadDialog = new WaitUploadDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update_userinfo, null);
        initView(v);
        initDate();
        return v;
    }

    private void initDate() {

        // The head_normal drawable is both the placeholder and the error image.
        ImageLoadHelper.loadImageWithinCache(getActivity(), user.getHead(), headIv, R.drawable.head_normal, R.drawable.head_normal, null);
        etName.setText(user.getNickname());
        etSign.setText(user.getSign());

        // A stored gender of 0 highlights the male label. Any other value highlights the female
        // label.
        if (gender == 0) {
            setTextSizeBig(maleTv);
            setTextSizeSmall(femaleTv);
        } else {
            setTextSizeBig(femaleTv);
            setTextSizeSmall(maleTv);
        }
    }


    private void initView(View v) {
        etName = (EditText) v.findViewById(R.id.edit_user_update_name);
        etSign = (EditText) v.findViewById(R.id.et_sign);
        maleTv = (TextView) v.findViewById(R.id.male_tv);
        femaleTv = (TextView) v.findViewById(R.id.female_tv);
        headIv = (ImageView) v.findViewById(R.id.iv_user_update_avatar);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("key_int", 3);
                bundle.putBoolean("key_boolean", true);
                JumpUtil.toActivityForResult(getActivity(), AlbumActivity.class, bundle, REQUEST_ALBUM, false);
            }
        });

        maleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 0;
                setTextSizeBig(maleTv);
                setTextSizeSmall(femaleTv);
            }
        });

        femaleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                setTextSizeBig(femaleTv);
                setTextSizeSmall(maleTv);
            }
        });
    }

    public void onUserInfoUpdate() {
        // The body is sent with caching disabled. Code 0 counts as success, and any other code
        // shows the server's message.
        Ion.with(getActivity()).load("http://api.sample-sports.example/user/api/account/update").noCache()
                .setBodyParameters(parmMap)
                .as(new TypeToken<DataWrapper<User>>() {
                }).setCallback(new FutureCallback<DataWrapper<User>>() {
            @Override
            public void onCompleted(Exception e, final DataWrapper<User> w) {
                if (e == null) {
                    if (w.getCode() == 0) {
                        User u = w.getData();
                        ToastUtils.show(getActivity(), "修改成功！");
                        // Only these four fields are copied from the response. The rest of the
                        // stored profile is kept before it is saved and the activity finishes.
                        user.setNickname(u.getNickname());
                        user.setHead(u.getHead());
                        user.setGender(u.getGender());
                        user.setSign(u.getSign());
                        AccountHelper.saveUserInfo(getActivity(), user);
                        getActivity().finish();
                    } else {
                        ToastUtils.show(getActivity() , w.getMessage());
                    }
                } else {
                    // On a transport error, the server message is shown if a wrapper came back.
                    // Otherwise a generic failure text is shown.
                    if (w != null) {
                        ToastUtils.show(getActivity() , w.getMessage());
                    }else {
                        ToastUtils.show(getActivity() , "修改失败！");
                    }
                }

            }
        });

    }

    private void setTextSizeBig(TextView tv) {
        // The selected label uses 14 sp in the main app colour. The other label uses 11 sp in the
        // secondary text colour, as set just below.
        tv.setTextSize(14);
        tv.setTextColor(getActivity().getResources().getColor(R.color.app_main));
    }

    private void setTextSizeSmall(TextView tv) {
        tv.setTextSize(11);
        tv.setTextColor(getActivity().getResources().getColor(R.color.text_secondary));
    }

    /*调用此方法进行发送和修改*/
    public void postUserInfo() {
        String name = etName.getText().toString();
        String sign = etSign.getText().toString();

        // An empty nickname stops the save before any request is built.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getActivity() , "名字不能为空！");
        }else {
            // A refused save's fields must not be sent again with this one.
            parmMap.clear();
            addPatamToMap("token", AccountHelper.readToken(getActivity()));
            addPatamsToMap(name,headUrl,gender+"",sign);
            onUserInfoUpdate();
        }

    }

    /*提交的参数列表不能保存有相同的对象*/
    private void addPatamsToMap(String name, String head, String gender, String sign) {
       // Each field is added only when it differs from the stored profile. Later puts under the
       // same key replace earlier ones.
       if (!name.equals(user.getNickname())){
           addPatamToMap("nickname", name);
       }

        if (!TextUtils.equals(head, user.getHead())){
            addPatamToMap("head", head);
        }

        if (!gender.equals(user.getGender())){
            addPatamToMap("gender", gender);
        }

        if (!sign.equals(user.getSign())){
            addPatamToMap("sign", sign);
        }

        if (!TextUtils.equals(headUrl, user.getHead())){
            addPatamToMap("head", headUrl);
        }
        LogUtil.i(this,"head" +headUrl);
    }

    /*添加参数*/
    private void addPatamToMap(String key, String value) {
        // Empty or null values are skipped, so such a field is left out of the body entirely
        // rather than sent blank.
        if (!TextUtils.isEmpty(value)) {
            List<String> list = new ArrayList<>();
            list.add(value);
            parmMap.put(key, list);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(this, "album activity 返回个人信息修改");
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // "key_array" holds the picked file paths for upload, and "uri" holds the
                    // local image that is shown once the upload succeeds.
                    image = (List<String>) data.getSerializableExtra("key_array");
                    uri = (Uri) data.getParcelableExtra("uri");
                    LogUtil.i(this, "album activity 返回个人信息修改" + image.toString() + "   uri ----- > " + uri.toString());
                    UploadPictureUtils.upLoadPictures(new UploadManager(), image, new UploadPictureUtils.OnPhotoUploadListener() {
                        @Override
                        public void onUploadStart(int currentQueue) {
                            waitUploadDialog.show();
                            waitUploadDialog.setContent("正在上传" );
                        }

                        @Override
                        public void onUploadFaild(int currentQueue) {
                            waitUploadDialog.dismiss();
                            ToastUtils.show(getActivity() , "上传失败！请重试~");
                        }

                        @Override
                        public void onUploadSuccess(int currentQueue, String imageUrl) {
                        }

                        @Override
                        public void onUploadPrepare(int currentQueue) {

                        }

                        @Override
                        public void onUploadAllSuccess(List<String> upLoadedImages) {
                            if (upLoadedImages!=null){
                                // Only the first uploaded URL is used as the avatar.
                                headUrl=upLoadedImages.get(0);
                            }
                            waitUploadDialog.setContent("上传成功");
                            waitUploadDialog.dismiss();
                            // Clearing the image first makes the ImageView reload, even when the
                            // same Uri is set again.
                            headIv.setImageURI(null);
                            headIv.setImageURI(uri);
                            ToastUtils.show(getActivity() , "上传成功！");
                            LogUtil.i(this,"head"+headUrl);
                        }

                        @Override
                        public void progress(String key, double percent) {
                            // Upload progress is passed straight to the dialog.
                            waitUploadDialog.setPercent(percent);
                        }
                    });
                }
                break;
        }

    }

}
