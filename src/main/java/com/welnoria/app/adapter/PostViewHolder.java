/*
 * Builds and fills one post row in a pull-to-refresh list. getView inflates the row layout once
 * and caches every child view, and binderData calls it before touching any of them. binderData
 * then fills the avatar and name, time, reply count, new-reply marker, delete or review toggle,
 * tag strip and text. It also fills an image area that shows either one sized image or a grid of
 * thumbnails. The post's content list of maps is scanned once to pick the text and to collect
 * full-size and thumbnail image URLs in parallel lists. Registering a delete listener is what
 * makes the row editable.
 */
package com.welnoria.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.activity.ta.PersonalTerminalActivity;
import com.welnoria.app.activity.user.UserPostsActivity;
import com.welnoria.app.callback.OnItemDeleteListener;
import com.welnoria.app.main.Constant;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.model.Post;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.SpHelper;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.util.TimeUtil;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.HListView;
import com.welnoria.app.widget.ImageViewPagerDialog;
import com.welnoria.app.widget.pulllistview.PullItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holder 用于帖子列表项
 */
public class PostViewHolder extends PullItemViewHolder<Post> {
    private String TAG = PostViewHolder.class.getSimpleName();
    private Context context;
    private FlagImageView image;
    private GridView gridView;
    private TextView count;
    private TextView time;
    private TextView content;
    private TextView name;
    private ImageView avatar;
    /**
     * Replaced by a fresh adapter on every getAdapter call, so it always holds the grid's most
     * recent adapter.
     */
    private GridImageAdapter gridAdapter;
    private HListView lvTags;
    private HPostKeyWordsAdapter keyWordsAdapter;
    private TextView replyNew;
    /**
     * Set only through the two-argument constructor; when true, binderData compares the post's
     * last reply time with a stored time to decide whether the new-reply marker shows.
     */
    private boolean isMyPublishPost;
    private ImageView ivDelete;
    /**
     * Becomes true only in setOnItemDeleteListener; together with UserPostsActivity.isEdit it
     * decides whether the delete icon replaces the review frame.
     */
    private boolean isEditable;
    private OnItemDeleteListener onItemDeleteListener;
    private FrameLayout review;
    /**
     * Frame around the single image and the grid; each bind resets it to wrap content, and
     * setSingleImageView may then fix it to an exact size.
     */
    private FrameLayout mediaLayout;

    public PostViewHolder(Context context) {
        this.context = context;
    }

    public PostViewHolder(Context context, boolean isMyPublishPost) {
        this.context = context;
        this.isMyPublishPost = isMyPublishPost;
    }

