/*
 * Runs a custom camera screen. loadView binds the buttons, filter bar and template panel, and
 * viewDidLoad then creates the back camera inside cameraView, configures it and starts it, so
 * loadView must run first. One click listener dispatches on view id, and the filter bar delegate
 * either switches the filter code or captures. A captured picture reaches mCameraListener, which
 * moves to the main thread and opens CutImageFragment modally with the photo and the last chosen
 * template index. The camera starts in onResume and is released in onPause and onDestroyView.
 */
package com.welnoria.app.activity.tu;

import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.main.Constant;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.gpuimage.extend.FilterOption;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.hardware.TuSdkCamera;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.base.TuSdkHelperComponent;
import org.lasque.tusdk.impl.components.camera.TuFocusTouchView;
import org.lasque.tusdk.impl.components.widget.GroupFilterItem;
import org.lasque.tusdk.impl.components.widget.GroupFilterView;

public class TuCameraFragment extends TuFragment{

	// ///////////////////////////////////////////////////////////////////////////////////
    // 用户设置
    /** 界面样式 */
    public static final int layoutId = R.layout.fragment_tu_camera_layout;

	// ///////////////////////////////////////////////////////////////////////////////////
    // 私有
    private final String TAG = "DefineCameraBaseFragment";

    /** 相机对象 */
    private TuSdkCamera mCamera;
    
    /** 相机视图 */
    private RelativeLayout cameraView;

    /** 取消按钮 */
    private TextView cancelButton;

    /** 切换前后摄像头 */
    private TextView switchCameraButton;
    
    private ImageView flashImageView;

    /** 拍照按钮 */
    private Button captureButton;

    /** 切换滤镜按钮 */
    private ImageView filterButton;

    /** 启用贴图按钮 */
    private ImageView templateButton;
    
    /** 滤镜组件 */
    private GroupFilterView filterBar;
    
    private LinearLayout templateView;
    private ImageView templateIv;
    private RecyclerView mTamplateList;
    private TemplateListAdapter mTamplateListAdapter;
    /**
     * Created anew for each captured picture and used to present the crop screen.
     */
    public TuSdkHelperComponent componentHelper;
    /**
     * Template index handed to the crop screen; it starts at 0, matching the preview set in
     * initFilterListVIew, and changes on every template click.
     */
    private int selectPosition=0;

    public TuCameraFragment() {
        setRootViewLayoutId(layoutId);
    }

    /**
     * 滤镜栏视图委托
     *
     */
    private GroupFilterView.GroupFilterViewDelegate mFilterBarDelegate = new GroupFilterView.GroupFilterViewDelegate()
    {
        public boolean onGroupFilterSelected(
                GroupFilterView groupBarView,
                GroupFilterItem filterData,
                boolean isCaptureAction)
        {
            // Selections whose type is not TypeFilter are reported as handled without changing
            // anything.
            boolean isHandle = true;

            // 滤镜点击事件仅执行以下操作 可以修改
            if (isCaptureAction)
                handleCaptureAction();
            else
            {
                switch (filterData.type)
                {
                    case TypeFilter:
                        isHandle = handleSwitchFilter(filterData.filterOption);
                        break;
                    default:
                        break;
                }
            }

            return isHandle;
        }

        // Keeps the filter button icon in step with the bar's own shown/hidden state changes.
        public void onGroupFilterShowStateChanged(GroupFilterView arg0, boolean filterBarIsShow) {
			if (filterBarIsShow)
				filterButton
						.setImageResource(R.drawable.icon_fliter_on);
			else
				filterButton
						.setImageResource(R.drawable.icon_fliter_off);
        }
    };

    /**
     * 点击监听
     *
     */
    private View.OnClickListener mClickListener = new TuSdkViewHelper.OnSafeClickListener()
    {
        @Override
        public void onSafeClick(View v)
        {
            switch (v.getId())
            {
                case R.id.cancelButton:
                    handleCancelAction();
                    break;
                case R.id.switchCameraButton:
                    handleSwitchCameraAction();
                    break;
                case R.id.fragment_tu_camera_flash_iv:
                	// Advances the flash mode one step, and setFlashModel wraps it back into
                	// range.
                	setFlashModel(flashMode+1);
                	break;
                case R.id.captureButton:
                    handleCaptureAction();
                    break;

                case R.id.maskButton:
                    handleMaskButtonAction();
                    break;
                case R.id.filterButton: // 切换滤镜
                    handleToggleFilterAction();
                    break;

                default:
                    break;
            }

        }
    };
	
    /**
     * 退出相机
     */
    private void handleCancelAction() {
    	dismissActivityWithAnim();

    }

