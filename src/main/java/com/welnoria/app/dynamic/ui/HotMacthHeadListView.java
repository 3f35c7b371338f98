/*
 * Vertical LinearLayout header that fetches the standpoint list with Ion, parses it with Gson into
 * NewestParent, and shows the items in an embedded CstListView. init builds the list view and
 * starts the first load. onSuccessed attaches the list view on the first success and clears the
 * rows on later ones, then initList and initData choose a display mode. With more than five items,
 * only the first five are shown, plus a footer that toggles between collapsed and expanded. list
 * is the adapter's backing list and is changed in place by notifyData, and every load outcome is
 * reported through LoadListener.
 */
package com.welnoria.app.dynamic.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.model.Newest;
import com.welnoria.app.model.NewestParent;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.widget.CstListView;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.view.pulllistview.PullListAdapter;
import com.welnoria.app.view.pulllistview.PullListViewViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门比赛通知
 * 嵌入LisView使用
 */
public class HotMacthHeadListView extends LinearLayout {
	
	private List<Newest> list;
	protected List<Newest> expandList;//展开的数组
	protected List<Newest> packupList;//收起的数组
	/**
	 * Number of rows shown while collapsed, and also the threshold above which the footer appears.
	 */
	private final int DEFAULT_ITEM_NUM = 5;//默认的展示列表项数目
	private final int STATUS_EXPAND = 1;//展开来
	private final int STATUS_PAUKUP = 2;//收起来
	private final int STATUS_NO = 3;//随即态
	private CstListView listView;
	private MAdapter adapter;
	private TextView footer;
	/**
	 * Current display mode. It starts at 0, which matches none of the STATUS constants, so footer
	 * clicks do nothing until a mode has been set.
	 */
	private int status;
	private boolean isLoading;
	private boolean isListViewAdded = false;
	private Context context;
	private LoadListener loadListener;
	private String TAG = HotMacthHeadListView.class.getSimpleName();
	public interface LoadListener{
		void onLoadResult(boolean isSuccessed);
	}
	public HotMacthHeadListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The listener is assigned before init, so the result of the first load, which init starts,
	 * reaches it. The other constructors have no listener at that point.
	 */
	public HotMacthHeadListView(Context context,LoadListener l) {
		super(context);
		loadListener = l;
		init(context);
	}

	public HotMacthHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public void setFocus(){
		if(listView!=null)listView.requestFocus();
	}
	