    @Override
    public void binderData(final int position, final Post post) {
        // getView inflates on first use, so this check also guarantees that the cached child view
        // fields are set before they are bound.
        if (getView() == null)
            return;
        if (post == null)
            return;

        setAvater(post);

        setTime(time, post.getCreate());

        // maxFloor is used as the reply count; INVISIBLE rather than GONE keeps the count's space
        // in the layout when it is zero.
        if (post.getMaxFloor() == 0) { // 如果回复数为 0

            count.setVisibility(View.INVISIBLE);
        } else {
            count.setVisibility(View.VISIBLE);
            setTextDefault(count, post.getMaxFloor() + "");
        }
        LogUtil.i(TAG, "isMyPublishPost  " + isMyPublishPost);
        if (isMyPublishPost) {
            // Reads the stored last-viewed time for published posts, passing the app's last launch
            // time as the default value.
            long lastTime = SpHelper.getSp(context, "welnoria_file_post_publish", "time_last",
                    MApplication.lastAppLauncherTime);
            // A reply newer than that time shows the marker unless the post is flagged as already
            // checked; e.g. lastReply 2000 against lastTime 1500 with isCheckNewReply false leaves
            // it visible. When isMyPublishPost is false, this block is skipped and the marker's
            // visibility is not touched.
            if (post.getLastReply() > lastTime) {
                // 有新的回复
                LogUtil.i(TAG, "最后回复时间" + TimeUtil.getTimeFromStampWithHour(post.getLastReply()));
                LogUtil.i(TAG, "最后看回复时间" + TimeUtil.getTimeFromStampWithHour(lastTime));

                replyNew.setVisibility(View.VISIBLE);
                if (post.isCheckNewReply()) {
                    replyNew.setVisibility(View.INVISIBLE);
                }
            } else {
                replyNew.setVisibility(View.INVISIBLE);
            }
        }

        setEditView(position, post);
        setKeyWords(post.getTags());

        // Without content, the else branch clears the text and hides both image views.
        if (post.getContent() != null) {
            /*
             * 如果是文本类型还需要获取文本详情。在控件上展示出来
             */

            boolean isGetTextContent = false;
            // This local String shadows the content TextView field of the same name;
            // setTextContent writes to the field.
            String content = "";

            List<String> thumbs = new ArrayList<String>();
            List<String> imgs = new ArrayList<String>();

            List<Map<String, Object>> contents = post.getContent();
            // Only the first text element with non-blank text is kept, and a blank one is
            // overwritten by a later text element. Each image element adds its url and thumbUrl
            // together, so imgs and thumbs stay index-aligned. Elements of other types are
            // ignored.
            for (Map<String, Object> map : contents) {
                // 当数据的类型是text类型并且还没有赋值
                if (!isGetTextContent && map.get("type").equals(ElementType.TEXT.getKey())) {
                    content = map.get("text") != null ? (String) map.get("text") : "";
                    if (content != null && content.trim().length() > 0) {
                        isGetTextContent = true;
                    }
                } else if (map.get("type").equals(ElementType.IMAGE.getKey())) {
                    imgs.add((String) map.get("url"));
                    thumbs.add((String) map.get("thumbUrl"));
                }
            }
            /****
             * 设置文本
             */
            setTextContent(content, post.getGood() != 0);

            /*************************** 图片 start **************************/
            // 设置图片布局为默认显示gridview
            gridView.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
            rl.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mediaLayout.setLayoutParams(rl);
            // One thumbnail shows the single image view. Two or three thumbnails fill a grid with
            // that many columns, and more than three show only the first four.
            if (thumbs.size() > 0) {
                /************************** 只有一张图片 *************************/
                if (thumbs.size() == 1) {
                    // 动态调整mediaLayout的宽高
                    image.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    if (imgs.size() >= 1) {
                        // setSingleImageView sets the flag drawable again from the thumbnail URL,
                        // so a gif original whose thumbnail lacks ".gif" ends up with no flag.
                        if (imgs.get(0).contains(".gif")) {
                            image.setDrawable(context.getResources().getDrawable(R.drawable.icon_gif));
                            setSingleImageView(context, image, imgs, thumbs);
                        } else {
                            setSingleImageView(context, image, imgs, thumbs);
                        }
                    }
                    /**************************
                     * 多图片，图片可能为2张，有可能是3张，也可能是多张
                     * start
                     *************************/
                } else {
                    image.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                    if (thumbs.size() == 2) {
                        setMultiPhotos(context, gridView, imgs, thumbs, null, position);
                    } else if (thumbs.size() == 3) {
                        setMultiPhotos(context, gridView, imgs, thumbs, null, position);
                    } else if (thumbs.size() > 3) { // 有四张以上
                        // E.g. with seven thumbnails, temp holds indexes 0 to 3, so the grid shows
                        // four cells while imgs still holds all seven full-size URLs for the
                        // adapter.
                        List<String> temp = new ArrayList<String>();
                        temp.add(thumbs.get(0));
                        temp.add(thumbs.get(1));
                        temp.add(thumbs.get(2));
                        temp.add(thumbs.get(3));
                        setMultiPhotos(context, gridView, imgs, thumbs, temp, position);
                    }
                }
            } else { // 如果没有图片地址
                image.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
            }
            /**************************** 图片 end ***************************/

        } else {
            setTextContent("", post.getGood() != 0);
            image.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 多图设置,图片为2张，图片是3张，或者多张
     *
     * @param temp     如果是多张图的话.取前4张图才有的
     */
    private void setMultiPhotos(final Context context, GridView gridView, final List<String> imgs,
                                List<String> thumbs, List<String> temp, final int position) {
        // Each column takes IMGPARAMWIDTH plus one spacing; e.g. three thumbnails make the grid
        // (IMGPARAMWIDTH + PX5DIP) * 3 wide.
        gridView.setVerticalSpacing(Constant.PX5DIP);
        gridView.setHorizontalSpacing(Constant.PX5DIP);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) gridView.getLayoutParams();
        // A non-null temp means more than three images, so it is checked before the thumbnail
        // count.
        if (temp != null) { // 如果是多张图，设置4列
            fl.width = (Constant.IMGPARAMWIDTH + Constant.PX5DIP) * 4;
            gridView.setNumColumns(4);
        } else if (thumbs.size() == 2) {
            fl.width = (Constant.IMGPARAMWIDTH + Constant.PX5DIP) * 2;
            gridView.setNumColumns(2);
        } else if (thumbs.size() == 3) {
            fl.width = (Constant.IMGPARAMWIDTH + Constant.PX5DIP) * 3;
            gridView.setNumColumns(3);
        }
        gridView.setLayoutParams(fl);
        // getAdapter also stores the new adapter in gridAdapter, so each bind replaces the grid's
        // adapter instead of updating the old one.
        GridImageAdapter adapter;
        if (temp != null) {
            adapter = getAdapter(temp, imgs);
        } else {
            adapter = getAdapter(thumbs, imgs);
        }
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 单图设置
     */
    private void setSingleImageView(final Context context, final FlagImageView iv, final List<String> imgs, List<String> thumbs) {

        // The caller has checked that both lists have at least one entry; only the first of each
        // is used.
        final String thumb = thumbs.get(0);
        final String image = imgs.get(0);

        setImageView(context, iv, thumb);

		/*
         * 获取宽高
		 */
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels - margin;

        // The display size is derived from the full-size image URL with a factor of 1.5; wh[0] is
        // the width and wh[1] the height.
        int[] wh = StringUtil.getIamgeViewSizeByInstraicWidth(context, image, 1.5f);
        int singleWidth = wh[0];
        int singleHeight = wh[1];

        iv.setLayoutParams(new FrameLayout.LayoutParams(singleWidth, singleHeight));

        // The image's parent gets the same size, since binderData reset it to wrap content. Its
        // params are cast to RelativeLayout's, so that parent must sit inside a RelativeLayout.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) ((View) iv.getParent()).getLayoutParams();
        rl.width = singleWidth;
        rl.height = singleHeight;
        ((View) iv.getParent()).setLayoutParams(rl);

        // A gif thumbnail gets a flag drawn at the bottom-right corner, and any other thumbnail
        // clears a flag left from an earlier bind.
        if (thumb.contains(".gif")) {
            iv.setLocation(FlagImageView.LOCATION_BOTTOM_RIGHT);
            iv.setDrawable(context.getResources().getDrawable(R.drawable.icon_gif));
        } else {
            iv.setDrawable(null);
        }
		/*
		 * 打开查看大图
		 */
        setOnClickListener(iv, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The viewer opens at index 0 with the full-size URL list and the drawable
                // currently shown.
                ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, 0, null, iv.getDrawable());
                dialog.show();

            }
        });
    }

    private void setTextContent(String text, boolean isGood) {
        // text must not be null; binderData always passes a string, empty when there is none.
        // Empty text clears the view instead of building a styled span.
        if (text.length() > 0) {
            content.setText(StringUtil.getToipicSpannalContent(context, StringUtil.replaceMark(text), null, isGood));
        } else {
            content.setText("");
        }
        content.setLineSpacing(0, 1.5f);
    }

    private void setEditView(final int position, final Post post) {
        /*****************************
         * 设置是否可以删除 start
         ****************************/
        if (UserPostsActivity.isEdit && isEditable) {
            ivDelete.setVisibility(View.VISIBLE);
            review.setVisibility(View.GONE);
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.onDeleteClick(v, position, post);
                    }
                }
            });

        } else {
            ivDelete.setVisibility(View.GONE);
            review.setVisibility(View.VISIBLE);
        }
    }

    private void setKeyWords(String[] tags) {
        // 设置关键词
        if (tags != null && tags.length > 0) {
            lvTags.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind; null or empty tags hide the strip instead.
            keyWordsAdapter = new HPostKeyWordsAdapter(tags, context);
            lvTags.setAdapter(keyWordsAdapter);
        } else {
            lvTags.setVisibility(View.GONE);
        }
    }

    /**
     * 设置头像
     */
    private void setAvater(final Post post) {
        // 设置头像默认图片，并且设置姓名默认匿名用户
        if (post.getUser() == null) {
            avatar.setImageResource(R.drawable.head_normal);
            setTextDefault(name, "匿名用户");
            // Clearing the listener stops a reused row from keeping the click handler of an
            // earlier post's user.
            avatar.setOnClickListener(null);
        } else {
            // An empty head URL shows the default head at once; setCircleImageView gets the same
            // drawable as its placeholder and fallback.
            if (TextUtils.isEmpty(post.getUser().getHead())) {
                avatar.setImageResource(R.drawable.head_normal);
            }
            setCircleImageView(context, avatar, post.getUser().getHead(), R.drawable.head_normal, R.drawable.head_normal);
            setTextDefault(name, post.getUser().getNickname());
            // 添加头像点击事件
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The personal page opens only when the user has a non-blank head URL; the
                    // user id is passed as a string under key_string.
                    if (post.getUser() != null && post.getUser().getHead() != null
                            && post.getUser().getHead().trim().length() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_string", post.getUser().getId() + "");
                        JumpUtil.toActivity(context, PersonalTerminalActivity.class, bundle, true, false);
                    }
                }
            });
        }
    }

    @Override
    public View getView() {
        // 控件缓存加载优化
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_post, null);
            review = (FrameLayout) view.findViewById(R.id.review);
            ivDelete = (ImageView) view.findViewById(R.id.post_item_delete);
            mediaLayout = (FrameLayout) view.findViewById(R.id.post_item_media_layout);
            content = (TextView) view.findViewById(R.id.post_item_content);
            avatar = (ImageView) view.findViewById(R.id.post_item_head);
            name = (TextView) view.findViewById(R.id.post_item_name);
            image = (FlagImageView) view.findViewById(R.id.post_item_img);
            gridView = (GridView) view.findViewById(R.id.post_item_grid);
            count = (TextView) view.findViewById(R.id.post_item_reply_count);
            time = (TextView) view.findViewById(R.id.post_item_time);
            lvTags = (HListView) view.findViewById(R.id.h_listview_tag);
            replyNew = (TextView) view.findViewById(R.id.post_item_reply_new);
        }
        return view;
    }

    public GridImageAdapter getAdapter(List<String> thumbs, List<String> images) {
        gridAdapter = new GridImageAdapter(context, thumbs, images);
        return gridAdapter;
    }

    public HPostKeyWordsAdapter getKeyWordsAdapter() {
        return keyWordsAdapter;
    }

    public OnItemDeleteListener getOnItemDeleteListener() {
        return onItemDeleteListener;
    }

    /**
     * Any call, even with null, marks the row editable; with a null listener the delete icon still
     * shows, but clicking it does nothing.
     */
    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.isEditable = true;
        this.onItemDeleteListener = onItemDeleteListener;
    }

}
