/*
 * Lets a screen take a photo or pick one from the gallery, optionally crop it, and upload a set of
 * images one at a time before posting them with text to a topic-create endpoint.
 * PhotoChooserHandler keeps the current file and name in its own fields across startActivity,
 * handleActivityResult and any crop round trip, and reports the result through OnPhotoChoose. The
 * upload side is static: uploadFile or uploadImage push one file, add its URL to a shared list and
 * post a message to a main-thread handler. That handler either asks the listener to start the next
 * index, finishes the run, or resets everything on failure. initDialog must run before any upload
 * or post, because the handler, the progress callbacks and postContent all use the wait dialog.
 */
package com.welnoria.app.utils;

import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.LogUtil;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.welnoria.app.main.Constant;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Post;
import com.welnoria.app.widget.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传图片工具类
 */
public class UploadPhotoUtils {
	/**
	 * Log tag for the static upload and post code; several chooser calls log with the handler
	 * instance instead.
	 */
	private static final String TAG = "UploadPhotoUtils";

	/**
	 * Receives the file and name held in the handler's fields at the end of handleActivityResult,
	 * which is the crop output when a crop ran.
	 */
	public interface OnPhotoChoose {
		public void onChoose(File file, String fileName);
	}

	/**
	 * 文件选择类型
	 */
	public enum PhotoType {
		/**
		 * 拍照
		 */
		TAKE_PHOTO,
		/**
		 * 选择相册
		 */
		PICK_ALBUM
	}

	/**
	 * 图片选择处理类
	 */
	public final static class PhotoChooserHandler {
		/**
		 * 选择相册
		 */
		public static final int REQUEST_CODE_PICK = 0X3B;
		/**
		 * 拍照
		 */
		public static final int REQUEST_CODE_TACK = 0X2A;

		/**
		 * 图片裁剪
		 */
		public static final int REQUEST_CODE_CROP = 0X4C;

		/**
		 * 临时文件存储路径
		 */
		public static final String IMAGE_PATH = Environment
				.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES)
				+ File.separator;

		/**
		 * A plain action string rather than a platform constant, so the crop intent goes to
		 * whatever installed app answers it.
		 */
		private static final String ACTION_CROP = "com.android.camera.action.CROP";

		private static final String ACTION_TAKE = MediaStore.ACTION_IMAGE_CAPTURE;
		private static final String ACTION_PICK = Intent.ACTION_PICK;

		/**
		 * 文件名称
		 */
		private String fileName;
		/**
		 * 文件保存file对象
		 */
		private File file;
		/**
		 * 裁剪宽度
		 */
		private int cropOutWidth = 200;
		/**
		 * 裁剪高度
		 */
		private int cropOutHeight = 200;

		/**
		 * 设置默认裁剪高度
		 */
		public void setCropOutHeight(int cropOutHeight) {
			// Sent as outputY on the next crop intent built by handleChoosePhoto; it has no effect
			// on a crop already started.
			this.cropOutHeight = cropOutHeight;
		}

		/**
		 * 设置默认裁剪宽度
		 */
		public void setCropOutWidth(int cropOutWidth) {
			// Sent as outputX on the next crop intent; the default 200 with the default height
			// gives a 200 by 200 output.
			this.cropOutWidth = cropOutWidth;
		}

		/**
		 * 图片存储路径
		 * 
		 * @return
		 */
		public File getFile() {
			// Returns the camera target, the picked gallery file or the crop output, depending on
			// the last step; it is null after a non-OK result.
			return file;
		}

		/**
		 * 获取存储的文件名称
		 * 
		 * @return
		 */
		public String getFileName() {
			// Returns the name after the last '/' of the current file, with a CROP_ prefix once a
			// crop has started.
			return fileName;
		}

