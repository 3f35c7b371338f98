/*
 * Builds a vertical stack of child views from a comment's list of content elements, where each
 * element is a map whose "type" entry picks its kind. createContent walks the list in order and
 * hands each element to a builder. The builder makes a TextView, an image view, a GIF frame with a
 * progress ring, a WebView or an inflated vote layout, and appends it to this layout. The field
 * keeps only the last video WebView, so onPause and onResume forward host lifecycle calls to that
 * one view. GIF elements share loading state with their Comment through its loaded and loading
 * flags.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.welnoria.app.dynamic.adapter.RoundProgressCallBack;
import com.welnoria.app.model.Comment;
import com.welnoria.app.activity.enums.ElementType;
import com.welnoria.app.model.ElementVote;
import com.welnoria.app.model.VoteItem;
import com.welnoria.app.util.DisplayUtil;
import com.welnoria.app.utils.LoadImageHelper;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.util.StringUtil;
import com.welnoria.app.widget.DonutProgress;
import com.welnoria.app.widget.FlagImageView;
import com.welnoria.app.widget.ImageViewPagerDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContentLayout extends LinearLayout{
	/**
	 * Pixel value of 5dp, computed in each constructor. Every builder except the GIF frame and the
	 * vote layout uses it as the top and bottom margin.
	 */
	private int defaultMargin;
	private String TAG = "ContentLayout";
	private Context context;
	/**
	 * Diameter of the GIF progress ring in dp, converted to pixels with DisplayUtil.dp2px when the
	 * ring is added.
	 */
	private final int progressSize = 60;
	/**
	 * Each video element overwrites this field, so it holds only the most recently added WebView.
	 */
	private WebView webView;
	public ContentLayout(Context context) {
		super(context);
		this.context = context;
		// Cast truncates; at density 2.0 this gives 10 px.
		defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
	}
	public ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
	}
	public ContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		defaultMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
	}
	
	/**
	 * Only appends children and never removes earlier ones, so calling it twice on one layout
	 * shows the content twice. A null comment or null content list adds nothing. The flag switches
	 * text elements to the smaller right-aligned style.
	 */
	public void createContent(Comment comment,boolean isAawayComment){
		if(comment!=null){
			List<Map<String, Object>> contents = comment.getContent();
			if(contents!=null){
				for (Map<String, Object> map : contents) {
					// A missing "type" entry yields null here, and the equalsIgnoreCase call then
					// throws NullPointerException.
					String type = (String) map.get("type");
					if(type.equalsIgnoreCase(ElementType.TEXT.getKey())){
						if(isAawayComment)
							addViewForElementTextGravityRight((String)map.get("text"), this);
						else
							addViewForElementText((String) map.get("text"), this);
					}else if(type.equalsIgnoreCase(ElementType.IMAGE.getKey())){
						String url = (String) map.get("url");
						String thumb = (String) map.get("thumbUrl");
						// Any URL containing ".gif" anywhere takes the GIF path. A null URL goes
						// to the plain image builder.
						if(url!=null && url.contains(".gif")){
							addViewForElementGif(comment, url , thumb, this);
						}	
						else
							addViewForElementImage(url, this);
					}else if(type.equalsIgnoreCase(ElementType.VIDEO.getKey())){
						String link = (String) map.get("link");
						addViewForElementVideo(link, this);
					}else if(type.equalsIgnoreCase(ElementType.VOTE.getKey())){
						ElementVote vote = new ElementVote();
						vote.setName((String) map.get("name"));//投票标题
						vote.setId((String) map.get("id"));
						vote.setMulti((String) map.get("multi"));//false代表单选 true代表多选
						// The map holds these numbers as Double, so they are cast and narrowed
						// with longValue, which drops any fraction.
						Double start= (Double) map.get("start");//开始时间
						Double end = (Double) map.get("end");//结束时间
						if(start!=null)
							vote.setStart(start.longValue());
						if(end!=null)
							vote.setEnd(end.longValue());
						LogUtil.i(this, "start  "+map.get("start"));
						
						// The "items" entry must be present, because the loop dereferences it. A
						// missing id becomes "-1", a missing img or name becomes an empty string,
						// and a missing count leaves the VoteItem default.
						List<Map<String, Object>> vts = (List<Map<String, Object>>) map.get("items");//投票选项
						List<VoteItem> items = new ArrayList<VoteItem>();
						for (Map<String, Object> vt : vts) {		
							VoteItem item = new VoteItem();
							Double count = (Double) vt.get("count");//数量
							if(count!=null)
								item.setCount(count.intValue());
							item.setId(vt.get("id") == null?"-1":(String) vt.get("id"));
							item.setImg(vt.get("img") == null?"":(String) vt.get("img"));
							item.setName(vt.get("name") == null?"":(String)vt.get("name"));	
							items.add(item);
						}
						vote.setItems(items);
						addViewForElementVote(vote, this);
						LogUtil.i(this, vote.toString());
					}else{
						// Any other element type is shown as a fixed placeholder message instead
						// of being skipped.
						addViewForElementUnkown("有点内容不能正确显示"+"   升级A屁屁吧  小伙伴们", this);
					}
					
				}
			}
		}
	}
	private void addViewForElementUnkown(String s , ViewGroup root){
		TextView tv = new TextView(context);
		tv.setTextSize(13);
		tv.setLineSpacing(0, 1.2f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin=defaultMargin;
		lp.bottomMargin=defaultMargin;
		tv.setLayoutParams(lp);
		tv.setText(s);
		root.addView(tv);
	}
	private void addViewForElementText(String text,ViewGroup root){
		TextView tv = new TextView(context);
		tv.setTextSize(15);
		tv.setTextColor(context.getResources().getColor(R.color.dark_gray));
		// Blank text gets single line spacing, so an empty paragraph is not padded to 1.5 line
		// heights.
		if (text.trim().length() == 0)
			tv.setLineSpacing(0, 1.0f);
		else
			tv.setLineSpacing(0, 1.5f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin=defaultMargin;
		lp.bottomMargin=defaultMargin;
		tv.setLayoutParams(lp);
		tv.setText(text);
		LogUtil.d(TAG, text);
		root.addView(tv);
	}
	private void addViewForElementTextGravityRight(String text,ViewGroup root){
		TextView tv = new TextView(context);
		tv.setTextSize(13);
		tv.setLineSpacing(0, 1.5f);
		tv.setTextColor(context.getResources().getColor(R.color.dark_gray));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin=defaultMargin;
		lp.bottomMargin=defaultMargin;
		tv.setLayoutParams(lp);
		tv.setText(text);
		// Text that wraps to more than one line is left-aligned; a single line is pushed to the
		// right edge.
		if (tv.getLineCount() > 1) {
			tv.setGravity(Gravity.LEFT);
		} else {
			tv.setGravity(Gravity.RIGHT);
		}
		root.addView(tv);
	}
	private void addViewForElementImage(final String url,ViewGroup root){
		// Size is computed from the URL with a 1.5 factor. A null result means no size is known,
		// so the view falls back to full width and wrapped height.
		int[] wh = StringUtil.getIamgeViewSizeByInstraicWidth(context,url, 1.5f);
		final FlagImageView iv = new FlagImageView(context);
		LinearLayout.LayoutParams lp = null;
		if(wh == null){
			 lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}else{
			lp = 	new LinearLayout.LayoutParams(wh[0], wh[1]);
		}
		lp.topMargin=defaultMargin;
		lp.bottomMargin=defaultMargin;
		iv.setLayoutParams(lp);
		// Drops the query string and appends a fixed suffix before loading, so "a.jpg?w=1" is
		// requested as "a.jpg/GifFirstFrame". The viewer opened on tap still gets the original
		// URL.
		LoadImageHelper.loadFlagImageWithinCache(context, url.split("\\?")[0]+"/GifFirstFrame", iv, R.drawable.thumbnails_default);
		root.addView(iv);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				list.add(url);
				ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, list, 0, null, iv.getDrawable());
				dialog.show();
			}
		});
	}
	
	/**
	 * Emoji GIFs (URL contains "emoji_") are sized with a factor of 3 and loaded directly with no
	 * tap handler. Other GIFs show their thumbnail and load the full animation on the first tap,
	 * with a progress ring. A tap after loading finishes opens the viewer.
	 */
	private void addViewForElementGif(final Comment comment,final String url,String thumb,ViewGroup root){
		int[] size;
		if(url.contains(".gif") && url.contains("emoji_")){
			size = StringUtil.getIamgeViewSizeByInstraicWidth(context, url, 3);
		}else{
			size = StringUtil.getIamgeViewSizeByWidth(context, url);
		}
		FrameLayout frame = new FrameLayout(context);
		// Both size helpers must return a non-null array, because it is indexed here.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size[0], size[1]);
		root.addView(frame, lp);
		
		final FlagImageView iv = new FlagImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		FrameLayout.LayoutParams ivfp = new FrameLayout.LayoutParams(size[0], size[1]);
		frame.addView(iv, ivfp);
		
		final DonutProgress progressBar = new DonutProgress(context);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(DisplayUtil.dp2px(context, progressSize), DisplayUtil.dp2px(context, progressSize));
		fp.gravity = Gravity.CENTER;
		frame.addView(progressBar, fp);
		// The ring stays hidden until a download reports onStart.
		progressBar.setVisibility(View.GONE);
		if(url.contains(".gif")){
			if(url.contains("emoji_")){
				LogUtil.i(TAG, "   表情啊    ...   ");
				LoadImageHelper.loadFlagImageWithinCache(context, url, iv, R.drawable.thumbnails_default);
				return;
			}else{
				LoadImageHelper.loadFlagImageWithinCache(context,thumb,iv, R.drawable.thumbnails_default);
				iv.setDrawable(context.getResources().getDrawable(R.drawable.icon_gif));
			}
		}
		iv.setTag(url);
		// Resets the Comment's flag, so the first tap on a rebuilt view starts a download even if
		// the same Comment was loaded before.
		comment.setLoaded(false);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!url.contains(".gif")){
					List<String> imgs = new ArrayList<String>();
					imgs.add(url);
					ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, 0, null, iv.getDrawable());
					dialog.show();
				}else{
					if(comment.isLoaded()){
						List<String> imgs = new ArrayList<String>();
						imgs.add(url);
						ImageViewPagerDialog dialog = new ImageViewPagerDialog(context, imgs, 0, null, iv.getDrawable());
						dialog.show();
					}else if(!comment.isLoading()){
						LoadImageHelper.loadImageWithinProgress(context, url, iv,R.drawable.thumbnails_default, new RoundProgressCallBack() {
							
							@Override
							public void onStart() {
								comment.setLoading(true);
								progressBar.setProgress(0);
								progressBar.setVisibility(View.VISIBLE);
								
							}
							
							@Override
							public void onProgress(long current, long total) {
								// Percentage, e.g. current 512 of total 2048 gives 25. A total of
								// 0 makes the long division throw ArithmeticException.
								int progress = (int) ((100*current)/total);
								progressBar.setProgress(progress);
								
							}
							
							@Override
							public void onCompleted(Bitmap bitmap) {
								// Clearing loading and setting loaded makes the next tap open the
								// viewer instead of downloading again.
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
	private void addViewForElementVideo(String link,ViewGroup root){
		  webView = new WebView(context);
		webView.setDescendantFocusability(WebView.FOCUS_BEFORE_DESCENDANTS);
		  WebSettings settings = webView.getSettings();
		  settings.setPluginState(WebSettings.PluginState.ON);
		  settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		  settings.setUseWideViewPort(true); 
		  settings.setJavaScriptEnabled(true);
		  settings.setAllowFileAccess(true);
		  // GBK is used only for pages that declare no charset of their own.
		  settings.setDefaultTextEncodingName("GBK");
		  webView.setBackgroundColor(Color.TRANSPARENT);
		  webView.loadUrl(link);
		// The height of 500 is in raw pixels, not dp, so the on-screen size varies with density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 500);
		lp.topMargin = defaultMargin;
		lp.bottomMargin = defaultMargin;
		webView.setLayoutParams(lp);
		root.addView(webView);
	}
	private void addViewForElementVote(final ElementVote vote,final ViewGroup root){
		StandpointPostVoteLayout voteLayout = (StandpointPostVoteLayout) LayoutInflater.from(
				context).inflate(R.layout.standpoint_post_vote_layout, null);
		// init runs before initView, which then fills the layout from the vote in the
		// single-choice state.
		voteLayout.init();
		voteLayout.initView(vote, StandpointPostVoteLayout.VoteState.Single.getCode());
		root.addView(voteLayout);
		TextView countDoc = (TextView) voteLayout.findViewById(R.id.tv_vote_count);
		TextView commit = (TextView) voteLayout.findViewById(R.id.tv_vote_commit);
		List<VoteItem> items = vote.getItems();
		countDoc.setText("已经有人参与了本次投票");
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}
	/**
	 * Should be called from the host's onPause. Below Honeycomb the method is looked up by
	 * reflection, and any failure is only printed.
	 */
	public void onPause(){
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onPause();
			} else {
				try {
					webView.getClass().getMethod("onPause").invoke(webView);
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
	public void onResume(){
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onResume();
			} else {
				try {
					webView.getClass().getMethod("onResume").invoke(webView);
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
	 * Logs each top-level String value, plus String values inside a list of maps one level down;
	 * values of other types are ignored.
	 */
	private void getMapValue(Map<String, String> map) {
		Set<String> key = map.keySet();
		for (String str : key) {
			Object value = map.get(str);
			if(value instanceof String){
				LogUtil.i(TAG,value.toString());
			}
			else if(value instanceof List){
				List<Map<String, String>> temp = (List<Map<String, String>>) value;
				for (Map<String, String> m : temp) {
					Set<String> voteItme = m.keySet();
					for (String string : voteItme) {
						if(m.get(string) instanceof String){
							LogUtil.i(TAG, m.get(string));
						}
					}
				}
			}
		}
	}

}
