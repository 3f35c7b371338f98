/*
 * Extends the SDK's turn-and-cut editor with a frame overlay. The chosen frame is shown in an
 * ImageView over the photo, and that view is resized to the frame's aspect ratio. The cut region
 * is then set to the same size, so the crop lines up with the frame. A horizontal frame list and
 * the SDK filter bar share the screen: each button toggles its own panel and hides the other, and
 * touching the overlay hides both. The starting frame index comes from the "key_int" argument.
 * getLaminateImageViewBitmap snapshots the overlay so the host can composite it onto the cropped
 * photo.
 */
package com.welnoria.app.activity.tu;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFilterView;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;

public class CustomTuEditAndCutFragment extends TuEditTurnAndCutFragment
	implements OnItemClickListener,View.OnClickListener{

	private ImageView mTemplateIv;

	private RecyclerView mTemplateListRv;

	private TuEditTurnAndCutFilterView filterBar;

	private TemplateListAdapter adapter;

	private ImageButton filterButton;

	private ImageButton templateButton;

	/**
	 * Index of the current frame in TemplateListAdapter. It is read from the arguments in
	 * onCreate, then changed by taps and by setSelect.
	 */
	private int mSelectPosition = 0;

	/** 获取布局 */
	public static int getLayoutId() {
		return R.layout.fragment_cut;
	}

	@Override
	protected void initCreateView() {
		super.initCreateView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This assumes arguments were set; CutImageFragment supplies a Bundle with "key_int". A
		// missing key gives 0, which is the first frame.
		mSelectPosition = getArguments().getInt("key_int");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout id is filled in only when none is set, so an id already given through the
		// option is kept. It has to be set before super.onCreateView so the base class can use it.
		if (getRootViewLayoutId() == 0) setRootViewLayoutId(getLayoutId());
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// initView looks views up with getViewById, so it can only run after the base class has
		// built the view.
		initView(view);
		return view;
	}

	@Override
	protected void loadView(ViewGroup viewGroup) {
		super.loadView(viewGroup);

		//打开滤镜按钮，默认不显示
		setEnableFilters(true);
	}

	/**
	 * 初始化操作
	 * 
	 * @param view
	 */
	private void initView(View view) {
		//初始化控件
		mTemplateIv = getViewById(R.id.fragment_cut_laminate);
		mTemplateListRv = getViewById(R.id.fragment_cut_laminate_list);
		getCutRegionView().setEdgeSideWidth(0);
		templateButton = getViewById(R.id.fragment_cut_template_ib);
		templateButton.setOnClickListener(this);
		filterBar = getGroupFilterBar();
		// The filter bar starts hidden, and handleFilterAction reveals it on demand.
		filterBar.toggleBarShowState();
		filterBar.setVisibility(View.INVISIBLE);
		filterButton = (ImageButton) getFilterButton();
		filterButton.setOnClickListener(this);

		// 初始化RecyclerView
		initRecyclerView();

		// A touch on the frame overlay closes whichever panel is open. Returning false leaves the
		// touch unconsumed.
		mTemplateIv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mTemplateListRv.getVisibility() == View.VISIBLE) {
						setViewInvisible(mTemplateListRv);
					}
					if (filterBar.getVisibility() == View.VISIBLE) {
						setViewInvisible(filterBar);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 初始化RecyclerView
	 */
	private void initRecyclerView() {
		adapter = new TemplateListAdapter(getActivity(), null);

		mTemplateListRv.setLayoutManager(new LinearLayoutManager(getActivity(),
				LinearLayoutManager.HORIZONTAL, false));

		adapter.setOnItemClickListener(this);
		mTemplateListRv.setAdapter(adapter);
		// This runs only after the adapter exists, because setSelectItem reads its image for the
		// starting index.
		setSelectItem(mSelectPosition);
	}

	@Override
	public void onItemClick(int position) {
		setSelectItem(position);
	}

	/**
	 * 设置相框
	 * 
	 * @param position
	 */
	public void setSelectItem(int position) {
		// setImage must come first, because setImageViewSize reads the drawable that setImage puts
		// in the view.
		mSelectPosition = position;
		// 设置图片
		adapter.setImage(mTemplateIv, position);
		// 设置imageview尺寸
		setImageViewSize(mTemplateIv);
	}
	
	/**
	 * Only stores the index; the shown frame does not change until setSelectItem runs.
	 */
	public void setSelect(int select){
		mSelectPosition = select;		
	}

	/**
	 * Example on a 1080x1920 screen: a 1000x2000 image has ratio 2.0 > 1.78, so the view becomes
	 * 960x1920 and the cut size follows. A 1080x1200 image gives 1080x1200, and the cut size
	 * follows as well.
	 */
	void setImageViewSize(ImageView iv) {
		Drawable drawable = iv.getDrawable();
		int w = drawable.getIntrinsicWidth(); // 图片的固有宽度
		int h = drawable.getIntrinsicHeight(); // 图片的固有高度

		// An image with a zero intrinsic dimension leaves the view size and the cut size as they
		// were.
		if (w == 0 || h == 0) return;
		/*
		 * iv为全屏大小，如果图片高/宽 <= 屏幕高/宽，则iv的宽=屏幕宽，否则iv的宽小于屏幕宽
		 */
		if (((float) h / w) <= ((float) Constant.SCREEN_HEIGHT / Constant.SCREEN_WIDTH)) {
			// 此时iv的宽=屏幕宽=Constant.SCREEN_WIDTH，iv的高=图片高/图片宽*iv的宽，即按比例缩放
			int imageViewH = (int) (((float) h / w) * (Constant.SCREEN_WIDTH));
			// Example on a 1080x1920 screen: a 2000x1000 image has ratio 0.5 ≤ 1.78, so the view
			// becomes 1080 wide and 0.5*1080 = 540 high.
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			params.width = Constant.SCREEN_WIDTH;
			params.height = imageViewH;
			iv.setLayoutParams(params);
			// The cut size copies the view size, so the SDK crops to the frame's aspect ratio.
			setCutSize(new TuSdkSize(params.width, params.height));
		} else {
			// 此时iv的高=屏幕高=Constant.SCREEN_HEIGHT，iv的宽=图片宽/图片高
			int imageViewW = (int) (((float) w / h) * Constant.SCREEN_HEIGHT);
			// Example on a 1080x1920 screen: a 500x2000 image has ratio 4.0, so the width becomes
			// 0.25*1920 = 480 and the view is 480x1920.
			ViewGroup.LayoutParams params = iv.getLayoutParams();
			params.width = imageViewW;
			params.height = Constant.SCREEN_HEIGHT;
			iv.setLayoutParams(params);
			// 按新尺寸设置裁剪区域
			TuSdkSize tuSdkSize = new TuSdkSize(params.width,params.height);
			setCutSize(tuSdkSize);
		}
	}
	
	/**
	 * The snapshot has the overlay's laid-out size, which setImageViewSize set from the frame's
	 * ratio; CutImageFragment crops the photo to that ratio. A copy is taken while the cache is
	 * enabled, and the caller recycles it.
	 */
	public Bitmap getLaminateImageViewBitmap() {
		// 设置可以获取imageViewBitmap
        mTemplateIv.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(mTemplateIv.getDrawingCache());
        mTemplateIv.setDrawingCacheEnabled(false);
        return b;
    }

	/**
	 * 处理 滤镜 按钮的点击动作
	 */
	protected void handleFilterAction() {
		// The filter button toggles its own bar and always closes the frame list.
		if (filterBar.getVisibility() == View.VISIBLE) {
			setViewInvisible(filterBar);
		} else {
			setViewVisible(filterBar);
		}

		if (mTemplateListRv.getVisibility() == View.VISIBLE) {
			setViewInvisible(mTemplateListRv);
		}
	}

	/**
	 * 处理 相框 按钮的点击动作
	 */
	protected void handleTamplateButtonAction() {
		// Mirror of handleFilterAction: this toggles the frame list and closes the filter bar.
		if (mTemplateListRv.getVisibility() != View.VISIBLE) {
			setViewVisible(mTemplateListRv);
		} else {
			setViewInvisible(mTemplateListRv);
		}

		if (filterBar.getVisibility() == View.VISIBLE) {
			setViewInvisible(filterBar);
		}
	}

	/**
	 * 设置view显示，并加入动画效果
	 * 
	 * @param view
	 */
	private void setViewVisible(final View view) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fliter_list_view_in);
		view.startAnimation(animation);
		// Showing takes effect at once, so the icons are refreshed straight away.
		view.setVisibility(View.VISIBLE);
		setButtomIcon();
	}

	/**
	 * 设置view不显示，并加入动画效果
	 * 
	 * @param view
	 */
	private void setViewInvisible(final View view) {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fliter_list_view_out);
		view.startAnimation(animation);
		// Visibility becomes GONE only when the out-animation ends. Until then getVisibility still
		// returns VISIBLE, and the icons are refreshed only at that point.
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				setButtomIcon();
			}
		});
	}

	/**
	 * 根据按钮显示情况选择图片
	 */
	private void setButtomIcon() {
		// Each icon follows the current visibility of its panel. It is refreshed after every show
		// and after every hide animation finishes.
		if (mTemplateListRv.getVisibility() == View.VISIBLE) {
			templateButton.setImageResource(R.drawable.icon_template_on);
		} else {
			templateButton.setImageResource(R.drawable.icon_template_off);
		}

		if (filterBar.getVisibility() == View.VISIBLE) {
			filterButton.setImageResource(R.drawable.icon_fliter_on);
		} else {
			filterButton.setImageResource(R.drawable.icon_fliter_off);
		}
	}

	/**
	 * 点击事件
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The SDK filter button reaches this method because initView replaced its click listener
		// with this fragment.
		case R.id.lsq_filterButton: //点击了滤镜
			handleFilterAction();
			break;
		
		case R.id.fragment_cut_template_ib: //点击了相框
			handleTamplateButtonAction();
			break;
			
		default:
			break;
		}
	}
}
