/*
 * Collects an avatar and a nickname after registration, then logs the user in again. On view
 * creation it reads the user and password from the arguments and authenticates at once, keeping
 * the returned token in a field. Tapping the image opens a photo chooser. The chosen photo comes
 * back through onActivityResult and is uploaded, and its remote URL is stored in avatar. Save
 * needs both a finished upload and a stored token; it posts the avatar and nickname, then logs in
 * with the phone and the same password. The login handler finishes the activity with RESULT_OK or
 * shows the error message.
 */
package com.welnoria.app.personal.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.User;
import com.welnoria.app.utils.AccountHelper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.Md5Util;
import com.welnoria.app.utils.ToastUtils;
import com.welnoria.app.utils.UploadPhotoUtils;
import com.welnoria.app.widget.CircleImageView;
import com.welnoria.app.widget.UploadPhotoDialog;
import com.welnoria.app.widget.WaitDialog;

import java.io.File;

import org.json.JSONObject;

public class ModifyInformationFragment extends BaseFragment {

    private final String TAG = ModifyInformationFragment.class.getSimpleName();

    private EditText etNickName;
    private TextView tvSave;
    private CircleImageView ivUserImg;
    private UploadPhotoDialog uploadPhotoDialog;
    private WaitDialog waitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.modify_information_fragment_layout, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        getTopBanner().setCentre(null, "修改信息", null);
        ivUserImg = (CircleImageView) rootView.findViewById(R.id.modify_infromation_user_img);
        etNickName = (EditText) rootView.findViewById(R.id.modify_infromation_nick_name);
        tvSave = (TextView) rootView.findViewById(R.id.modify_infromation_save);
        // Not cancelable by the user; it is shown during re-login and closed through delayCancel.
        waitDialog = new WaitDialog(getActivity(), false, false);
        uploadPhotoDialog = new UploadPhotoDialog(getActivity(), "选择头像", onItemClick);
        // Separate progress dialog used only by uploadAvatar; it is made non-cancelable so the
        // upload cannot be hidden halfway.
        dialog = new WaitDialog(getActivity(), true, true);
        dialog.setCancelable(false);
        setListener();
        // Authentication starts immediately, so the token may already be stored by the time the
        // user taps Save.
        getLoginToken();
    }

    /**
     * Runs the runnable from waitDialog's cancel callback, which is requested through
     * delayCancel(1000). The listener clears itself first, so a later cancel of the same dialog
     * does not run the runnable again.
     */
    private void delayCancel(final Runnable runnable) {
        waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                waitDialog.setOnCancelListener(null);
                runnable.run();
            }
        });
        waitDialog.delayCancel(1000);
    }


    private void getLoginToken() {
        // The arguments must carry the User under "key-bean" and the plain password under
        // "key-string"; without both, no token is fetched and Save later fails.
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = (User) bundle.getSerializable("key-bean");
            pwd = bundle.getString("key-string");
        }

        if (user != null && pwd != null) {
            Ion.with(getActivity())
                    .load("https://api.sports-app.example/user/api/auth")
                    .noCache()
                    .setBodyParameter("phone", user.getPhone())
                    .setBodyParameter("passwd", Md5Util.sign(pwd))
                    .setBodyParameter("from", AccountHelper.AccountType.PHONE.getValue())
                    .as(new TypeToken<DataWrapper<User>>() {
                    })
                    .setCallback(new FutureCallback<DataWrapper<User>>() {
                        @Override
                        public void onCompleted(Exception e, DataWrapper<User> userDataWrapper) {
                            // Errors are only printed. The token is set only when the code is 0
                            // and data is present, so a failed call leaves it null.
                            if (e != null) {
                                e.printStackTrace();
                            }
                            if (userDataWrapper != null && userDataWrapper.getCode() == 0 && userDataWrapper.getData() != null) {
                                token = userDataWrapper.getData().getToken();
                                AccountHelper.saveLoginToken(token);
                            }
                        }
                    });
        } else {
            ToastUtils.show(getActivity(), "注册流程出错");
        }
    }

    private void setListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses the trimmed text, but the untrimmed text is posted: " Bob "
                // passes and is sent with its spaces.
                String str = etNickName.getText().toString();
                // The avatar is checked before the nickname, so with neither set only the avatar
                // prompt appears.
                if (avatar == null || avatar.length() == 0) {
                    ToastUtils.show(getActivity(), "请设置头像");
                    return;
                }

                if (str.trim().length() == 0) {
                    ToastUtils.show(getActivity(), "请设置昵称");
                    return;
                }
                postUserInfo(avatar, str);
            }
        });
        ivUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against showing the dialog a second time on repeated taps.
                if (!uploadPhotoDialog.isShowing()) {
                    uploadPhotoDialog.show();
                }
            }
        });


    }


    /**
     * Both choices go through the same photoChooserHandler, so their results arrive in
     * onActivityResult below.
     */
    private UploadPhotoDialog.OnItemClick onItemClick = new UploadPhotoDialog.OnItemClick() {

        @Override
        public void onCancel() {

        }

        @Override
        public void onClickTakePhoto() {
            photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.TAKE_PHOTO);
        }

        @Override
        public void onClickPickAlbum() {
            photoChooserHandler.startActivity(getActivity(), UploadPhotoUtils.PhotoType.PICK_ALBUM);
        }
    };
    /**
     * Holds the file chosen by the photo flow; the upload reads it back with getFile().
     */
    private UploadPhotoUtils.PhotoChooserHandler photoChooserHandler = new UploadPhotoUtils.PhotoChooserHandler();

    /**
     * Reached through RegisterActivity, which forwards its results to this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "ModifyInformantionFragment  onactivityResult ");
        photoChooserHandler.handleActivityResult(
                getActivity(),
                data, requestCode, resultCode,
                new UploadPhotoUtils.OnPhotoChoose() {

                    @Override
                    public void onChoose(File file, String fileName) {
                        LogUtil.i(TAG, "" + file.getAbsolutePath());
                        LogUtil.i(TAG, "lenght " + file.length());
                        uploadAvatar(photoChooserHandler.getFile());
                    }

                }, true);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private WaitDialog dialog;
    /**
     * Remote avatar URL; it stays null until an upload succeeds, and Save is blocked until then.
     */
    private String avatar;

    public void uploadAvatar(final File file) {
        // A null or missing file is ignored without any message.
        if (file != null && file.exists()) {
            dialog.setMaxProgress(100);
            dialog.show(true, "正在上传");
            UploadManager uploadManager = new UploadManager();
            UpProgressHandler upProgressHandler = new UpProgressHandler() {

                @Override
                public void progress(String s, double percent) {
                    // The SDK reports progress as a fraction; for example, 0.42 becomes 42 of the
                    // maximum 100.
                    dialog.setProgress((int) (percent * 100));
                }
            };
            UploadOptions opt = new UploadOptions(null, null, false, upProgressHandler, null);
            UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                    LogUtil.i(TAG, "s  " + s);
                    LogUtil.i(TAG, "responseInfo  " + responseInfo.toString());
                    LogUtil.i(TAG, "jsonObject  " + jsonObject);
                    dialog.dismiss();
                    if (responseInfo.isOK()) {// 如果上传成功
                        // The key is taken from the response because put passes a null key. The
                        // URL is the domain, a slash, then the key.
                        avatar = Constant.qiniuDomain + "/" + jsonObject.optString("key");
                        LogUtil.i(TAG, "avatar  " + avatar);
                        // The local file is shown, not the uploaded copy, so no download is
                        // needed.
                        Ion.with(getActivity())
                                .load(file).noCache()
                                .withBitmap()
                                .placeholder(R.drawable.head)
                                .error(R.drawable.head)
                                .intoImageView(ivUserImg);
                    } else {
                        ToastUtils.showWarningToast(getActivity(), "上传失败");
                    }
                }
            };
            uploadManager.put(file, null, Constant.qiniuToken, upCompletionHandler, opt);
        }
    }

    /**
     * Filled from the fragment arguments. pwd is reused as the plain password for the re-login.
     */
    User user = null;
    String pwd = null;

    /**
     * Auth token from getLoginToken; postUserInfo cannot run until it is set.
     */
    private String token;

    /**
     * 提交用户头像和昵称，成功后重新登录
     *
     * @param head 用户头像
     * @param name 用户昵称
     */
    public void postUserInfo(String head, String name) {
        // The token is still null if authentication failed or has not answered yet.
        if (token == null) {
            ToastUtils.show(getActivity(), "注册流程出错");
        } else {
            // A local dialog, distinct from the upload dialog field of the same name.
            final WaitDialog dialog = new WaitDialog(getActivity(), true, true);
            dialog.show();
            Builders.Any.U request = Ion.with(getActivity()).
                    load("https://api.sports-app.example/user/api/account/update")
                    .noCache()
                    .setBodyParameter("token", token)
                    .setBodyParameter("head", head == null ? "" : head)
                    .setBodyParameter("nickname", name == null ? "" : name);
            request.as(new TypeToken<DataWrapper<User>>() {
            }).setCallback(new FutureCallback<DataWrapper<User>>() {
                @Override
                public void onCompleted(Exception e, DataWrapper<User> result) {
                    dialog.dismiss();
                    // A reply with a non-zero code only dismisses the dialog; the failure toast
                    // appears only on an exception or an empty result.
                    if (e == null && result != null) {
                        LogUtil.i(this, result.toString());
                        if (result.getCode() == 0 && result.getData() != null) {
                            User user = result.getData();
                            LogUtil.i(this, user.toString());
                            ToastUtils.show(getActivity(), "信息设置成功");
                            // Logs in with the phone from the update response and the plain
                            // password from the arguments; the result arrives at handler.
                            AccountHelper.login(getActivity(), AccountHelper.AccountType.PHONE, handler, user.getPhone(), pwd);
                            waitDialog.show("正在登录");
                        }


                    } else {
                        ToastUtils.show(getActivity(), "信息设置失败");
                    }

                }

            });
        }
    }


    /**
     * Both outcomes go through delayCancel, so waitDialog closes before the activity finishes or
     * the message is shown. The two authorize callbacks do nothing.
     */
    private AccountHelper.LoginHandler handler = new AccountHelper.LoginHandler() {

        @Override
        public void onSuccess(String token) {
            delayCancel(new Runnable() {

                @Override
                public void run() {
                    // RESULT_OK tells the caller that registration finished.
                    getActivity().setResult(Activity.RESULT_OK);
                    JumpUtils.finishActivity(getActivity());
                }
            });
        }

        @Override
        public void onFailure(final String msg) {

            delayCancel(new Runnable() {

                @Override
                public void run() {
                    ToastUtils.show(getActivity(), msg);
                }
            });
        }

        @Override
        public void onAuthorizedToLogin() {

        }

        @Override
        public void onAuthorize() {

        }

    };
}
