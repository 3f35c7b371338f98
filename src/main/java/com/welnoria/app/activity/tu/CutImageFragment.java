/*
 * Hosts the customised crop editor as a child fragment and turns its output into a framed poster.
 * onCreate reads the source bitmap and frame index from the arguments. onCreateView then
 * configures the SDK option and adds CustomTuEditAndCutFragment into R.id.fragment, with this
 * fragment as its delegate. When editing finishes, onTuEditTurnAndCutFragmentEditedAsync crops the
 * photo to the frame's aspect ratio and draws the frame over it at twice the snapshot size. It
 * then saves the result, makes it the only selected album image and opens the publish screen in
 * poster mode.
 */
package com.welnoria.app.activity.tu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welnoria.app.R;
import com.welnoria.app.activity.album.AlbumAdapter;
import com.welnoria.app.activity.publish.PublishActivity;
import com.welnoria.app.activity.publish.PublishFragment;
import com.welnoria.app.main.Constant;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.JumpUtil;
import com.welnoria.app.util.ToastUtils;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;

public class CutImageFragment extends Fragment implements
		TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {
	private CustomTuEditAndCutFragment fragment;// 图片裁剪fragment
	/**
	 * Source image from "key_bitmap"; when it is null, no editor is opened.
	 */
	private Bitmap result;// 原图
	private int mSelectPosition = 0;

	/**
	 * 无参构造方法
	 */
	public CutImageFragment() {

	}

	/**
	 * 有参构造方法 （参数未被使用）
	 * 
	 * @param result
	 *            原始图片信息
	 * @param imagew
	 *            原图宽度
	 * @param imageh
	 *            原图高度
	 * @param laminate
	 *            要加载的相框
	 */
	public CutImageFragment(final TuSdkResult result, final int imagew,
			final int imageh, Bitmap laminate) {
	}

	/**
	 * 生命周期回调方法，在此方法中得到传过来的数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		result = (Bitmap) b.getParcelable("key_bitmap");
		mSelectPosition = b.getInt("key_int");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cut_image_layout,
				container, false);
		// commit is asynchronous, so the child is attached after the view that holds the
		// R.id.fragment container has been returned.
		openTuEditTurnAndCut(result);
		return view;
	}

	/**
	 * 打开TuEditTurnAndCut 图片裁剪页面
	 * 
	 * @param result
	 */
	private void openTuEditTurnAndCut(Bitmap result) {
		if (result == null) {
			return;
		}
		// 初始化配置项
		TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();
		option.setRootViewLayoutId(CustomTuEditAndCutFragment.getLayoutId());
		// 自定义fragment组件
		option.setComponentClazz(CustomTuEditAndCutFragment.class);
		// 设置开启滤镜
		option.setEnableFilters(true);
		// 启用滤镜历史
		option.setEnableFiltersHistory(true);
		// 显示滤镜标题
		option.setDisplayFiltersSubtitles(true);
		// 裁剪并设置裁剪比例
		TuSdkSize cutSize = new TuSdkSize(Constant.SCREEN_WIDTH,
				Constant.SCREEN_HEIGHT - 1);
		// Starting cut size only; CustomTuEditAndCutFragment replaces it with the frame-shaped
		// size when it applies a frame.
		option.setCutSize(cutSize);
		// 自动删除组件产生的临时图片
		option.setAutoRemoveTemp(true);
		// 禁止预览处理结果
		option.setShowResultPreview(false);

		// 获取自定义裁剪fragment
		fragment = (CustomTuEditAndCutFragment) option.fragment();
		fragment.setImage(result);

		// 将相框数据传递给fragment
		Bundle b = new Bundle();
		// This key matches the one CustomTuEditAndCutFragment.onCreate reads.
		b.putInt("key_int", mSelectPosition);
		fragment.setArguments(b);

		// 设置代理
		fragment.setDelegate(this);
		// 打开页面
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.add(R.id.fragment, fragment);
		transaction.commit();

		fragment.setSelect(mSelectPosition);
	}

	/**
	 * 打开组件的发生错误时执行
	 */
	@Override
	public void onComponentError(TuFragment fragment, TuSdkResult result,
			Error error) {

	}

	/**
	 * 编辑完成，处理结果
	 */
	@Override
	public void onTuEditTurnAndCutFragmentEdited(
			TuEditTurnAndCutFragment fragment, TuSdkResult result) {

	}

	@Override
	public boolean onTuEditTurnAndCutFragmentEditedAsync(
			TuEditTurnAndCutFragment fragment, TuSdkResult result) {
		Bitmap originMap = result.image;
		Bitmap laminateMap = this.fragment.getLaminateImageViewBitmap();

		// Example: a 1080x1920 photo and a 1080x1200 frame snapshot give h = 1080*1200/1080 = 1200
		// and y = (1920-1200)/2 = 360. The crop is the 1080x1200 band centred vertically.
		int laminateH = laminateMap.getHeight();
		int laminateW = laminateMap.getWidth();

		int originH = originMap.getHeight();
		int originW = originMap.getWidth();

		int w = originW;
		// The multiplication comes before the division so the integer result keeps its precision.
		int h = originW * laminateH / laminateW;

		int x = 0;
		int y = (originH - h) / 2;

		Bitmap cutBitmap = Bitmap.createBitmap(originMap, x, y, w, h);

		Bitmap combineMap = null;
		// 将相框和原图合成
		combineMap = mergeBitmap(cutBitmap, laminateMap, 2);
		if (null == combineMap) {
			ToastUtils.show(getActivity(), "创建海报出错，请重试");
			// Here fragment is the callback parameter, not the field. The SDK's progress overlay
			// is dismissed on both the failure path and the success path.
			if (!fragment.isShowResultPreview()) {
				fragment.hubDismissRightNow();
			}
			return false;
		}
		// 将合成的图片保存到sd卡
		String path = BitmapUtils
				.saveBitmapToSdcard(combineMap, getActivity());

		// 关闭编辑页面的弹窗
		if (!fragment.isShowResultPreview()) {
			fragment.hubDismissRightNow();
		}

		// 回收等待回收的图片
		originMap.recycle();
		// All four bitmaps are recycled after saving, including the SDK's result image and the
		// snapshot copy.
		laminateMap.recycle();
		cutBitmap.recycle();
		combineMap.recycle();

		// An empty path means the save failed. In that case there is no navigation, but true is
		// still returned.
		if (!TextUtils.isEmpty(path)) {
			// 编辑完成后直接发表，所以要清空之前图片选择记录
			AlbumAdapter.mSelectedImage.clear();
			// The list is cleared first, so the poster becomes the only selected image.
			AlbumAdapter.mSelectedImage.add(path);
			// 跳转之前设置发布数据
			Bundle bundle = new Bundle();
			bundle.putInt("key_int", PublishFragment.POSTER);
			JumpUtil.toActivity(getActivity(), PublishActivity.class, bundle,
					false, false);
		}
		return true;
	}

	/**
	 * 将两张图片合并，并且把第二张图放大倍数
	 * 
	 * @param firstBitmap
	 * @param secondBitmap
	 * @param time
	 *            放大倍数
	 * @return
	 */
	private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap, int time) {
		// Stays null when either input is null, and the caller treats that as a failure.
		Bitmap bitmap = null;
		if (firstBitmap != null && secondBitmap != null) {
			// 新建一个相框大小乘以倍数的bitmap
			bitmap = Bitmap.createBitmap(secondBitmap.getWidth() * time,
					secondBitmap.getHeight() * time, secondBitmap.getConfig());
			// 创建一个画布，并把bitmap设置为当前画布
			Canvas canvas = new Canvas(bitmap);
			// 目标区域
			Rect dst = new Rect(0, 0, secondBitmap.getWidth() * time,
					secondBitmap.getHeight() * time);
			// 绘图
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			// 首先绘制第一个图
			if (!firstBitmap.isRecycled()) {
				// The photo is drawn first and the frame second, both stretched to dst, so the
				// frame covers the photo. Reversing the order would hide the frame.
				canvas.drawBitmap(firstBitmap, null, dst, paint);
			}

			// 绘制第二张图

			if (!secondBitmap.isRecycled()) {
				canvas.drawBitmap(secondBitmap, null, dst, paint);
			}

		}
		return bitmap;
	}

	private final int MISS_SD = 0x111;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A message with what MISS_SD shows a toast saying there is no SD card.
			switch (msg.what) {
			case MISS_SD:
				Toast.makeText(getActivity(), "SD卡不存在！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

}
