/*
 * Shows one page of emojis as a grid, reading the list from the "key-list" argument. Each cell's
 * image is a quarter of the screen width tall. Tapping an image notifies the listener, if one is
 * set, and broadcasts "emoji_select_action" with the image URL and the position, so receivers
 * elsewhere can pick up the choice. The grid's item-click, long-click and touch handlers are
 * registered on this fragment.
 */
package com.welnoria.app.dynamic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnoria.app.R;
import com.welnoria.app.model.Emoji;
import com.welnoria.app.util.DevUtil;
import com.welnoria.app.utils.LoadImageHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EmojiPageFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnTouchListener{
	
	private List<Emoji> list = new ArrayList<Emoji>();
	
	private GridView gridView;
	
	private EmojiGridAdapter adapter;
	
	private OnEmojiItemClickListener listener;
	
	/**
	 * Cell image height, set in onCreateView before the adapter is built; a screen 1080 px wide
	 * gives 270 px.
	 */
	private int gridHeight;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gridHeight = DevUtil.getScreenWidth(getActivity())/4;
		View v = inflater.inflate(R.layout.emoji_slider_view, null);
		// Same argument contract as EmojiPackageFragment: getArguments must be non-null and hold
		// the list under "key-list".
		List<Emoji> data = getArguments().getParcelableArrayList("key-list");
		list.clear();
		list.addAll(data);
		gridView = (GridView) v.findViewById(R.id.emoji_grid);
		adapter = new EmojiGridAdapter(getActivity(), list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnTouchListener(this);
		return v;
	}

	/**
	 * Reads the fragment's own list by reference, so changes to that list show up on the next
	 * refresh.
	 */
	class EmojiGridAdapter extends BaseAdapter{ 
		private List<Emoji> emojis  = new ArrayList<Emoji>();
		private Context context;
		public EmojiGridAdapter(Context context , List<Emoji> emojis) {
			this.emojis = emojis;
			this.context = context;
		}
		@Override
		public int getCount() {
			return emojis.size();
		}

		@Override
		public Object getItem(int position) {
			return emojis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh item is inflated for every cell, so no views are
			// recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.emoji_grid_item, null);
			ImageView iv = (ImageView) convertView.findViewById(R.id.img_grid_item);
			// Replaces the image's params with FrameLayout params at full width and gridHeight
			// tall.
			iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, gridHeight));
			TextView tv = (TextView) convertView.findViewById(R.id.img_grid_name);
			tv.setText(emojis.get(position).getName());
			// Same query-stripping and suffix as ContentLayout: "e.gif?v=2" is requested as
			// "e.gif/GifFirstFrame".
			LoadImageHelper.loadEmojiWithinCache(context, emojis.get(position).getImg().split("\\?")[0]+"/GifFirstFrame", iv, R.drawable.thumbnails_default);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The listener gets the emoji's getEmoji value. The broadcast below is sent
					// whether or not a listener exists.
					if(listener != null)
						listener.onItemClick(position, emojis.get(position).getEmoji());
					Intent intent = new Intent("emoji_select_action");
					// Extras are the full image URL under "key-string" and the position within
					// this page under "key-int".
					intent.putExtra("key-string", emojis.get(position).getImg());
					intent.putExtra("key-int", position);
					context.sendBroadcast(intent);
				}
			});
			return convertView;
		}
		private String  getEncodeUrl(String url){
			try {
				URL urlParser = new URL(url); 
				//使用urlencode对url中文部分进行转码
				String uri2 = java.net.URLEncoder.encode(urlParser.getPath(), "utf-8");
				String uri3 = urlParser.getHost()+"/"+uri2;
				return uri3;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Returning false lets the grid keep its own touch handling for scrolling and clicks.
		return false;
	}
	private void showGifDetail(ViewGroup rootView){
		
	}
}