		/**
		 * 打开页面进行文件选择
		 * 
		 * @param activity
		 * @param type
		 */
		public void startActivity(Activity activity, PhotoType type) {
			Intent intent = null;
			// Any type that is not handled reaches default, starts nothing and leaves the stored
			// file unchanged.
			switch (type) {
			case PICK_ALBUM: {
				// A pick does not set file here; the path is only known after the result, when
				// parseFile reads it from the returned uri.
				intent = new Intent(ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				JumpUtils.startActivityForResult(activity, intent,
						REQUEST_CODE_PICK);
				break;
			}
			case TAKE_PHOTO: {
				// The name is precise only to the second, so two shots in the same second get the
				// same name and the same file.
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
				Date date = new Date();
				fileName = "IMG_" + df.format(date) + ".jpg";
				// file is set before launch so the REQUEST_CODE_TACK branch can report it without
				// reading anything from the result intent.
				file = new File(IMAGE_PATH + fileName);
				intent = new Intent(ACTION_TAKE);
				LogUtil.i(this, "take photo uri is " + Uri.fromFile(file));
				intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true);
				// getUriFromFile creates the folder and an empty file first, so the camera app
				// gets an existing path to write to.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(file));
				JumpUtils
						.startActivityForResult(activity, intent,
								REQUEST_CODE_TACK);
				break;
			}
			default:
				break;
			}
		}

		/**
		 * 文件选择完成后进行的后续处理
		 * 
		 * @param context
		 * @param data
		 * @param requestCode
		 * @param resultCode
		 * @param onPhotoChoose
		 * @param crop
		 *            是否裁剪
		 */
		public void handleActivityResult(Activity context, Intent data,
				int requestCode, int resultCode,
				OnPhotoChoose onPhotoChoose, boolean crop) {
			LogUtil.i(TAG,
					" handleActivityResult   ");
			// A null activity returns at once and leaves the stored file and name as they were.
			if (context == null) {
				return;
			}
			// Results with other request codes are ignored, so a screen can forward every result
			// it receives.
			if (requestCode == REQUEST_CODE_CROP
					|| requestCode == REQUEST_CODE_PICK
					|| requestCode == REQUEST_CODE_TACK) {
				// A cancelled or failed step drops the pending file, so a later getFile or
				// setImage sees no file.
				if (resultCode != Activity.RESULT_OK) {
					fileName = null;
					file = null;
					return;
				}

				switch (requestCode) {
				case REQUEST_CODE_PICK: {
					// The pick branch reads the intent without a null check, so the caller must
					// pass the returned intent.
					Uri uri = data.getData();
					LogUtil.i(this, "after pick photo,uri is " + uri);
					// If the query gives no path, file and fileName stay null and no choice is
					// reported.
					fileName = null;
					file = null;
					parseFile(uri, context);
					if (file != null) {
						handleChoosePhoto(context, crop, onPhotoChoose);
					}
					break;
				}
				case REQUEST_CODE_TACK: {
					// The camera has already written to file, so the photo is reported or sent to
					// crop before the optional scan broadcast.
					handleChoosePhoto(context, crop, onPhotoChoose);
					// The scan broadcast is sent only when a result intent is present, and it uses
					// that intent's uri as it stands.
					if (data != null) {
						Uri uri = data.getData();
						sendNewPhotoSaveBroadCast(context, uri);
					}
					break;
				}
				case REQUEST_CODE_CROP: {
					// crop is forced to false so the cropped file is reported instead of starting
					// a second crop.
					handleChoosePhoto(context, false, onPhotoChoose);
					break;
				}
				}
			}// requestCode over
		}

		@SuppressWarnings("unused")
		private void savePicture(Context context, Intent data) {
			MediaScannerConnection.scanFile(
					context,
					new String[] { IMAGE_PATH },
					null,
					null);

			String url = insertPhotoAlbum(context, data);
			getFilePathByContentResolver(context, Uri.parse(url));

		}

		/**
		 * Reads the bitmap under the "data" extra, inserts it into the media store and returns the
		 * new entry's uri string, or null when the intent has no extras.
		 */
		private String insertPhotoAlbum(Context context, Intent data) {
			String result = null;
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Bitmap mBitmap = bundle.getParcelable("data");
				// 保存到相册
				result = android.provider.MediaStore.Images.Media.insertImage(
						context.getContentResolver(),
						mBitmap,
						System.currentTimeMillis() + ".jpg",
						"");
			}

