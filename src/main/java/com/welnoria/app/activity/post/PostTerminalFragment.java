/*
 * Shows one post as a list header, with a paged comment list below it and an edit bar at the
 * bottom for new comments. onCreate works out the post id from the arguments. onListViewInit
 * builds the header and the edit bar and then fetches the post with Ion. The callback sends a
 * Message to handler, and handler stores post and fills the header on the thread that created it.
 * The comment list comes from the base class through getUrl, getParamsKV and getType. The filter
 * and order handlers change the flags those parameters read and then pull down to reload. Tapping
 * a comment opens a popup to reply to, report or share it.
 */
package com.welnoria.app.activity.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.pullsavefragment.PullSaveFragment;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.adapter.PostCommentAdapter;
import com.welnoria.app.widget.NotificationDialog;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.DataListWrapper;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.util.AccountHelper;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.util.DynamicHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.ShareUriUtils;
import com.welnoria.app.util.SoftInputUtils;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.CstDialog;
import com.welnoria.app.widget.pulllistview.PullListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostTerminalFragment extends PullSaveFragment<Comment, Comment> implements PostContentEventListener, PostEditEventListener {
    private String TAG = "PostTerminalFragment";

    private LinearLayout bottomView;

    /**
     * Sent as islord "1" or "0" in getParamsKV and flipped by onUserCommnetFocusClick.
     */
    private boolean isFocusUserComment = false;
    /**
     * Sent as od "1" or "0"; onPositvieOrder sets it to true and onOppositiveOrder sets it to
     * false.
     */
    private boolean isOrderPositive = true;

    private PostEditLayout postEditLayout;
    private String lordId;
    /**
     * Post id used as the "id" query of the content request, as "tid" for the comment list, and
     * for the edit bar.
     */
    private String id;
    /**
     * Id of the comment last chosen for reply; it is also handed to postEditLayout.
     */
    private String replyId;
    /**
     * Stays null until POST_LOAD_SUCCESS arrives, so copy and share must handle null.
     */
    private Post post;

    private PostContentLayout postContentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created on the thread running onCreate and bound to that thread's looper,
        // so the Ion callback's results update the header views there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == POST_LOAD_SUCCESS) {
                    post = (Post) msg.obj;
                    postContentLayout.initView(post);
                } else if (msg.what == POST_LOAD_FAILURE) {
                    String message = (String) msg.obj;
                    ToastUtils.show(getActivity(), message);
                }
            }
        };
        Bundle args = getArguments();
        if (args != null) {
            // This local shadows the field: only its id is used, and the field is set only by the
            // network load.
            Post post = (Post) args.getSerializable("key_bean");
            lordId = args.getString("key_int");
            id = args.getString("key_string");
            if (post != null) {
                // A serialized Post's id overrides "key_string"; for example, id 7 gives "7".
                id = post.getId() + "";
            }
        }
    }

    private int curFirstVisibleItem;

    @Override
    public void onListViewInit() {
        super.onListViewInit();
        // Inflated with no parent and then added as a list header, so the post occupies the first
        // row ahead of the comments.
        postContentLayout = (PostContentLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_post_content, null);
        postContentLayout.setEventListener(this);
        postContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // A long press asks for confirmation, and the text is copied only on confirm;
                // returning true consumes the press.
                new NotificationDialog(getActivity(), "复制"
                        , "确认复制该内容吗", new NotificationDialog.OnDialogHandleListener() {
                    @Override
                    public void onEnterListener() {
                        onPostContentTextCopy(v);
                    }

                    @Override
                    public void onCancelListener() {

                    }
                });
                return true;
            }
        });
        postContentLayout.init();
        listView.addHeaderView(postContentLayout);
        bottomView = (LinearLayout) rootView.findViewById(R.id.pull_bottom_layout);
        postEditLayout = (PostEditLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_post_edit, null);
        postEditLayout.setActivity(getActivity());
        // Binds the edit bar to this post in comment mode; a chosen reply later sets a comment id
        // on it.
        postEditLayout.initBottomView(this, rootView, id, null, null, PostEditLayout.TYPE_COMMENT);
        postEditLayout.setEventListener(this);
        bottomView.addView(postEditLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setDividerHeight(0);

        // Fetches the post body for the header.
        onPostContentLoad(id);
    }

    private void onPostContentTextCopy(View view) {
        // Nothing is copied until the post has loaded.
        if (post == null) {
            return;
        }
        String text = getFirstElementText(post.getContent());
        if (text == null) {
            text = "";
        }
        // API 11 and above use ClipData; older devices use the text-only clipboard manager.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clipData = android.content.ClipData.newPlainText("welnoria_post_text_content", text);
            cmb.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
    }

    /**
     * Message codes that tell handler which branch to run.
     */
    private final int POST_LOAD_SUCCESS = 0x11;
    private final int POST_LOAD_FAILURE = 0x22;

    private void onPostContentLoad(String id) {
        // Sends the post id as a query parameter and the token and device id as body parameters,
        // and parses the reply as a DataWrapper<Post>.
        Ion.with(getActivity())
                .load("https://api.ballapp.example/bbs/api/topic/get")
                .addQuery("id", id)
                .setBodyParameter("token", AccountHelper.readToken(getActivity()))
                .setBodyParameter("udid", DevUtil.getDeviceId(getActivity()))
                .as(new TypeToken<DataWrapper<Post>>() {
                })
                .setCallback(new FutureCallback<DataWrapper<Post>>() {
                    @Override
                    public void onCompleted(Exception e, DataWrapper<Post> result) {
                        // Network or parse errors are only printed: no message is sent, so the
                        // header stays unfilled and no toast appears.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            // Code 0 sends the data for the header; any other code sends the
                            // server message to show as a toast.
                            if (result.getCode() == 0) {
                                Message message = handler.obtainMessage();
                                message.what = POST_LOAD_SUCCESS;
                                message.obj = result.getData();
                                handler.sendMessage(message);
                            } else {
                                Message message = handler.obtainMessage();
                                message.what = POST_LOAD_FAILURE;
                                message.obj = result.getMessage();
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    private Handler handler;

    @Override
    public void onDestroy() {
        // Both layouts are released before the base class tears down; both are created in
        // onListViewInit.
        postEditLayout.onDestory();
        postContentLayout.onDestory();
        super.onDestroy();
    }

    @Override
    public void onParseSucesss() {
        // Once list data is parsed, the list is shown and the loading view is hidden.
        listView.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public PullListAdapter<Comment> getPullListAdapter() {
        return new PostCommentAdapter(getActivity(), list);
    }

    @Override
    public String getUrl() {
        return "https://api.ballapp.example/bbs/api/comment/list";
    }

    @Override
    public Map<String, List<String>> getParams() {
        // A single-value list holding the post id under "tid"; getParamsKV sends the same id
        // together with the filter and order flags.
        Map<String, List<String>> params = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(id);
        params.put("tid", list);
        return params;
    }

    @Override
    public Type getType() {
        return new TypeToken<DataListWrapper<Comment>>() {
        }.getType();
    }

    @Override
    public Map<String, String> getParamsKV() {
        Map<String, String> map = new HashMap<>();
        map.put("tid", id);
        // For example, with the focus filter on and the default order this gives tid=<id>,
        // islord=1, od=1.
        map.put("islord", isFocusUserComment ? "1" : "0");
        map.put("od", isOrderPositive ? "1" : "0");
        return map;
    }

    @Override
    public void onUserCommnetFocusClick(View v) {
        // Each click flips the filter, updates the header toggle and reloads the list from the
        // top.
        isFocusUserComment = !isFocusUserComment;
        postContentLayout.setPostCommentFocusView(isFocusUserComment);
        listView.onAutoPullDown();
    }

    @Override
    public void onUserStandpointReportClick(View v) {

    }

    @Override
    public void onUserStandpointReplyClick(View v) {

    }

    @Override
    public void onPositvieOrder(View v) {
        // The flag is set, not toggled, so tapping the active order again still reloads.
        isOrderPositive = true;
        postContentLayout.setPostCommentOrderView(isOrderPositive);
        listView.onAutoPullDown();
    }

    @Override
    public void onOppositiveOrder(View v) {
        isOrderPositive = false;
        postContentLayout.setPostCommentOrderView(isOrderPositive);
        listView.onAutoPullDown();
    }

    @Override
    public void onPostReplaySucess() {
        // After a successful reply, the list reloads so the new comment appears.
        listView.onAutoPullDown();
    }

    @Override
    public void onCommentReplaySucess() {
        listView.onAutoPullDown();
    }

    @Override
    public void onImageSelected() {

    }

    @Override
    public void onImageRemoved() {

    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report id -1 through the list's header wrapper; other
                // rows use their id as an index into list, so the adapter's item ids must equal
                // data positions.
                if (id != -1) {
                    showReplyPopup(view, list.get((int) id), 0);
                }
            }
        };
    }

    public void showReplyPopup(final View view, final Comment comment, final int difRely) {
        if (comment.getUser() != null)
            LogUtil.i(TAG, comment.getUser().toString());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.post_terminal_popupwindow, null);
        // A focusable popup; the transparent background together with outside-touchable lets a tap
        // outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.full_transparent));
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        LogUtil.i(TAG, view.getTop() + " " + view.getBottom() + " " + view.getBaseline());

        // A negative top means the row is partly scrolled above the list. For example, a row 120
        // px high and 400 px wide gets an x offset of 100 and a y offset of -60 in that case, or
        // -120 otherwise.
        if (view.getTop() < 0) {
            popupWindow.showAsDropDown(view, view.getWidth() / 4, -view.getHeight() / 2);
        } else {
            popupWindow.showAsDropDown(view, view.getWidth() / 4, -view.getHeight());
        }

        TextView replay = (TextView) contentView.findViewById(R.id.reply);
        TextView report = (TextView) contentView.findViewById(R.id.report);
        TextView share = (TextView) contentView.findViewById(R.id.share);
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the hint from the floor number and the user's nickname, or the anonymous
                // name when there is no user; for example, floor 5 gives a prefix containing "5".
                // A blank anonymous name leaves the hint empty.
                String floor = String.valueOf(comment.getFloor());
                replyId = String.valueOf(comment.getId());
                // The edit bar posts its next submission against this comment id.
                postEditLayout.setCommentId(replyId);
                String replyPrefix = "";
                if (comment.getUser() != null) {
                    replyPrefix = "回复" + floor + "楼" + comment.getUser().getNickname() + ":";
                } else if (comment.getAnon() != null && comment.getAnon().trim().length() > 0) {
                    replyPrefix = "回复" + floor + "楼" + comment.getAnon() + ":";
                }
                postEditLayout.getEditText().setHint(replyPrefix);
                // Focus is set before the soft keyboard opens so typing goes into the edit text.
                postEditLayout.getEditText().requestFocus();
                popupWindow.dismiss();
                SoftInputUtils.openSoftInput(getActivity());
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommnetReportWarn(comment);
                popupWindow.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentShare(comment);
                popupWindow.dismiss();
            }
        });
    }

    private void onCommnetReportWarn(final Comment comment) {
        CstDialog dialog = new CstDialog(getActivity(), new CstDialog.CstDialogOnClickListener() {
            @Override
            public void onClickSure() {
                // Both buttons refresh the list; only confirm sends the report with type "1" and
                // the comment id.
                adapter.notifyDataSetInvalidated();
                DynamicHelper.onCommentreport(getActivity(), "1", String.valueOf(comment.getId()));
            }

            @Override
            public void onClickCancel() {
                adapter.notifyDataSetInvalidated();
            }
        });
        dialog.setTitle("警告");
        dialog.setTitleImitateIos("确定举报该用户言论吗？");
        dialog.show();
    }


    /**
     * Returns the "text" value of the first map whose "type" equals the TEXT key, or null when the
     * list is null or has no text element.
     */
    public static String getFirstElementText(List<Map<String, Object>> contents) {
        if (contents != null) {
            String content = null;
            for (Map<String, Object> map : contents) {
                if (map.get("type").equals(ElementType.TEXT.getKey())) {
                    content = (String) (map.get("text"));
                    break;
                }
            }
            return content;
        }
        return null;
    }

    /**
     * Works like getFirstElementText, but returns the "url" of the first IMAGE element.
     */
    public static String getFristElementImage(List<Map<String, Object>> contents) {
        if (contents != null) {
            String content = null;
            for (Map<String, Object> map : contents) {
                if (map.get("type").equals(ElementType.IMAGE.getKey())) {
                    content = (String) (map.get("url"));
                    break;
                }
            }
            return content;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit bar sees the result before the base class does.
        postEditLayout.onEditActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onPostShare() {
        // The default image is used only when post is null; once the post has loaded, it is
        // replaced by the post's first image, which may be null.
        String shareImage = "http://www.iconhost.example/icon500.jpg";
        String shareContent = "";
        if (post != null) {
            shareContent = getFirstElementText(post.getContent());
            // Texts longer than 200 characters are cut to their first 100; for example, 250
            // characters become 100, and 150 characters stay whole.
            if (shareContent != null && shareContent.length() > 200)
                shareContent = shareContent.substring(0, 100);
            shareImage = getFristElementImage(post.getContent());
        }
        // The share link uses the loaded post's id, or the argument id before the post has loaded.
        ShareUriUtils.share(getActivity(),
                Constant.APP_NAME,
                shareContent,
                "http://www.ballapp.example/wap/attitude.html?id=" + (post != null ? post.getId() : id)
                , shareImage
                , ShareUriUtils.CONTENT_TYPE.STANDPOINT);
    }

    private void onCommentShare(Comment comment) {
        String shareImage = "http://www.iconhost.example/icon500.jpg";
        String temp = getFristElementImage(comment.getContent());
        // The default image is kept unless the comment has a non-empty image; the shared text may
        // be null.
        if (temp != null && temp.length() > 0) {
            shareImage = temp;
        }
        ShareUriUtils.share(getActivity(),
                Constant.APP_NAME,
                getFirstElementText(comment.getContent()),
                "http://www.ballapp.example/wap/reply.html?id=" + comment.getId()
                , shareImage
                , ShareUriUtils.CONTENT_TYPE.STANDPOINT_COMMENT);

    }
}
