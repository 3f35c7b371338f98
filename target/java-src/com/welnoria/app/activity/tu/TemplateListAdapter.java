package com.welnoria.app.activity.tu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnoria.app.R;
import com.welnoria.app.callback.OnIonProgressCallBack;
import com.welnoria.app.util.BitmapUtils;
import com.welnoria.app.util.ImageLoadHelper;

import java.util.List;

/**
 * 模板列表适配器：先显示本地模板，再显示网络图片模板
 */
public class TemplateListAdapter extends RecyclerView.Adapter<FilterListViewHolder>{

	private final String TAG ="FilterListAdapter";
	private Context 		context;
	private List<String>    mImageUrls;
	
   
    /**
     * Thumbnails for the list rows; setImage shows the full image from mLocalLaminateId at the
     * same position, so both arrays must keep the same order and at least mLocalLaminateCount
     * entries.
     */
    private int[]           mLocalLaminateId4List=new int[]{R.drawable.pre_mould0,
    		R.drawable.pre_mould1,R.drawable.pre_mould2,R.drawable.pre_mould3,
    		R.drawable.pre_mould4,R.drawable.pre_mould5,R.drawable.pre_mould6,
    		R.drawable.pre_mould7,R.drawable.pre_mould8,R.drawable.pre_mould9,
    		R.drawable.pre_mould10,R.drawable.pre_mould11,R.drawable.pre_mould12,
    		R.drawable.pre_mould13,};
    private int[]           mLocalLaminateId=new int[]{R.drawable.mould0,
    		R.drawable.mould1,R.drawable.mould2,R.drawable.mould3,
    		R.drawable.mould4,R.drawable.mould5,R.drawable.mould6,
    		R.drawable.mould7,R.drawable.mould8,R.drawable.mould9,
    		R.drawable.mould10,R.drawable.mould11,R.drawable.mould12,
    		R.drawable.mould13,};
    /**
     * Row count comes from the thumbnail array, but setmLocalLaminateId resets it from the
     * full-image array.
     */
    private int             mLocalLaminateCount=mLocalLaminateId4List.length;
	
	private OnItemClickListener onItemClickListener;
	
	public TemplateListAdapter(Context context,List<String> imageUrls) {
		super();
		this.context = context;
		this.mImageUrls=imageUrls;
	}
	
	
	
	
	/**
	 * Local templates come first, then one row per URL; a null URL list counts as zero rows.
	 */
	@Override
	public int getItemCount() {
		int ImageCount=0;
		if(mImageUrls!=null){
			ImageCount=mImageUrls.size();
		}
		
		return mLocalLaminateCount+ImageCount;
	}
	@Override
	public void onBindViewHolder(FilterListViewHolder viewHolder, final int position) {
		// Rows past the local ones map to URL index position - mLocalLaminateCount, e.g. with 14
		// local templates row 16 loads URL 2 and is labelled "2".
		if(position<mLocalLaminateCount){
			viewHolder.getImageView().setImageResource(mLocalLaminateId4List[position]);			
			viewHolder.getTextView().setText(position+"");
		}else{
			ImageLoadHelper.loadImage(context, mImageUrls.get(position-mLocalLaminateCount), viewHolder.getImageView());			
			viewHolder.getTextView().setText((position-mLocalLaminateCount)+"");
		}
		
		// The listener is read at click time, so one set after binding still fires; the position
		// is the one captured at bind.
		viewHolder.getRootView().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(position);
				}			
			}
		});
	}
	
	@Override
	public FilterListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {		
		View view = LayoutInflater.from(context).inflate(R.layout.listitem_filter_list, viewGroup, false);
        FilterListViewHolder holder = new FilterListViewHolder(view);
		return holder;
	}
	
	
	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	public List<String> getmImageUrls() {
		return mImageUrls;
	}

	public void setmImageUrls(List<String> mImageUrls) {
		this.mImageUrls = mImageUrls;
	}

	
	
	public int[] getmLocalLaminateId() {
		return mLocalLaminateId;
	}




	/**
	 * Recomputes the row count from the new array, shifting where URL rows begin.
	 */
	public void setmLocalLaminateId(int[] mLocalLaminateId) {
		this.mLocalLaminateId = mLocalLaminateId;
		mLocalLaminateCount=this.mLocalLaminateId.length;
	}




	public int getmLocalLaminateCount() {
		return mLocalLaminateCount;
	}




	public void setImage(final ImageView iv,int position){
		// Null views and out-of-range positions are ignored.
		if(iv==null || position<0 || position>=getItemCount()){
			return;
		}
		
		if(position<mLocalLaminateCount){
			iv.setImageBitmap(BitmapUtils.readBitMap(context, mLocalLaminateId[position]));		
			ImageViewUtils.setImageViewFitToScreen(iv);
		}else{
			ImageLoadHelper.loadImage(context, mImageUrls.get(position-mLocalLaminateCount), iv);
			// This second load uses img_loading as a placeholder, and the image is fitted to the
			// screen in onComplete even when an exception is passed.
			ImageLoadHelper.loadImageWithinCache(context, mImageUrls.get(position-mLocalLaminateCount), iv, R.drawable.img_loading, 0, new OnIonProgressCallBack() {				
				@Override
				public void onProgress(long downloaded, long total) {
				}
				
				@Override
				public void onPrepare(ImageView iv) {
					
				}
				
				@Override
				public void onComplete(Exception e, ImageView iv) {	
					ImageViewUtils.setImageViewFitToScreen(iv);
				}
			});
		}
	}
	
}