			return result;
		}

		/**
		 * Returns the DATA column only when the query yields exactly one row; it returns null for
		 * a null uri and throws IllegalArgumentException when the query returns no cursor.
		 */
		private String getFilePathByContentResolver(Context context, Uri uri) {
			String filePath = null;
			if (null == uri) {
				return null;
			}
			Cursor c = context.getContentResolver().query(
					uri,
					null,
					null,
					null,
					null);
			if (null == c) {
				throw new IllegalArgumentException(
						"Query on " + uri + " returns null result.");
			}
			// The cursor is closed in finally even when getColumnIndexOrThrow throws because the
			// DATA column is missing.
			try {
				if (c.getCount() == 1 && c.moveToFirst()) {
					filePath = c.getString(c
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				c.close();
			}
			return filePath;
		}

		/**
		 * This overload builds a file uri from a path, while the Uri overload below sends its
		 * argument unchanged.
		 */
		private void sendNewPhotoSaveBroadCast(Context context, String file) {
			Intent scannerIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scannerIntent.setData(Uri.fromFile(new File(file)));
			context.sendBroadcast(scannerIntent);
		}

		private void sendNewPhotoSaveBroadCast(Context context, Uri file) {
			Intent scannerIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scannerIntent.setData(file);
			context.sendBroadcast(scannerIntent);
		}

		/**
		 * @param context
		 * @param crop
		 * @param onPhotoChoose
		 */
		private void handleChoosePhoto(Activity context,
				boolean crop, OnPhotoChoose onPhotoChoose) {
			// Without a crop, the current file and name are reported exactly as the earlier step
			// left them.
			if (!crop) {
				if (onPhotoChoose != null) {
					onPhotoChoose.onChoose(file, fileName);
				}
			} else {
				// The crop reads from the current file and writes to a new CROP_ file, for example
				// IMG_x.jpg becoming CROP_IMG_x.jpg. The fields switch to the output before
				// launch, so the REQUEST_CODE_CROP result reports the cropped file.
				File tempFile = file;
				fileName = "CROP_" + fileName;
				file = new File(IMAGE_PATH + fileName);
				// With return-data false and EXTRA_OUTPUT set, the crop is requested as a written
				// file rather than as a bitmap inside the result intent.
				Intent intent = new Intent(ACTION_CROP)
						.setDataAndType(Uri.fromFile(tempFile), "image/*")
						.putExtra("crop", "true")
						.putExtra("outputX", cropOutWidth)
						.putExtra("outputY", cropOutHeight)
						.putExtra("scale", true)
						.putExtra("return-data", false)
						.putExtra("scaleUpIfNeeded", true)
						.putExtra(MediaStore.EXTRA_OUTPUT,
								getUriFromFile(file))
						.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				JumpUtils.startActivityForResult(context, intent,
						REQUEST_CODE_CROP);
			}
		}

		/**
		 * Only the first row is read. getColumnIndex returns -1 when DATA is absent, and then
		 * nothing is set. A path such as /sdcard/Pictures/a.jpg gives the name a.jpg. When no path
		 * is found the fields stay as the caller left them, which is null in the pick branch.
		 */
		private void parseFile(Uri uri, Context context) {
			if (uri != null) {
				ContentResolver resolver = context.getContentResolver();
				Cursor cursor = resolver.query(uri, null, null, null, null);
				try {
					if (cursor != null && cursor.moveToNext()) {
						int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						String filePath = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
						if (filePath != null) {
							int pos = filePath.lastIndexOf("/");
							fileName = filePath.substring(pos + 1);
							file = new File(filePath);
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}

		/**
		 * 通过文件对象生成Uri文件路径
		 * 
		 * @param file
		 * @return
		 */
		private Uri getUriFromFile(File file) {
			// The result of mkdirs is ignored, and a failing createNewFile is only printed; the
			// file uri is returned in both cases.
			File parent = file.getParentFile();
			parent.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return Uri.fromFile(file);
		}

		/**
		 * 显示Bitmap
		 * 
		 * @param context
		 * @param view
		 * @throws IOException
		 */
		public void setImage(final Context context, final View view)
				throws IOException {
			// A null view or context returns quietly, without checking the file.
			if (view == null || context == null)
				return;
			// A missing file throws at once; otherwise loading is asynchronous, and a null bitmap
			// in the callback leaves the view unchanged.
			if (file != null && file.exists()) {
				Ion.with(context).load(file).asBitmap()
						.setCallback(new FutureCallback<Bitmap>() {
							@Override
							public void onCompleted(Exception e, Bitmap result) {
								if (result != null) {
									Drawable d = new BitmapDrawable(context
											.getResources(), result);
									// An ImageView shows the bitmap as its image content, and any
									// other view shows it as its background.
									if (view instanceof ImageView) {
										ImageView image = (ImageView) view;
										image.setImageDrawable(null);
										image.setImageDrawable(d);
									} else {
										view
												.setBackgroundDrawable(null);
										view
												.setBackgroundDrawable(d);
									}
								}
							}
						});
			} else {
				throw new IOException("Image file is not exists!");
			}
		}
	}

	/**
	 * These codes drive uploadUpdateHandler; onUploadBegin also sends MSG_UPLOAD_NEXT to start a
	 * run.
	 */
	public static final int MSG_UPLOAD_COMPLETE = 100;
	public static final int MSG_UPLOAD_EXCEPTION = 200;
	public static final int MSG_UPLOAD_NEXT = 300;
	/**
	 * Index of the next entity to upload; it goes up by one after each successful upload and is
	 * reset to 0 on completion, failure or dialog cancel.
	 */
	private static int currentUploadPosition = 0;
	/**
	 * Holds the URLs of the uploaded images in upload order; postContent joins them into the imgs
	 * parameter.
	 */
	private static List<String> imageStr = new ArrayList<String>();
	/**
	 * Set when the dialog is cancelled and polled by each upload's cancellation signal; completion
	 * and failure clear it again.
	 */
	private static boolean isCanceled = false;
	/**
	 * Created only by initDialog and used without null checks in the handler, the progress
	 * callbacks and postContent.
	 */
	private static WaitDialog waitDialog;
	/**
	 * 数据上传监听
	 */
	private static OnPhotoUploadListener uploadListener;
	/**
	 * Runs on the main looper, so messages sent from upload callbacks update the dialog and the
	 * listener on the UI thread.
	 */
	private static Handler uploadUpdateHandler = new Handler(Looper
			.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case MSG_UPLOAD_COMPLETE: {
				waitDialog.dismiss();
				currentUploadPosition = 0;
				isCanceled = false;
				String url = (String) msg.obj;
				if (uploadListener != null) {
					uploadListener.onUploadSuccess(currentUploadPosition, url);
				}
				imageStr.clear();
				break;
			}

			// If the listener reports an entry at this index, the dialog is reset to a 0 to 100
			// range and onUploadStart is called, which leaves starting the upload to the listener;
			// otherwise nothing happens.
			case MSG_UPLOAD_NEXT: {
				if (uploadListener != null) {
					boolean next = uploadListener
							.hasNext(currentUploadPosition);
					if (next) {
						waitDialog.setCancelable(true);
						waitDialog.setMaxProgress(100);
						waitDialog.setProgress(0);
						waitDialog.show(
								true,
								"\u4e0a\u4f20\u7b2c" + (currentUploadPosition + 1) + "\u5f20");
						uploadListener.onUploadStart(currentUploadPosition);
					}
				}
				break;
			}

			// A failure resets the index, the URLs and the cancel flag, so the next run starts
			// again from index 0.
			case MSG_UPLOAD_EXCEPTION: {
				waitDialog.dismiss();
				currentUploadPosition = 0;
				imageStr.clear();
				isCanceled = false;
				if (uploadListener != null) {
					uploadListener.onUploadFaild(currentUploadPosition);
				}
				break;
			}
			}
		}
	};

	/**
	 * Must run before any upload or post; cancelling the dialog resets the run and sets
	 * isCanceled, which the uploads' cancellation signals read.
	 */
	public static void initDialog(Context context) {
		waitDialog = new WaitDialog(context, false, true);
		waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				currentUploadPosition = 0;
				imageStr.clear();
				isCanceled = true;
			}
		});
	}

	/**
	 * Clears earlier URLs but not the index, so a run starts from the current position; that is 0
	 * after any reset, or whatever setCurrentUploadPosition stored.
	 */
	public static void onUploadBegin() {
		imageStr.clear();
		uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_NEXT);
	}

	/**
	 * Every form field is sent as a list; imgs holds one comma-joined string, so uploaded URLs a
	 * and b give "a,b" and no uploads give "".
	 */
	public static void postContent(String content, String link, String tag, Context context, String vote,int voteItemCount) {
		
		// The count is read before the request because the success callback reports it after the
		// list may already have changed.
		int imgCount = imageStr.size();
		
		// The dialog cannot be cancelled while posting; only the callback dismisses it.
		waitDialog.setCancelable(false);
		waitDialog.show(false, "\u6b63\u5728\u53d1\u8868");
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> inputContent = new ArrayList<String>();
		inputContent.add(content);
		params.put("content", inputContent);
		List<String> imageUrls = new ArrayList<String>();
		String url = "";
		for (String string : imageStr) {
			url += string + ",";
		}
		// This strips the trailing comma left by the loop; the check prevents a substring call on
		// an empty string.
		if (url.length() > 0) {
			url = url.substring(0, url.length() - 1);
		}
		imageUrls.add(url);
		params.put("imgs", imageUrls);
		LogUtil.i(TAG, "图片地址  url " + imageStr.toString());

		List<String> linksUrl = new ArrayList<String>();
		linksUrl.add(link);
		linksUrl.add(link);
		params.put("links", linksUrl);
		List<String> tokenStr = new ArrayList<String>();
		tokenStr.add(AccountHelper.getLoginToken());
		params.put("token", tokenStr);
		List<String> tags = new ArrayList<String>();
		// tags is sent only for a non-empty tag; TextUtils.isEmpty already treats null as empty.
		if (tag != null && !TextUtils.isEmpty(tag)) {
			tags.add(tag);
			params.put("tags", tags);
		}
		// voteObj goes as a separate body field next to the map, and the reply is parsed as
		// DataWrapper<Post>.
		Ion.with(context).load("https://api.forum-app.example/bbs/api/topic/create").noCache()
		.setBodyParameter("voteObj", vote)
		.setBodyParameters(params)
				.as(new TypeToken<DataWrapper<Post>>() {
				})
				.setCallback(new FutureCallback<DataWrapper<Post>>() {
					
					@Override
					public void onCompleted(Exception e, DataWrapper<Post> result) {
						// A network or parse error dismisses the dialog and reports a post
						// failure.
						if (e != null) {
							e.printStackTrace();
							if (waitDialog != null) {
								waitDialog.dismiss();
							}
							if (uploadListener != null) {
								uploadListener.onPostContentFaild();
							}
						} else {
							if (result != null) {
								// Code 0 means success. Other codes show the server message; an
								// exception is printed. Either failure dismisses the dialog.
								if (result.getCode() == 0) {
									if (waitDialog != null) {
										waitDialog.dismiss();
									}
									if (uploadListener != null) {
										uploadListener.onPostContentSucessed();
									}
									ExpUtil
											.onExpToastTips(result);

									System.out.println("********************* write standpoint *********************");
									// Passes the image count captured before the request and the
									// vote item count to the event call.
									UmengEvent.onCreateStandpointEvent(context, imgCount,voteItemCount);
								} else {
									if (waitDialog != null) {
										waitDialog.dismiss();
									}
									if (uploadListener != null) {
										uploadListener.onPostContentFaild();
									}
									ToastUtils
											.show(
													context, result.getMessage());
								}
							}
						}
					}
				});
	}

	/**
	 * Uploads the original file under the key current millis plus the file name. Progress from 0.0
	 * to 1.0 is scaled to the dialog, so 0.42 shows 42.
	 */
	public static void uploadFile(UploadManager uploadManager,
			final File file,
			String name, final List<PhotoEntity> entities) {
		if (file != null && file.exists()) {
			UploadOptions options = new UploadOptions(null, name, false,
					new UpProgressHandler() {

						@Override
						public void progress(String key, double percent) {
							waitDialog.setProgress((int) (100 * percent));

						}
					}, new UpCancellationSignal() {

				@Override
				public boolean isCancelled() {
					return isCanceled;
				}
			});
			if (!file.getName().contains(".gif")) {
				Bitmap bitmap = BitmapUtils
						.compressWithWidth(file.getAbsolutePath(), 800);
				BitmapUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG);
			}
			uploadManager.put(file,
					System.currentTimeMillis() + file.getName(),
					Constant.qiniuToken, new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject response) {
							if (info != null) {
								LogUtil.i(TAG,
										"ResponseInfo  "
												+ info.toString());
							}
							if (response != null) {
								LogUtil.i(TAG,
										"jsonObject  "
												+ response.toString());
							}
							if (key != null) {
								LogUtil.i(TAG, "s  " + key);
							}
							if (info.isOK()) {
								LogUtil.i(TAG, "上传成功 ");
							}
							// On success the local file is decoded at width 800 only to read its
							// size. Key k with an 800 by 600 result gives domain/k?w=800&h=600,
							// and a null decode counts as failure.
							if (info.isOK()) {
								Bitmap bitmap = BitmapUtils
										.compressWithWidth(
												file.getAbsolutePath(),
												800);
								if (bitmap == null) {
									uploadUpdateHandler
											.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
									return;
								}
								int bmpWidth = bitmap.getWidth();
								int bmpHeight = bitmap.getHeight();
								BitmapUtils.recycleBitmap(bitmap);
								
								String u = Constant.qiniuDomain + "/"
										+ response.optString("key") + "?w="
										+ bmpWidth + "&h="
										+ bmpHeight;
								imageStr.add(u);
								// With 3 entities, the third success raises the index to 3, which
								// is at least the size, so COMPLETE is sent; smaller values send
								// NEXT.
								currentUploadPosition++;
								if (currentUploadPosition >= entities.size()) {
									Message msg = uploadUpdateHandler
											.obtainMessage();
									msg.what = MSG_UPLOAD_COMPLETE;
									msg.obj = u;
									uploadUpdateHandler
											.sendMessage(msg);
								} else {
									Message msg = uploadUpdateHandler
											.obtainMessage();
									msg.what = MSG_UPLOAD_NEXT;
									msg.obj = u;
									uploadUpdateHandler
											.sendMessage(msg);
								}
							} else {
								// A response that is not OK sends EXCEPTION, which resets the
								// whole run.
								uploadUpdateHandler
										.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
							}

						}
					}, options);
		} else {
			// 文件为空
			uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
		}
	}

	/**
	 * Unlike uploadFile, this uploads JPEG bytes of a copy scaled to width 600, and the w and h in
	 * the URL come from that same copy, so they match the uploaded data.
	 */
	public static void uploadImage(UploadManager uploadManager, final File file, String name,
			final List<PhotoEntity> entities) {

		if (file != null && file.exists()) {
			UploadOptions options = new UploadOptions(null, name, false,
					new UpProgressHandler() {

						@Override
						public void progress(String key, double percent) {
							waitDialog
									.setProgress((int) (100 * percent));
						}
					}, new UpCancellationSignal() {

				@Override
				public boolean isCancelled() {
					return isCanceled;
				}
			});
			// Held final so the completion callback can read its size; it is recycled only in the
			// success branch, after its size is read.
			final Bitmap bitmap = BitmapUtils
					.compressWithWidth(
							file.getAbsolutePath(),
							600);
			uploadManager.put(BitmapUtils.bitmap2Bytes(bitmap,
					Bitmap.CompressFormat.JPEG), System.currentTimeMillis()
					+ file.getName(), Constant.qiniuToken,
					new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject response) {
							if (info.isOK()) {
								int bmpWidth = bitmap.getWidth();
								int bmpHeight =bitmap.getHeight();
								LogUtil.i(TAG,
										"bmpWidth " +bmpWidth + "bmpHeight " + bmpHeight);
								BitmapUtils.recycleBitmap(bitmap);
								String u = Constant.qiniuDomain + "/"
										+ response.optString("key") + "?w="
										+ bmpWidth+ "&h="
										+ bmpHeight;
								imageStr.add(u);
								currentUploadPosition++;
								if (currentUploadPosition >= entities
										.size()) {
									Message msg = uploadUpdateHandler
											.obtainMessage();
									msg.what = MSG_UPLOAD_COMPLETE;
									msg.obj = u;
									uploadUpdateHandler
											.sendMessage(msg);
								} else {
									Message msg = uploadUpdateHandler
											.obtainMessage();
									msg.what = MSG_UPLOAD_NEXT;
									msg.obj = u;
									uploadUpdateHandler
											.sendMessage(msg);
								}
							} else {
								uploadUpdateHandler
										.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
							}
						}
					}, options);
		} else {
			// A null or missing file is treated like a failed upload and resets the run.
			uploadUpdateHandler.sendEmptyMessage(MSG_UPLOAD_EXCEPTION);
		}

	}

	public static int getCurrentUploadPosition() {
		return currentUploadPosition;
	}

	/**
	 * Lets a caller set where the next run starts, for example 0 before onUploadBegin.
	 */
	public static void setCurrentUploadPosition(int currentUploadPosition) {
		UploadPhotoUtils.currentUploadPosition = currentUploadPosition;
	}

	/**
	 * The handler calls these on the main thread: hasNext decides whether the run continues, and
	 * onUploadStart should begin the upload for that index.
	 */
	public interface OnPhotoUploadListener {

		void onUploadPrepare(int index);

		boolean hasNext(int index);

		void onUploadStart(int index);

		void onUploadSuccess(int index, String url);

		void onUploadFaild(int index);

		void onPostContentSucessed();

		void onPostContentFaild();
	}

	public static OnPhotoUploadListener getUploadListener() {
		return uploadListener;
	}

	/**
	 * One static listener serves every caller; setting a new one replaces the previous one for any
	 * run in progress.
	 */
	public static void setUploadListener(OnPhotoUploadListener uploadListener) {
		UploadPhotoUtils.uploadListener = uploadListener;
	}

	/**
	 * A name and file pair that can cross a Parcel; the file goes through writeSerializable, so
	 * both sides must keep the same field order.
	 */
	public static class PhotoEntity implements Parcelable {
		/**
		 * 文件名称
		 */
		private String fileName;
		/**
		 * 文件对象
		 */
		private File file;

		public PhotoEntity() {

		}

		public PhotoEntity(String fileName, File file) {
			super();
			this.fileName = fileName;
			this.file = file;
		}

		/**
		 * Reads in the same order writeToParcel writes: the name first, then the serialized file.
		 */
		public PhotoEntity(Parcel in) {
			fileName = in.readString();
			file = (File) in.readSerializable();
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public File getFile() {
			return file;
		}

		public void setFile(File file) {
			this.file = file;
		}

		@Override
		public int describeContents() {
			// Returns 0 because the parcel holds only a string and a serializable, and no file
			// descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(fileName);
			dest.writeSerializable(file);
		}

		/**
		 * Parcelable needs this static field to rebuild entities and arrays when reading them from
		 * a Parcel.
		 */
		public static final Parcelable.Creator<PhotoEntity> CREATOR = new Creator<UploadPhotoUtils.PhotoEntity>() {

			@Override
			public PhotoEntity createFromParcel(Parcel source) {

				return new PhotoEntity(source);
			}

			@Override
			public PhotoEntity[] newArray(int size) {
				return new PhotoEntity[size];
			}
		};

		@Override
		public String toString() {
			// Shows both fields for logs and debugging.
			return "PhotoEntity [fileName=" + fileName + ", file=" + file + "]";
		}
	}
}
