/*
 * Base fragment for swiping through a list of photos and acting on the current one. onCreate
 * creates the backing list and a ControlSlipViewPager, asks the subclass for its adapter,
 * registers this fragment as the adapter's touch listener and passes page changes to the abstract
 * onPageSelected. onShareImage stores the share text and URLs in fields and opens the share
 * dialog, whose callback onShare reads those fields to fill each platform's parameters.
 * onSaveImage downloads an image with Ion, names it from its URL and Content-Type, and onSuccessed
 * writes it into Constant.IMAGE_PATH and asks the media scanner to index it.
 */
package com.welnoria.app.view.photos;

import com.welnoria.app.widget.photos.PhotoViewAttacherTouchLListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ThemeShareCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welnoria.app.main.MApplication;
import com.welnoria.app.base.BaseFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片浏览 fragment 基类
 */
public abstract class PhotosBaseFragment<T> extends BaseFragment implements PhotoViewAttacherTouchLListener, ShareContentCustomizeCallback {
    private String TAG = "PhotosBaseFragment";
    /**
     * Built in onCreate rather than inflated from a layout.
     */
    protected ControlSlipViewPager viewPager;
    protected PhotosBasePagerAdapter pagerAdapter;
    /**
     * Created in onCreate and null before that, which addDateNotifyDataSetChanged checks for.
     */
    protected List<T> list;
    /**
     * Share state read by onShare; onShareImage rewrites every one of these except title.
     */
    String title = "我是球迷";
    String titleUrl = "http://www.fanpics.example/html/topic.html?topic_id=";
    String text = "我是球迷精彩图片";
    String imageUrl = "";
    String url = "http://www.fanpics.example/html/topic.html?topic_id=";
    /**
     * Prefix stripped from image URLs in getImageName before the file name is built.
     */
    private final String domain = "http://img-cdn.example/";

    /**
     * 横向
     */
    protected void onScreenLandscape() {
    }

    /**
     * 竖向
     */
    protected void onScreenPortait() {
    }

    /**
     * 数据刷新
     *
     * @param date 数据
     */
    protected void addDateNotifyDataSetChanged(List<T> date) {
        // Does nothing when date is null or before onCreate; date must not be list itself, since
        // clear runs first and would empty it before addAll.
        if (date != null && list != null) {
            list.clear();//数据只发生变化 可以这么处理
            list.addAll(date);
            notifyDataSetChanged();
        }
    }

    public PhotosBaseFragment() {
    }

