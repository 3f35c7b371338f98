/*
 * Turns a comment's list of typed content maps into stacked child views: text, images, gifs,
 * embedded video pages, votes, and a notice for unknown types. createContent walks the list in
 * order and sends each map, by its "type" key, to one addViewForElement method. That method builds
 * a view with the shared vertical margin and appends it to this layout. Gif elements keep their
 * load state on the Comment itself, so a tap knows whether to start a download or open the viewer.
 * The WebView of the most recent video is kept in a field so the host can forward onPause and
 * onResume to it.
 */
package com.welnoria.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.model.Comment;
import com.welnoria.app.model.ElementVote;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.util.ImageLoadHelper;
import com.welnoria.app.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentLayout extends LinearLayout {
    private String TAG = ContentLayout.class.getSimpleName();
    /**
     * Side length, in dp, of the circular progress shown over a gif while it downloads;
     * DisplayUtil.dp2px converts it where it is used.
     */
    private final int progressSize = 60;
    /**
     * Top and bottom margin, in pixels, given to every child built here; 5 dp, so 10 px at density
     * 2.0.
     */
    private int defaultMargin;
    /**
     * Context kept from the constructor; every child view is built from it and its resources are
     * read through it.
     */
    private Context context;

    public ContentLayout(Context context) {
        super(context);
        this.context = context;
        // Both constructors do the same 5 dp conversion, and the int cast truncates: at density
        // 1.5 the 7.5 px result becomes 7.
        defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
    }


    /**
     * Builds children from comment.getContent(); a null comment or a null content list adds
     * nothing. When isReplied, a prefix is put in front of every text element: "我 ：" for the
     * user's own comment, otherwise the nickname (the anon name when there is no user) plus ":".
     */
    public void createContent(Comment comment, boolean isAawayComment, boolean isMyComment, boolean isReplied) {
        // Prefix put before each text element; it stays empty unless isReplied, so ordinary
        // comments show their text unchanged.
        String text = "";
        boolean isText = false;
        if (isReplied && comment != null) {
            if (isMyComment) {
                text = new StringBuilder("我 ：").toString();
            } else {
                // String.valueOf turns a null nickname or anon name into the text "null" instead
                // of failing.
                text = new StringBuilder(String.valueOf(comment.getUser() != null ? comment.getUser().getNickname() : comment.getAnon())).append(":").toString();
            }
        }
        if (comment != null) {
            List<Map<String, Object>> list = comment.getContent();
            if (list != null) {
                TextView tv_text = null;
                // With isReplied, a header view holding only the prefix is added first, and it
                // stays only when no text element follows. Example: a reply from user "nick" with
                // content [image] shows "nick:" above the image, while content [text "hi"] shows a
                // single "nick:hi" line.
                if (isReplied) {
                    tv_text = getViewForRepliedView(text);
                    super.addView(tv_text);
                }
                for (Map<String, Object> map : list) {
                    // Each map must carry a "type" string, which is compared case-insensitively
                    // with the ElementType keys; a missing one throws on the equalsIgnoreCase
                    // call.
                    String code = (String) map.get("type");
                    if (code.equalsIgnoreCase(ElementType.TEXT.getKey())) {
                        // isAawayComment picks the smaller text style with right/left placement by
                        // line count; otherwise the left-aligned, span-processed style is used.
                        if (isAawayComment) {
                            addViewForElementTextGravityRight(new StringBuilder(text).append((String) map.get("text")).toString(), this);
                        } else {
                            addViewForElementText(new StringBuilder(text).append((String) map.get("text")).toString(), this);
                        }
                        isText = true;
                    } else if (code.equalsIgnoreCase(ElementType.IMAGE.getKey())) {
                        String url = (String) map.get("url");
                        String thumb = (String) map.get("thumbUrl");
                        // Only urls containing ".gif" go to the gif path, with its thumbnail and
                        // tap-to-load; all other urls go to the plain image path.
                        if (url != null && url.contains(".gif")) {
                            addViewForElementGif(comment, url, thumb, ContentLayout.this);
                        } else {
                            addViewForElementImage(url, ContentLayout.this);
                        }
                    } else if (code.equalsIgnoreCase(ElementType.VIDEO.getKey())) {
                        String link = (String) map.get("link");
                        addViewForElementVideo(link, ContentLayout.this);
                    } else if (code.equalsIgnoreCase(ElementType.VOTE.getKey())) {
                        ElementVote vote = new ElementVote();
                        vote.setName((String) map.get("name"));
                        vote.setId((String) map.get("id"));
                        vote.setMulti((String) map.get("multi"));
                        // Numbers in the map are expected as Double; longValue truncates start and
                        // end to long, and a missing value leaves the vote's default untouched.
                        Double start = (Double) map.get("start");
                        Double end = (Double) map.get("end");

                        if (start != null)
                            vote.setStart(start.longValue());

                        if (end != null)
                            vote.setEnd(end.longValue());

                        List<VoteItem> voteList = new ArrayList<>();
                        // Each item falls back to id "-1" and to an empty img and name when those
                        // keys are missing; count is set only when present.
                        List<Map<String, Object>> items = (List<Map<String, Object>>) map.get("items");
                        for (Map<String, Object> vt : items) {
                            VoteItem item = new VoteItem();
                            Double count = (Double) vt.get("count");
                            if (count != null)
                                item.setCount(count.intValue());
                            item.setId((String) (vt.get("id") == null ? "-1" : vt.get("id")));
                            item.setImg((String) (vt.get("img") == null ? "" : vt.get("img")));
                            item.setName((String) (vt.get("name") == null ? "" : vt.get("name")));
                            voteList.add(item);
                        }

                        vote.setItems(voteList);

                        addViewForElementVote(vote, ContentLayout.this);

                    } else {
                        // Any other type key gets a fixed notice text in place of its content, so
                        // one unknown element does not stop the rest of the list from rendering.
                        addViewForElementUnkown("有点内容不能正确显示\u0020\u0020\u0020升级A屁屁吧\u0020\u0020小伙伴们", ContentLayout.this);
                    }
                }
                // Drops the prefix-only header once at least one text element has carried the
                // prefix inline, so the prefix is not shown twice.
                if (isReplied && isText && tv_text != null) {
                    super.removeView(tv_text);
                }
            }
        }
    }

    /**
     * Notice view for unknown element types: 13 sp text with 1.2 line spacing, full width, and the
     * shared margins.
     */
    private void addViewForElementUnkown(String info, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        textView.setTextSize(13);
        textView.setLineSpacing(0, 1.2f);

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = defaultMargin;
        textParams.bottomMargin = defaultMargin;
        textView.setLayoutParams(textParams);
        textView.setText(info);
        viewGroup.addView(textView);
    }


    private void addViewForElementText(String info, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        textView.setTextSize(15);
        textView.setTextColor(context.getResources().getColor(R.color.text_main));
        // Whitespace-only text gets normal 1.0 line spacing; any visible character switches it to
        // 1.5.
        if (info.trim().length() == 0) {
            textView.setLineSpacing(0, 1.0f);
        } else {
            textView.setLineSpacing(0, 1.5f);
        }

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = defaultMargin;
        textParams.bottomMargin = defaultMargin;
        textView.setLayoutParams(textParams);

        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // StringUtil.replaceMark runs first and its result goes through getToipicSpannalContent,
        // so the shown CharSequence may carry spans instead of the raw string.
        textView.setText(StringUtil.getToipicSpannalContent(context, StringUtil.replaceMark(info), null, false));
        viewGroup.addView(textView);
    }

    /**
     * Styled like addViewForElementText, but it sets the plain string with no span processing and
     * returns the view instead of adding it, because createContent needs the reference to remove
     * it later.
     */
    private TextView getViewForRepliedView(String info) {
        TextView textView = new TextView(context);
        textView.setTextSize(15);
        textView.setTextColor(context.getResources().getColor(R.color.text_main));
        if (info.trim().length() == 0) {
            textView.setLineSpacing(0, 1.0f);
        } else {
            textView.setLineSpacing(0, 1.5f);
        }

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = defaultMargin;
        textParams.bottomMargin = defaultMargin;
        textView.setLayoutParams(textParams);

        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setText(info);
        return textView;
    }

    private void addViewForElementTextGravityRight(String info, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        textView.setTextSize(13);
        textView.setLineSpacing(0, 1.5f);
        textView.setTextColor(context.getResources().getColor(R.color.text_main));

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = defaultMargin;
        textParams.bottomMargin = defaultMargin;
        textView.setLayoutParams(textParams);

        textView.setText(info);
        // Multi-line text is aligned left and a single line goes to the right edge; the line count
        // is read right after setText.
        if (textView.getLineCount() > 1) {
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.RIGHT);
        }
        viewGroup.addView(textView);
    }

    private void addViewForElementImage(final String url, ViewGroup viewGroup) {
        // The helper derives a pixel width and height from the url with factor 1.5, or returns
        // null; null falls back to full width and content height.
        int[] wh = StringUtil.getIamgeViewSizeByInstraicWidth(context, url, 1.5f);
        final FlagImageView iv = new FlagImageView(context);
        LayoutParams imgParams = null;
        if (wh == null) {
            imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            imgParams = new LayoutParams(wh[0], wh[1]);
        }
        imgParams.topMargin = defaultMargin;
        imgParams.bottomMargin = defaultMargin;
        iv.setLayoutParams(imgParams);

        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The viewer gets a one-item list starting at index 0, plus the drawable currently
                // in this view.
                List<String> imgList = new ArrayList<String>();
                imgList.add(url);
                ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgList, 0, null, iv.getDrawable());
                dialog.show();
            }
        });
        // The query string is cut off and "/GifFirstFrame" is appended before loading, so
        // "a/b.png?w=1" becomes "a/b.png/GifFirstFrame". The loading drawable serves as both
        // placeholder and error image.
        ImageLoadHelper.loadImageWithinCache(context, new StringBuilder(url.split("\\?")[0]).append("/GifFirstFrame").toString(),
                iv, R.drawable.img_loading, R.drawable.img_loading, null);
        viewGroup.addView(iv);
    }

    private void addViewForElementGif(final Comment comment, final String url, final String thumb, ViewGroup viewGroup) {
        // Emoji gifs (url has both ".gif" and "emoji_") are sized from the intrinsic width scaled
        // by 3, other gifs by the width-based helper. The same pair sizes both the frame and the
        // image inside it.
        final int[] size = url.contains(".gif") && url.contains("emoji_") ? StringUtil.getIamgeViewSizeByInstraicWidth(context, url, 3f)
                : StringUtil.getIamgeViewSizeByWidth(context, url);

        FrameLayout frameLayout = new FrameLayout(context);
        LayoutParams frameParams = new LayoutParams(size[0], size[1]);
        viewGroup.addView(frameLayout, frameParams);

        final FlagImageView iv = new FlagImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams iv_margin = new FrameLayout.LayoutParams(size[0], size[1]);
        frameLayout.addView(iv, iv_margin);
        // The donut progress sits centred over the image, progressSize dp square, and stays hidden
        // until a full download starts.
        final DonutProgress progressBar = new DonutProgress(context);
        FrameLayout.LayoutParams progress_margin = new FrameLayout.LayoutParams(DisplayUtil.dp2px(context,
                progressSize), DisplayUtil.dp2px(context, progressSize));
        progress_margin.gravity = Gravity.CENTER;
        frameLayout.addView(progressBar, progress_margin);
        progressBar.setVisibility(View.GONE);
        if (url.contains(".gif")) {
            if (url.contains("emoji_")) {
                // emoji gifs are loaded directly and need no click handling
                ImageLoadHelper.loadImageWithinCache(context, url, iv, 0, 0, null);
                // Returning here leaves emoji gifs with no tag and no click listener, and the
                // comment's load flags untouched.
                return;
            } else {
                // Non-emoji gifs show only the thumbnail at first, and the icon_tag_gif drawable
                // is passed to FlagImageView.setDrawable.
                ImageLoadHelper.loadImageWithinCache(context, thumb, iv, 0, 0, null);
                iv.setDrawable(context.getResources().getDrawable(R.drawable.icon_tag_gif));
            }
        }
        iv.setTag(url);
        // Load state lives on the Comment, not the view: each rebuild resets it to not loaded, and
        // every gif element of the same comment reads and writes the same flags.
        comment.setLoaded(false);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!url.contains(".gif")) {
                    List<String> imgList = new ArrayList<String>();
                    imgList.add(url);
                    ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgList, 0, null, iv.getDrawable());
                    dialog.show();
                } else {
                    // Three states: loaded opens the viewer, loading ignores the tap, and neither
                    // starts the full download of url into this view with progress callbacks.
                    if (comment.isLoaded()) {
                        List<String> imgList = new ArrayList<String>();
                        imgList.add(url);
                        ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgList, 0, null, iv.getDrawable());
                        dialog.show();
                    } else if (comment.isLoading()) {

                    } else {
                        ImageLoadHelper.loadImageWithinCache(context, url, iv, R.drawable.img_loading,
                                R.drawable.img_loading, new OnIonProgressCallBack() {
                            @Override
                            public void onPrepare(ImageView iv) {
                                comment.setLoading(true);
                                progressBar.setProgress(0);
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onProgress(long downloaded, long total) {
                                // Percent of bytes received, multiplied before dividing so integer
                                // math keeps precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
                                int progress = (int) (downloaded * 100 / total);
                                progressBar.setProgress(progress);
                            }

                            @Override
                            public void onComplete(Exception ex, ImageView iv) {
                                // Runs whether or not ex is set, so after any finished attempt the
                                // comment counts as loaded and later taps open the viewer.
                                comment.setLoading(false);
                                comment.setLoaded(true);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }

                }
            }
        });
    }

    private void addViewForElementVideo(final String url, ViewGroup viewGroup) {
        // Each call replaces the webView field, so onPause and onResume reach only the video
        // created last.
        webView = new WebView(context);
        // Focus is blocked from reaching the WebView's children, so the embedded page does not
        // take focus from the surrounding layout.
        webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        WebSettings settings = webView.getSettings();
        // 显示flash
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        // JavaScript and plugins are on, local file access is off, and pages with no declared
        // charset are decoded as GBK.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setDefaultTextEncodingName("GBK");
        // Fully transparent, so the layout background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url);
        // Height is a fixed 500 pixels, not dp, so the player's size on screen varies with
        // density.
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, 500);
        videoParams.topMargin = defaultMargin;
        videoParams.bottomMargin = defaultMargin;
        webView.setLayoutParams(videoParams);
        viewGroup.addView(webView);
    }

    private WebView webView;

    private void addViewForElementVote(ElementVote vote, ViewGroup root) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied;
        // it is set up in the Single vote state and then appended to root.
        VoteLayout voteLayout = (VoteLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_post_vote, null);
        voteLayout.init();
        voteLayout.initView(vote, VoteLayout.VoteState.Single.getCode());
        root.addView(voteLayout);
        final TextView countDoc = (TextView) voteLayout.findViewById(R.id.tv_vote_count);
        final TextView commit = (TextView) voteLayout.findViewById(R.id.tv_vote_commit);
        vote.getItems();

        // The count line is a fixed string, not computed from the items' counts.
        countDoc.setText("已经有人参与了本次投票");

        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Forwards pause to the last video WebView, if there is one. From Honeycomb on it is a direct
     * call; below that the method is looked up by reflection, and any failure is only printed.
     */
    public void onPause() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            } else {
                try {
                    webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirror of onPause for resume, with the same version split and failures that are only
     * printed.
     */
    public void onResume() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            } else {
                try {
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