	public void setLoadListener(LoadListener l){
		loadListener = l;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public HotMacthHeadListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		// With a null context, no views are built and failure is reported immediately.
		if(context==null){
			if(loadListener!=null)loadListener.onLoadResult(false);
		}else{
			this.context = context;
			setOrientation(VERTICAL);
			list = new ArrayList<Newest>();
			listView = new CstListView(context);
			
			listView.setDivider(context.getResources().getDrawable(R.drawable.app_listview_divider));
			adapter = new MAdapter(context, list);
			listView.setAdapter(adapter);
			listView.setSelector(R.drawable.list_item_bg);
			listView.setCacheColorHint(context.getResources().getColor(R.color.full_transparent));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int index, long id) {
					try 
					{
						// Indexes beyond the list are ignored, and any exception from the Activity
						// cast or the jump is caught and dropped.
						if(list!=null&&list.size()>index)
						JumpUtils.toStandpointTerminalActivity((Activity) context, list.get(index));
					} catch (Exception e) 
					{
					}
				}
			});
			onload();
		}
	}
	public void onload(){
		Log.i(TAG, TAG+"load");
		// The flag is set before the request and cleared in the callback; HotFragment checks it to
		// avoid starting overlapping loads.
		isLoading = true;
		Ion.with(context).load("http://api.sports.example/api/list_standpoint.jsp?sort=0")
		.asJsonObject()
		.setCallback(new FutureCallback<JsonObject>() {

			@Override
			public void onCompleted(Exception e, JsonObject jsonObject) {
				isLoading = false;
				if(e==null){
					onSuccessed(jsonObject);
				}else{
					// On error the minimum height drops to 0, so an empty header takes no space.
					HotMacthHeadListView.this.setMinimumHeight(0);
					if(loadListener!=null)loadListener.onLoadResult(false);
				}
			}
		});
	}
	public boolean isLoading(){
		return isLoading;
	}
	private void onSuccessed(JsonObject jsonObject){
		if(jsonObject==null){
			if(loadListener!=null)loadListener.onLoadResult(false);
		}else{
			Gson gson = new Gson();
			NewestParent parent = gson.fromJson(jsonObject,NewestParent.class);
			if(parent!=null&&parent.getLists()!=null){
				// The list view is attached only on the first success; later successes clear the
				// rows before rebuilding them.
				if(!isListViewAdded){
					addView(listView);
				}else{
					list.clear();
				}
				initList(parent.getLists());
				isListViewAdded = true;
				if(loadListener!=null)loadListener.onLoadResult(true);
			}else{
				if(loadListener!=null)loadListener.onLoadResult(false);
			}
		}
	}
	
	/*
	 * 把所有的列表总出来
	 */
	private void initList(List<Newest> mList){
		int size = 0;
		boolean isMore  = false;//是否有大于5条数据
		expandList = null;
		if(mList!=null&&(size = mList.size())>0){
			// expandList is the response's own list, not a copy. packupList receives items only
			// when there are more than five.
			expandList = mList;
			packupList = new ArrayList<Newest>();
			// Example: eight items put the first five into packupList and collapse the view, with
			// a "显示更多" footer. Five or fewer items leave isMore false.
			if(size>DEFAULT_ITEM_NUM){
				isMore = true;
				for(int i=0;i<DEFAULT_ITEM_NUM;i++){
					packupList.add(expandList.get(i));
				}
			}
		}
		initData(isMore);
	}
	
	
	private void initData(boolean isMore){
		if(isMore){
			if(context!=null){
				if(footer==null)footer = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER;
				lp.topMargin = lp.bottomMargin = DisplayUtil.dip2px(context, 10);
				if(footer.getParent()==null)addView(footer,lp);
				footer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// The footer click swaps between the two modes; any other status is left
						// unchanged.
						if(STATUS_EXPAND == status){
							HotMacthHeadListView.this.notify(STATUS_PAUKUP);
						}else if(STATUS_PAUKUP == status){
							HotMacthHeadListView.this.notify(STATUS_EXPAND);
						}
					}
				});
			}
			// notifyData runs here and then again inside notify. The second run removes every item
			// of expandList and re-adds packupList, so the row count stays at five.
			notifyData(STATUS_PAUKUP);
			notifyFooter(STATUS_PAUKUP);
			notify(STATUS_PAUKUP);
		}else{
			// Appends the full list; the footer text is not changed in this mode.
			notify(STATUS_NO);
			if(list.size()>DEFAULT_ITEM_NUM)notify(STATUS_EXPAND);
		}
	}
	/*
	 * 通知更新data footer
	 */
	private void notify(int status){
		this.status = status;
		notifyData(status);
		notifyFooter(status);
	}
	private void notifyData(int status){
		if(list!=null&&expandList!=null&&packupList!=null&&adapter!=null){
			switch (status) {
			case STATUS_EXPAND:
				// removeAll drops the shown items before the full list is appended. Example:
				// collapsing or expanding between 5 and 8 rows removes the current rows and adds
				// the other set.
				if(!list.isEmpty())list.removeAll(packupList);
				list.addAll(expandList);
				adapter.notifyDataSetChanged();
				break;
			case STATUS_PAUKUP:
				if(!list.isEmpty())list.removeAll(expandList);
				list.addAll(packupList);
				adapter.notifyDataSetChanged();
				break;
			case STATUS_NO:
				list.addAll(expandList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			
		}
	}
	private void notifyFooter(int status){
		switch (status) {
		case STATUS_EXPAND:
			setFooter(R.drawable.up, "收起");
			break;
		case STATUS_PAUKUP:
			setFooter(R.drawable.down, "显示更多");
			break;
		default:
			break;
		}
	}
	private void setFooter(int dId,String s){
		// footer stays null unless some load has returned more than five items.
		if(footer!=null&&!TextUtils.isEmpty(s)){
			Drawable footerDrawable = context.getResources().getDrawable(dId);
			footerDrawable.setBounds(0, 0, footerDrawable.getMinimumWidth(), footerDrawable.getMinimumHeight());
			footer.setCompoundDrawables(footerDrawable, null, null, null);
			footer.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 10));
			footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			footer.setTextColor(context.getResources().getColor(R.color.gray));
			footer.setGravity(Gravity.CENTER);
			footer.setText(s);
		}
	}
	class MAdapter extends PullListAdapter<Newest>{

		public MAdapter(Context context,List<Newest> list) {
			super(context,list);
		}
		private class ViewHolder extends PullListViewViewHolder{
			private View view;
			private FlagImageView img;
			private TextView title;
			private TextView comment;
			@Override
			public View getView() {
				// The row is inflated lazily with the outer view's context.
				if(view==null&&context!=null){
					view = LayoutInflater.from(context).inflate(R.layout.hot_header_msg_item, null);
				}
				return view;
			}
			public FlagImageView getImg(){
				if(img==null&&view!=null){
					img = (FlagImageView) view.findViewById(R.id.hot_header_msg_img);
					// Marks the image with the gif flag in its top-left corner.
					img.setResId(R.drawable.ic_gif);
					img.setLocation(FlagImageView.LOCATION_TOP_LEFT);
				}
				return img;
			}
			public TextView getTitle(){
				if(title==null&&view!=null){
					title = (TextView) view.findViewById(R.id.hot_header_msg_title);
				}
				return title;
			}
			public TextView getComment(){
				if(comment==null&&view!=null){
					comment = (TextView) view.findViewById(R.id.hot_header_msg_comment);
				}
				return comment;
			}
		}
		@Override
		protected PullListViewViewHolder getViewHolder(View convertView) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				View v = holder.getView();
				if(v!=null){
					v.setTag(holder);
				}
			}else{
				// Reused rows carry their holder in the view tag, set when the row was first
				// created.
				holder = (ViewHolder) convertView.getTag();
			}
			return holder;
		}

		@Override
		protected void setItem(PullListViewViewHolder holder, int position) {
			ViewHolder mHolder = (ViewHolder) holder;
			Newest newest = getItem(position);
			if(mHolder!=null&&newest!=null){
				List<String> thumbs = newest.getThumbs();
				// Shows the first thumbnail, or the default image when there is none.
				if(thumbs==null||thumbs.isEmpty()){
					setImageResource(mHolder.getImg(), R.drawable.app_default);
				}else{
					setImageView(mHolder.getImg(), thumbs.get(0));
				}
				setTextView(mHolder.getTitle(), newest.getContent());
				setTextView(mHolder.getComment(), newest.getComment()+"回帖");
			}
		}
		
	}
	
	/**
	 * Exposed so HotFragment can refresh the rows after a successful reload.
	 */
	public MAdapter getAdapter(){
		return adapter;
	}
}
