/*
 * Shows a list of image URLs as a full-screen, swipeable pager with a "current/total" counter and
 * save, back and delete buttons. onCreate builds the pager and a SimplePhotosAdapter and registers
 * this dialog as the adapter's touch listener, so swipes past either end show a toast and a single
 * tap closes the dialog. Saving takes the current page's URL, downloads it through Ion and writes
 * it under Constant.IMAGE_PATH, naming the file from the URL and the response's Content-Type. The
 * file is then announced to the media library. The list and mType must be set before the dialog is
 * first shown, because onCreate reads both once. The position field is shared by the page-change
 * listener and the delete button.
 */
package com.welnoria.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welnoria.app.R;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.ToastUtils;
import com.welnoria.app.widget.photos.ControlSlipViewPager;
import com.welnoria.app.widget.photos.PhotoViewAttacherTouchLListener;
import com.welnoria.app.widget.photos.SimplePhotosAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageViewPagerDialog extends Dialog implements
		PhotoViewAttacherTouchLListener, View.OnClickListener {
	private String TAG = "ImageViewPagerDialog";

	/**
	 * In TYPE_PUBLISH mode onCreate shows the top bar and hides the bottom bar; the type is also
	 * handed to the adapter.
	 */
	public final static int TYPE_NORMAL = 0x110;
	public final static int TYPE_PUBLISH = 0x111;
	/**
	 * Read only in onCreate, so a call to setmType after the dialog has been shown does not change
	 * views that are already built.
	 */
	private int mType = TYPE_NORMAL;
	private final String domain;
	protected SimplePhotosAdapter pagerAdapter;
	private Context context;
	private List<String> list;
	protected ControlSlipViewPager viewPager;
	private TextView pageTv;
	private ImageView deleteIv;
	private ImageView saveIv, backIv;
	private RelativeLayout topRl;
	private LinearLayout buttomLl;
	/**
	 * Starts as the requested page and is then kept equal to the selected page by the page-change
	 * listener.
	 */
	private int position;
	private Bitmap bitmap;
	private Drawable drawable;
	private String url;

	public ImageViewPagerDialog(Context context, int theme) {
		super(context, theme);
		domain = "http://img.photos.example/";
		this.context = context;
	}

	public ImageViewPagerDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener,int type) {
		super(context, cancelable, cancelListener);
		domain = "http://img.photos.example/";
		this.context = context;
		this.mType=type;
	}

	public ImageViewPagerDialog(Context context) {
		super(context);
		domain = "http://img.photos.example/";
		this.context = context;
	}

	/**
	 * Uses the full-screen black theme; url stays null when position is not below list.size().
	 */
	public ImageViewPagerDialog(Context context, List<String> list,
			int position, Bitmap bitmap, Drawable drawable) {
		this(context, R.style.Dialog_Fullscreen_Black_Bg);
		this.list = list;
		this.position = position;
		this.bitmap = bitmap;
		this.drawable = drawable;
		if (null != list && position < list.size()) {
			url = list.get(position);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views are set up first and super.onCreate is called last.
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		setContentView(R.layout.dialog_viewpager);
		viewPager = (ControlSlipViewPager) findViewById(R.id.viewpager);
		pageTv = (TextView) findViewById(R.id.dialog_page_tv);

		// Keeps position in sync and rewrites the 1-based counter, so selecting page 0 of 3 shows
		// "1/3".
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int page) {
				position = page;
				pageTv.setText(new StringBuilder().append(page + 1)
						.append("/").append(list.size()));
				LogUtil.i(this, "setOnPageChangeListener" + list.get(page));
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Passing this as the touch listener routes swipe and tap callbacks to onLeft, onRight and
		// onSingleTap.
		pagerAdapter = new SimplePhotosAdapter(context, list, mType);
		pagerAdapter.setTouchListener(this);
		viewPager.setAdapter(pagerAdapter);
		// The pager only jumps to position when the adapter has that many pages; otherwise it
		// stays on its first page.
		if (null != viewPager && null != pagerAdapter
				&& pagerAdapter.getCount() > position) {
			viewPager.setBackgroundColor(Color.BLACK);
			viewPager.setCurrentItem(position);
		}

		saveIv = (ImageView) findViewById(R.id.imagesave);
		backIv=(ImageView) findViewById(R.id.dialog_back);
		deleteIv=(ImageView) findViewById(R.id.dialog_delete);
		topRl=(RelativeLayout) findViewById(R.id.dialog_top);
		buttomLl=(LinearLayout) findViewById(R.id.dialog_buttom);
		if (mType==TYPE_PUBLISH) {
			topRl.setVisibility(View.VISIBLE);
			buttomLl.setVisibility(View.GONE);
		}
		saveIv.setOnClickListener(this);
		backIv.setOnClickListener(this);
		deleteIv.setOnClickListener(this);
		// Sets the initial counter, because the listener fires only on later page changes;
		// position 2 in a list of 5 gives "3/5".
		if (list!=null) {
			pageTv.setText(new StringBuilder().append(position+1)
					.append("/").append(list.size()));
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing, and shows no toast, when external storage is not mounted; the download itself
	 * runs asynchronously.
	 */
	protected void onSaveImage(final String url) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final File dirFile = new File(Constant.IMAGE_PATH);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// withResponse keeps the headers available, so getSuffix can read Content-Type once
			// the stream arrives.
			Ion.with(context).load(url).asInputStream().withResponse()
					.setCallback(new FutureCallback<Response<InputStream>>() {
						@Override
						public void onCompleted(final Exception e,
								final Response<InputStream> inputStreamResponse) {
							// A failed download and an IOException while writing both show the
							// same warning toast.
							if (null == e) {
								try {
									onSuccessed(
											inputStreamResponse.getResult(),
											getImageName(
													url,
													getSuffix(inputStreamResponse
															.getHeaders())));
								} catch (IOException e1) {
									e1.printStackTrace();
									ToastUtils.showWarningToast(context,
											"图片保存失败！");
								}
							} else {
								ToastUtils.showWarningToast(context,
										"图片保存失败！");
							}
						}
					});
		}
	}

	/**
	 * Copies the stream into a new file in the image folder, or shows a warning and writes nothing
	 * if the name is already taken; the stream is closed in the outer finally in both cases.
	 */
	private void onSuccessed(InputStream in, String name) throws IOException {
		if (null != in) {
			try {
			final File dirFile = new File(Constant.IMAGE_PATH);
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			// Removes slashes so the name is a single path component, e.g. "a/b.png" becomes
			// "ab.png".
			name = name.replace("/", "");
			File file = new File(dirFile + "/", name);
			if (!file.exists()) {
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				byte[] bytes = new byte[2024];
				int temp;
				try {
					while ((temp = in.read(bytes)) != -1) {
						out.write(bytes, 0, temp);
					}
				} finally {
					// Closing in finally releases the file even when a read fails; the IOException
					// then reaches the download callback, which shows the failure toast.
					out.close();
				}
				ToastUtils.show(context, "图片已保存于" + Constant.IMAGE_PATH);
				// Scans the new file and also inserts it into MediaStore; a FileNotFoundException
				// from the insert is only printed and does not undo the save.
				Uri uri = Uri.fromFile(file);
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(uri);
				context.sendBroadcast(intent);// 发送广播通知媒体库更新图片

				// 更新媒体库
				try {
					MediaStore.Images.Media.insertImage(
							context.getContentResolver(),
							file.getAbsolutePath(), name, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// A second scan broadcast covers the whole image folder.
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + Constant.IMAGE_PATH)));
			} else {
				ToastUtils.showWarningToast(context, "图片已经保存过了！");
			}
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Strips the fixed host prefix and any query, drops .jpg, .png and .gif, then appends the
	 * suffix: "abc.png?w=100" with ".png" gives "abc.png". getSuffix never returns an empty value,
	 * so only an empty URL falls back to a timestamp plus ".jpg".
	 */
	private String getImageName(String url, String suffix) {
		String name;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(suffix)) {
			name = url.replace("http://img.photos.example/", "");
			// The "?" is escaped because split takes a regex; split always returns at least one
			// element, so strings[0] is the text before the first "?".
			String[] strings = name.split("\\?");
			if (strings != null && strings.length > 0) {
				name = strings[0];
			}
			name = name.replace(".jpg", "");
			name = name.replace(".png", "");
			name = name.replace(".gif", "");
			name += suffix;
		} else {
			name = System.currentTimeMillis() + ".jpg";
		}
		return name;
	}

	private String getSuffix(HeadersResponse headersResponse) {
		// Stays ".jpg" when the response or its headers are null.
		String suffix = ".jpg";
		if (null != headersResponse) {
			Headers headers = headersResponse.getHeaders();
			if (null != headers) {
				suffix = headers.get("Content-Type");
				if (null != suffix) {
					// For Content-Type "image/png" this gives ".png".
					suffix = suffix.replace("image/", ".");
				}
			}
		}
		// A missing header, or any type other than jpg, png, gif or jpeg (e.g. "image/webp" ->
		// ".webp"), falls back to ".jpg".
		if (null == suffix || (!suffix.endsWith(".jpg") && !suffix.endsWith(".png")
				&& !suffix.endsWith(".gif") && !suffix.endsWith(".jpeg"))) {
			suffix = ".jpg";
		}
		return suffix;
	}

	/**
	 * Called when the user swipes left; a toast appears only on the last page.
	 */
	public void onLeft() {
		if (null != viewPager && null != pagerAdapter
				&& viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
			ToastUtils.show(context, R.drawable.app_toast_failure, context
					.getResources().getString(R.string.photos_last));
		}
	}

	/**
	 * Counterpart for a right swipe, which shows a toast only on the first page.
	 */
	public void onRight() {
		if (null != viewPager && viewPager.getCurrentItem() == 0) {
			ToastUtils.show(
					context,
					R.drawable.app_toast_failure,
					context.getResources()
							.getString(R.string.photos_first));
		}
	}

	public void onUp() {
	}

	public void onDown() {
	}

	/**
	 * A single tap on an image closes the viewer.
	 */
	public void onSingleTap() {
		dismiss();
	}

	/**
	 * Fixed true answers to the touch-listener queries; this class never changes them.
	 */
	public boolean isGuest() {
		return true;
	}

	public boolean isDoubleZoom() {
		return true;
	}

	public boolean isScale() {
		return true;
	}

	/**
	 * Uses the pager's own current item and ignores the request when that index is outside the
	 * list.
	 */
	protected void onSaveCurrentImage() {
		if (null != viewPager && null != list
				&& list.size() > viewPager.getCurrentItem()) {
			onSaveImage(list.get(viewPager.getCurrentItem()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagesave:
			onSaveCurrentImage();
			break;
		case R.id.dialog_back:
			dismiss();
			break;
		case R.id.dialog_delete:
			// The listener receives the selected index and the counter is then rebuilt from
			// list.size(), so if the listener removes that entry from this same list, "3/5"
			// becomes "3/4".
			if (onDeletePhotoListener != null) {
				onDeletePhotoListener.onDeletePhoto(position);
				pageTv.setText(new StringBuilder().append(position + 1)
						.append("/").append(list.size()));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * While this is null, the delete button does nothing.
	 */
	private OnDeletePhotoListener onDeletePhotoListener;
	/**
	 * 删除图片回调接口
	 *
	 */
	public interface OnDeletePhotoListener{
		public void onDeletePhoto(int posion);
	}

	public OnDeletePhotoListener getOnDeletePhotoListener() {
		return onDeletePhotoListener;
	}

	public void setOnDeletePhotoListener(
			OnDeletePhotoListener onDeletePhotoListener) {
		this.onDeletePhotoListener = onDeletePhotoListener;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public SimplePhotosAdapter getPagerAdapter() {
		return pagerAdapter;
	}

	public void setPagerAdapter(SimplePhotosAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
	

}