    /**
     * 启用滤镜
     */
    protected void handleToggleFilterAction()
    {
        // 显示|隐藏滤镜栏
    	if (filterBar.getVisibility()!=View.VISIBLE) {
			// If the bar's group view is in its hidden state, making the bar visible is not
			// enough, so it is also expanded. Opening the filter bar closes the template panel,
			// and handleMaskButtonAction does the reverse, so these actions never leave both
			// panels open.
			setViewVisible(filterBar);
			if (filterBar.isStateHidden())
				filterBar.showGroupView();
		} else
			setViewInvisible(filterBar);
		// sticker list hide
		if (templateView.getVisibility() == View.VISIBLE)
			setViewInvisible(templateView);


    }
    
    /**
     * 贴图按钮操作
     * 
     */
    protected void handleMaskButtonAction() {
    	// Mirror of handleToggleFilterAction: it toggles the template panel and closes the filter
    	// bar if that is showing.
    	if (templateView.getVisibility() != View.VISIBLE) {
    		setViewVisible(templateView);
		} else {
			setViewInvisible(templateView);
		}
    	
    	if (filterBar.getVisibility() == View.VISIBLE) {
			setViewInvisible(filterBar);
		}
	}

    /**
     * 设置显示View
     * 
     * @param v 视图
     */
    private void setViewVisible(View v) {
		Animation mVisibleAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.fliter_list_view_in);
		v.startAnimation(mVisibleAnimation);
		// The view becomes visible at once while the slide-in runs, so the icons can be refreshed
		// immediately.
		v.setVisibility(View.VISIBLE);
		setButtomIcon();
	}

    /**
     * 设置隐藏View
     * 
     * @param v 视图
     */
	private void setViewInvisible(final View v) {
		Animation mInvisibleAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.fliter_list_view_out);
		// The view stays VISIBLE until the slide-out ends. Only then is it set GONE and the icons
		// refreshed, so a visibility check during the animation still sees it as shown.
		v.startAnimation(mInvisibleAnimation);
		mInvisibleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				setButtomIcon();
			}
		});
	}
    /**
     * Derives both toolbar icons from the current visibility of the template panel and the filter
     * bar.
     */
    private void setButtomIcon() {

        if (templateView.getVisibility() == View.VISIBLE)
            templateButton
                    .setImageResource(R.drawable.icon_template_on);
        else
            templateButton
                    .setImageResource(R.drawable.icon_template_off);

        if (filterBar.getVisibility() == View.VISIBLE)
            filterButton
                    .setImageResource(R.drawable.icon_fliter_on);
        else
            filterButton
                    .setImageResource(R.drawable.icon_fliter_off);
    }
    /**
     * 闪光灯模式：关闭、开启、自动
     */
    private int[] flashModeImageId = { R.drawable.icon_camera_flash_off,
            R.drawable.icon_camera_flash_on,
            R.drawable.icon_camera_flash_auto };
    /**
     * Flash values sent to the camera; each index matches the icon at the same index in
     * flashModeImageId.
     */
    private String[] flashModeStrs = { "off", "on", "auto" };

    /**
     * Shared index into flashModeStrs and flashModeImageId, where 0 means off; it also survives
     * camera restarts.
     */
    private int flashMode = 0;

    private void setFlashModel(int mode) {
        // The mode is reduced modulo 3, so clicks cycle off, on, auto: from auto, 2+1 = 3 becomes
        // 0, which is off. This needs mCamera, which viewDidLoad creates before its first call
        // here.
        flashMode = mode % 3;
        mCamera.setFlashMode(flashModeStrs[flashMode]);

        flashImageView.setImageResource(flashModeImageId[flashMode]);
    }

    /**
     * 切换摄像头
     */
    private void handleSwitchCameraAction()
    {
        if (mCamera != null)
            mCamera.rotateCamera();
    }

    /**
     * 拍摄
     */
    private void handleCaptureAction()
    {
        if (mCamera != null)
            mCamera.captureImage();
    }



    /**
     * 更换滤镜
     *
     * @param filterOption 滤镜选项
     * @return 是否完成切换
     */
    private boolean handleSwitchFilter(FilterOption filterOption)
    {
        // Returns false when there is no camera, and a null option falls back to the "Normal"
        // filter code.
        if(mCamera == null) return false;
        String filterCode = "Normal";
        if (filterOption != null) {
            filterCode = filterOption.code;
        }
        mCamera.setFilterCode(filterCode);

        return true;
    }

    private TuSdkCamera.TuSdkCameraListener mCameraListener=new TuSdkCamera.TuSdkCameraListener() {

		@Override
		public void onCameraStateChanged(TuSdkCamera camera, TuSdkCamera.CameraState state)
		{
			// 相机启动后应用当前闪光灯模式
			if (state == TuSdkCamera.CameraState.StateStarted && camera.canSupportFlash()) {
				// Re-sends the stored mode each time the camera reaches the started state and
				// supports flash, including restarts from onResume.
				camera.setFlashMode(flashModeStrs[flashMode]);
			}
		}
		
		@Override
		public void onCameraTakedPicture(TuSdkCamera camera, final TuSdkResult result)
		{	
			/**
			 * 切换到主线程更新UI
			 */
			Handler handler = new Handler(Looper.getMainLooper());
	        // The picture arrives in a camera callback, so building the crop screen and presenting
	        // it are posted to the main looper.
	        handler.post(new Runnable() {
	          @Override
	          public void run() {
					componentHelper=new TuSdkHelperComponent(getActivity());
					Bundle bundle=new Bundle();
					// The crop screen receives the template index under key_int and the captured
					// bitmap under key_bitmap.
					bundle.putInt("key_int", selectPosition);
					bundle.putParcelable("key_bitmap", result.image);
					CutImageFragment cutImageFragment=(CutImageFragment) CutImageFragment.instantiate(getActivity(), CutImageFragment.class.getName(),bundle);
					componentHelper.presentModalNavigationActivity(cutImageFragment,true);

	          }
	        });
		}
	};
	/**
	 * 模板列表
	 */
	private void initFilterListVIew(){
		// The template list scrolls horizontally, and the adapter is built with no URL list, so it
		// holds only the bundled templates.
		mTamplateList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		mTamplateList.setItemAnimator(new DefaultItemAnimator()); 
		mTamplateListAdapter=new TemplateListAdapter(getActivity(), null);
		mTamplateListAdapter.setOnItemClickListener(new OnItemClickListener() {		
			@Override
			public void onItemClick(int position) {
				// A click both updates the large preview and records the choice that the next
				// capture passes on.
				mTamplateListAdapter.setImage(templateIv, position);
				selectPosition=position;
			
			}
		});
		mTamplateList.setAdapter(mTamplateListAdapter);
		// The preview starts on template 0 to match the initial selectPosition.
		mTamplateListAdapter.setImage(templateIv, 0);
	}
	
	@Override
	protected void loadView(ViewGroup view) {		
        cameraView = (RelativeLayout)getViewById(R.id.cameraView);

        // 取消拍摄
        cancelButton = (TextView)getViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(mClickListener);

        // 切换前后摄像头
        switchCameraButton = (TextView)getViewById(R.id.switchCameraButton);
        switchCameraButton.setOnClickListener(mClickListener);
        // The switch button is shown only when the device reports more than one camera.
        showViewIn(switchCameraButton, CameraHelper.cameraCounts() > 1);

        // 拍摄按钮
        captureButton = (Button)getViewById(R.id.captureButton);
        captureButton.setOnClickListener(mClickListener);

        // 滤镜按钮
        filterButton = (ImageView)getViewById(R.id.filterButton);
        filterButton.setOnClickListener(mClickListener);

        // 滤镜列表
        filterBar = (GroupFilterView)getViewById(R.id.lsq_group_filter_view);
        filterBar.setActivity(getActivity());
        filterBar.setDelegate(mFilterBarDelegate);
        // The bar starts invisible and collapsed, and handleToggleFilterAction is what reveals it.
        filterBar.setDefaultShowState(false);
        filterBar.setVisibility(View.INVISIBLE);
        filterBar.setDisplaySubtitles(true);
        filterBar.loadFilters();


        flashImageView=(ImageView)getViewById(R.id.fragment_tu_camera_flash_iv);
        flashImageView.setOnClickListener(mClickListener);
		mTamplateList=(RecyclerView)getViewById(R.id.fliter_listview);
        templateView=(LinearLayout)getViewById(R.id.fragment_tu_camra_filter);
        templateIv=(ImageView)getViewById(R.id.tu_camera_iv);
		initFilterListVIew();	
		// Fits the template preview to the screen after the initial template has been set.
		ImageViewUtils.setImageViewFitToScreen(templateIv);
       
        // 贴图
        templateButton = (ImageView)getViewById(R.id.maskButton);
        templateButton.setOnClickListener(mClickListener);
		
	}

	@Override
	protected void viewDidLoad(ViewGroup view) {
        // 组件初始化
        mCamera = TuSdk.camera(getActivity(), CameraInfo.CAMERA_FACING_BACK, cameraView);
        // 设置拍摄回调
        mCamera.setCameraListener(mCameraListener);
        // 设置对焦视图
        mCamera.setFocusTouchView(TuFocusTouchView.getLayoutId());
        // 保存剪切区域的尺寸
        mCamera.setOutputSize(new TuSdkSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT));
        // 设置闪光灯
        setFlashModel(0);
        // Preview starts only after the listener, focus view, screen-sized output and flash mode
        // are in place.
        mCamera.start();
	}
	
    public void onResume()
    {
        super.onResume();
        // Restarts the camera that onPause released; this is skipped while mCamera is still null
        // before viewDidLoad or after onDestroyView.
        if (mCamera != null) {
            mCamera.start();
        }
    }
    
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

    public void onPause()
    {
        super.onPause();
        if (mCamera != null) {
            // Releases the camera while the fragment is paused, and onResume starts the same
            // object again.
            mCamera.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCamera != null) {
            // Nulling the camera makes the null checks in the switch, capture and filter handlers
            // and in onResume skip it once the view is gone.
            mCamera.release();
            mCamera = null;
        }
    }
    
}