    /**
     * Called once from onCreate; returning null leaves the pager without an adapter.
     */
    protected abstract PhotosBasePagerAdapter getAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list exists before getAdapter runs, so an adapter built there may hold it; with a
        // null adapter the pager gets no adapter, touch listener or page listener.
        list = new ArrayList<>();
        viewPager = new ControlSlipViewPager(getActivity());
        pagerAdapter = getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.setTouchListener(this);
            viewPager.setAdapter(pagerAdapter);
            // The listener field is already set here, because field initializers run when the
            // fragment is constructed.
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }
    }

    /**
     * viewPager 发生变化会再次回调这里
     *
     * @param position 页码
     */
    protected abstract void onPageSelected(int position);

    /**
     * 分享图片回调这里
     *
     * @param imageurl   图片地址
     * @param id         id
     * @param imagetitle 分享标题
     */
    protected void onShareImage(String imageurl, String id, String imagetitle) {
        OnekeyShare oks = new OnekeyShare();
        oks.setInstallUrl("http://www.fanpics.example/android/app.apk");
        // url becomes the image URL followed by id, titleUrl gets id appended to its current
        // value, and imageUrl and text are kept for onShare.
        url = imageurl + id;
        titleUrl = titleUrl + id;
        imageUrl = imageurl;
        text = imagetitle;
        // The dialog calls back onShare on this fragment so the parameters come from the fields
        // just set.
        oks.setShareContentCustomizeCallback(this);
        oks.show(getActivity());

    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        LogUtil.i(TAG, " ****** platform name  ******   " + platform.getName());
        // Caps text at 100 characters: a 150-character title keeps its first 100, a shorter one
        // stays whole, and null becomes empty.
        if (text != null) {
            text = text.substring(0, text.length() < 100 ? text.length() : 100);
        } else {
            text = "";
        }
        // imageUrl must be non-null from here on, as contains and split are called on it; it
        // starts out empty.
        String pName = platform.getName();
        // Names compare case-insensitively; any platform other than these four leaves
        // paramsToShare unchanged.
        if (pName.equalsIgnoreCase("QQ")) {
            // For QQ a GIF is sent with title, link and text besides the image, other images with
            // just title and image; both drop the query, so "a.png?w=2" is sent as "a.png".
            if (imageUrl.contains(".gif")) {
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(imageUrl);
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);
            } else {
                paramsToShare.setTitle(title);
                paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);
            }
        } else if (pName.equalsIgnoreCase("SinaWeibo")) {
            // Sina Weibo gets a GIF only as its URL appended to the text with no image set; other
            // images go as text plus the image without its query.
            if (imageUrl.contains(".gif")) {
                paramsToShare.setText(text + imageUrl);
            } else {
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imageUrl.split("\\?")[0]);
            }
        } else if (pName.equalsIgnoreCase("Wechat")) {
            // WeChat gets the full image URL, query included; a GIF is sent as an emoji share and
            // anything else as an image share.
            paramsToShare.setTitle(title);
            paramsToShare.setText(text);
            paramsToShare.setImageUrl(imageUrl);
            if (imageUrl.contains(".gif")) {
                paramsToShare.setShareType(Platform.SHARE_EMOJI);
            } else {
                paramsToShare.setShareType(Platform.SHARE_IMAGE);
            }
        } else if (pName.equalsIgnoreCase("WechatMoments")) {
            paramsToShare.setTitle(title);
            paramsToShare.setText(text);
            // For moments a GIF goes as a web page share pointing at url, the image URL plus id,
            // with imageUrl also set; other images go as a plain image share.
            if (imageUrl.contains(".gif")) {
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImageUrl(imageUrl);
                paramsToShare.setUrl(url);
            } else {
                paramsToShare.setShareType(Platform.SHARE_IMAGE);
                paramsToShare.setImageUrl(imageUrl);
            }
        }
    }

    /**
     * Builds the QQ entry for the platform-list share: fixed title and text, with the image URL
     * used as both link and image.
     */
    private HashMap<String, Object> getQQData(String imageUrl, String id) {
        HashMap<String, Object> qqdata = new HashMap<>();
        qqdata.put("title", "我是球迷");
        qqdata.put("titleUrl", imageUrl);
        qqdata.put("text", "我是球迷精彩图片");
        qqdata.put("imageUrl", imageUrl);
        return qqdata;
    }

    private HashMap<String, Object> getSinaWeiboData(String imageUrl, String id) {
        HashMap<String, Object> sinaWeibodata = new HashMap<>();
        sinaWeibodata.put("text", "我是球迷精彩图片");
        sinaWeibodata.put("imageUrl", imageUrl);
        return sinaWeibodata;
    }

    /**
     * Same fixed title and text as QQ; a GIF is marked as an emoji share, anything else as an
     * image share.
     */
    private HashMap<String, Object> getWechatData(String imageUrl, String id) {
        HashMap<String, Object> wechatdata = new HashMap<>();
        if (imageUrl.contains(".gif")) {
            wechatdata.put("shareType", Platform.SHARE_EMOJI);
        } else {
            wechatdata.put("shareType", Platform.SHARE_IMAGE);
        }
        wechatdata.put("title", "我是球迷");
        wechatdata.put("text", "我是球迷精彩图片");
        wechatdata.put("imageUrl", imageUrl);
        return wechatdata;
    }

    /**
     * A GIF goes as a web page share with the image URL as its link and no imageUrl key; other
     * images as an image share.
     */
    private HashMap<String, Object> getWechatMomentsData(String imageUrl, String id) {
        HashMap<String, Object> wechatMomentsdata = new HashMap<>();
        if (imageUrl.contains(".gif")) {
            wechatMomentsdata.put("shareType", Platform.SHARE_WEBPAGE);
            wechatMomentsdata.put("url", imageUrl);
        } else {
            wechatMomentsdata.put("shareType", Platform.SHARE_IMAGE);
            wechatMomentsdata.put("imageUrl", imageUrl);
        }
        wechatMomentsdata.put("title", "我是球迷");
        wechatMomentsdata.put("text", "我是球迷精彩图片");
        return wechatMomentsdata;
    }

    /**
     * 保存图片
     */
    protected void onSaveImage(final String imageurl) {

        // Saving happens only when external storage is mounted; otherwise nothing is downloaded
        // and no message is shown.
        String sDStateString = Environment.getExternalStorageState();
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(Constant.IMAGE_PATH);
            if (!f.exists()) {
                // mkdirs creates any missing parent folders along with the image folder itself.
                f.mkdirs();
            }
            LogUtil.e("photos", "f : " + f);
            // Ion downloads in the background and calls back with the body as a stream together
            // with the response headers.
            Ion.with(MApplication.getInstance())
                    .load(imageurl)
                    .asInputStream()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<InputStream>>() {
                        @Override
                        public void onCompleted(Exception e, Response<InputStream> stringHeaderResponse) {
                            // A failed download or an IOException while writing shows the failure
                            // toast.
                            if (e != null) {
                                ToastUtils.showWarningToast(MApplication.getInstance(), "图片保存失败！");
                                return;
                            }
                            // A null result still reaches onSuccessed, which then writes nothing
                            // and shows no toast.
                            InputStream result = stringHeaderResponse.getResult();
                            try {
                                // Example: Content-Type "image/png" and a URL made of the domain
                                // prefix plus "a/b.png?w=2" give "a/b.png", then "a/b", then "ab",
                                // and finally "ab.png".
                                onSuccessed(result, getImageName(imageurl, getSuffix(stringHeaderResponse.getHeaders())));
                            } catch (IOException e1) {
                                e1.printStackTrace();

                                LogUtil.e("photos", "e1 : " + e1);
                                ToastUtils.showWarningToast(MApplication.getInstance(), "图片保存失败！");
                            } finally {
                                // The stream is closed whether writing succeeded or not, and a
                                // failure to close is ignored.
                                if (result != null) {
                                    try {
                                        result.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Loads the classic platform list page by reflection and returns if the class cannot be
     * created; its share callback adds one entry each for QQ, moments, WeChat and Sina Weibo to
     * the map it receives.
     */
    private void test(final String imageurl, final String id) {
        final PlatformListFakeActivity platformListFakeActivity;
        try {
            platformListFakeActivity = (PlatformListFakeActivity) Class.forName("cn.sharesdk.onekeyshare.theme.classic.PlatformListPage").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        platformListFakeActivity.setThemeShareCallback(new ThemeShareCallback() {

            @Override
            public void doShare(HashMap<Platform, HashMap<String, Object>> hashMaps) {
                QQ qqPlatform = new QQ(getActivity());
                Wechat wechatPlatform = new Wechat(getActivity());
                WechatMoments wechatMomentsPlatform = new WechatMoments(getActivity());
                SinaWeibo sinaWeiboPlatform = new SinaWeibo(getActivity());

                HashMap<String, Object> qqData = getQQData(imageurl, id);
                HashMap<String, Object> wechatdata = getWechatData(imageurl, id);
                HashMap<String, Object> wechatMomentsData = getWechatMomentsData(imageurl, id);
                HashMap<String, Object> sinaWeibodata = getSinaWeiboData(imageurl, id);

                //执行图文分享
                hashMaps.put(qqPlatform, qqData);
                hashMaps.put(wechatMomentsPlatform, wechatMomentsData);
                hashMaps.put(wechatPlatform, wechatdata);
                hashMaps.put(sinaWeiboPlatform, sinaWeibodata);
            }
        });
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            PhotosBaseFragment.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    protected void notifyDataSetChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns Content-Type into an extension by replacing "image/", e.g. "image/png" becomes ".png",
     * which passes the ".png" check.
     */
    private String getSuffix(HeadersResponse headersResponse) {
        // .jpg is the fallback when there are no headers, no header set or no Content-Type value.
        String suffix = ".jpg";
        if (headersResponse != null) {
            Headers mHeader = headersResponse.getHeaders();
            if (mHeader != null) {
                suffix = mHeader.get("Content-Type");
                if (suffix != null) {
                    suffix = suffix.replace("image/", ".");
                } else {
                    suffix = ".jpg";
                }
            }
        }
        // Only .jpg, .png, .gif and .jpeg are kept: "image/jpeg" gives ".jpeg", while "image/webp"
        // or "image/png; charset=x" fall back to ".jpg".
        if (!suffix.endsWith(".jpg") && !suffix.endsWith(".png") && !suffix.endsWith(".gif")) {
            if (!suffix.endsWith(".jpeg")) {
                suffix = ".jpg";//默认名称
            }
        }
        return suffix;
    }

    /**
     * Removes the domain and query, deletes every ".jpg", ".png", ".gif" and "/", then appends
     * suffix. For example, "x.png?w=2" with ".png" gives "x.png". An empty URL or suffix gives
     * current millis plus ".jpg".
     */
    private String getImageName(String imageUrl, String suffix) {
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(suffix)) {
            String mImageName = imageUrl.replace(domain, "");
            String[] strings = mImageName.split("\\?");
            // The length check matters: a string made only of "?" splits into an empty array and
            // is kept as is; otherwise the part before the first "?" is used.
            if (strings != null && strings.length > 0) {
                mImageName = strings[0];
            }

            mImageName = mImageName.replace(".jpg", "").replace(".png", "").replace(".gif", "");
            // Dropping "/" flattens the path into one name, so the file lands directly in the
            // image folder.
            mImageName = mImageName.replace("/", "");
            mImageName = mImageName + suffix;
            return mImageName;
        } else {
            return System.currentTimeMillis() + ".jpg";
        }

    }

    private void onSuccessed(InputStream stream, final String imageName) throws IOException {

        if (stream != null) {
            //写入到文件
            File file = new File(Constant.IMAGE_PATH);
            if (!file.exists()) {
                // mkdir makes only the last folder; onSaveImage has already run mkdirs for the
                // full path.
                file.mkdir();
            }
            File f = new File(file, imageName);
            // Both paths are canonical, so ".." and links are resolved, and the trailing separator
            // stops a sibling folder whose name merely starts with this one from passing. A name
            // of ".." resolves to the parent and is rejected, and the download callback turns that
            // IOException into the failure toast.
            String basePath = file.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (!f.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Image name resolves outside of image folder: " + imageName);
            }
            // An existing file of the same name counts as already saved: it is never overwritten
            // and a warning is shown instead.
            if (!f.exists()) {//简单判断是否已经下载过了

                f.createNewFile();
                FileOutputStream bos = new FileOutputStream(f);
                try {
                    int tmp = -1;
                    // Copies in 2024-byte chunks until read returns -1; the output is closed in
                    // finally even when a read or write throws, and the exception then goes up to
                    // the download callback.
                    byte[] bText = new byte[2024];
                    while ((tmp = stream.read(bText)) != -1) {
                        bos.write(bText, 0, tmp);
                    }
                } finally {
                    bos.close();
                }
                ToastUtils.show(MApplication.getInstance(), "图片已保存于" + Constant.IMAGE_PATH);
                Uri uri = Uri.fromFile(f);
                // Asks the media scanner to index the new file so other apps can see it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                MApplication.getInstance().sendBroadcast(intent);
            } else {
                ToastUtils.showWarningToast(MApplication.getInstance(), "图片已经保存过了！");
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    /**
     * setTitleUrl sets the prefix that onShareImage appends the id to, while url, imageUrl and
     * text set here are overwritten on the next share; title is used by onShare as it stands.
     */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
