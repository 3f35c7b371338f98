/*
 * Topic picker. It loads all topics at start and narrows them through the subject search endpoint
 * as the user types, with '#' characters removed. A row tap returns the chosen topic name to the
 * caller through setResult and finishes. The counter searchSeq lets only the newest request's
 * response update the list. The nested adapter renders each Topic as "#name#" with its count. The
 * search button instead opens the keyword result screen through JumpUtils.
 */
package com.welnoria.app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.Topic;
import com.welnoria.app.model.TopicWrapper;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**根据输入的关键字显示话题列表，点击其中某一话题返回该话题名称。
 */
public class TopicSearchActivity extends BaseFragmentActivity{
	private String TAG  = "SearchTopicActivity";
	private TextView noDataView,search;

	private ImageView back,cancle;
	private EditText editText;
	private LinearLayout searchTagLayout;
	private ListView listView;

	private SearchSubjectAdapter listAdapter;

	private TopicWrapper result; //结果

	/**
	 * Raised by one for each request in excuteSearch; a response whose captured number differs
	 * from it is ignored.
	 */
	private int searchSeq; //最新一次搜索的序号
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_search);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init(){
		search = (TextView) findViewById(R.id.search);
		cancle = (ImageView) findViewById(R.id.cancle);
		editText = (EditText) findViewById(R.id.edt_search);
		listView = (ListView) findViewById(R.id.search_list);
		back = (ImageView) findViewById(R.id.search_back);
		searchTagLayout = (LinearLayout) findViewById(R.id.search_tag_layout);
		// This screen never shows the tag section of the shared layout; nothing here makes it
		// visible again.
		searchTagLayout.setVisibility(View.GONE);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setVisibility(View.GONE);
		cancle.setVisibility(View.GONE);
		
		// The '#' is set before the TextWatcher is added below, so it starts no search. The call
		// with an empty key loads the full topic list instead.
		editText.setText("#");
		//查询全部信息
		excuteSearch("");
		
		listView.setOnItemClickListener(listItemClickListener);
		search.setOnClickListener(clickListener);
		cancle.setOnClickListener(clickListener);
		//添加listAdapter
		listAdapter = new SearchSubjectAdapter(getApplicationContext(), null);
		listView.setAdapter(listAdapter);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//软键盘搜索操作
		editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 只在抬起时处理，避免执行两次
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					String content = editText.getText().toString();
					excuteSearch(content);
					return true;
				} else {
					return false;
				}
			}
		});

		//监听输入框文字改变
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
					// Any non-empty text searches with every '#' removed, so a field holding only
					// "#" queries with an empty key, the same as the first load.
					if(s != null && !"".equals(s) && (s.length() > 0)){
						cancle.setVisibility(View.VISIBLE);
						//开始搜索
						String key = s.toString().replaceAll("#", "");
						excuteSearch(key);
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On back key-up, focus moves from the field to the search view. The event still goes on
		// to super.onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            editText.clearFocus();
            search.setFocusable(true);
            search.setFocusableInTouchMode(true);
        }
        return super.onKeyUp(keyCode, event);
    }

	//搜索按钮、输入框和清除按钮的点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == search.getId()){
				String key = editText.getText().toString();
				// Only an empty string is rejected; the text goes to the result screen unchanged,
				// '#' included.
				if(TextUtils.isEmpty(key)){
					ToastUtils.showWarningToast(getApplicationContext(), "请输入关键字");
				}else{
					//去搜索结果
					toSearResult(key);
				}
			}
			else if(v.getId() == editText.getId()){
				editText.setFocusable(true);
			}else if(v.getId() == cancle.getId()){
				if(editText != null){
					// Emptying the field sends no request because onTextChanged ignores empty
					// text, so the list keeps its current topics.
					editText.setText("");
					cancle.setVisibility(View.INVISIBLE);
				}
			}
		}
	};


	//listView点击事件，返回选中的话题名称
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItem returns null for a position outside the list, so such a tap does nothing.
			// Otherwise the topic name is returned under "key-string" with RESULT_OK and the
			// screen closes.
			if(listAdapter.getItem(position) != null){
				String selected = ((Topic) listAdapter.getItem(position)).getTopicName();
				Intent intent = new Intent();
				intent.putExtra("key-string", selected);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};

	
	//开始搜索
	private void excuteSearch(String content){
		// For example, "#foo#" becomes "foo".
		if(content.contains("#")){
			content = content.replaceAll("#", "");
		}
		// Example: requests 1 and 2 are sent; when response 1 arrives, searchSeq is 2, so response
		// 1 is skipped.
		final int seq = ++searchSeq;
		Ion.with(getApplicationContext())
		.load("http://api.fansforum.example/bbs/api/search/subject")
		.addQuery("key", content)
		.as(new TypeToken<DataWrapper<TopicWrapper>>(){})
		.setCallback(new FutureCallback<DataWrapper<TopicWrapper>>() {
			
			@Override
			public void onCompleted(Exception e, DataWrapper<TopicWrapper> result) {
				if(seq != searchSeq){
					return;
				}
				// A failed request leaves the list and the no-data label as they were.
				if(e != null){
					e.printStackTrace();
				}else if(result != null){
						TopicSearchActivity.this.result = result.getData();
						// An empty result hides the list and shows noDataView.
						if(TopicSearchActivity.this.result != null && TopicSearchActivity.this.result.getList() != null && TopicSearchActivity.this.result.getList().size() > 0){
							noDataView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							listAdapter.setData(TopicSearchActivity.this.result.getList());
							listAdapter.notifyDataSetChanged();
						}else{
							listView.setVisibility(View.GONE);
							noDataView.setVisibility(View.VISIBLE);
						}
				}
			}
		});
	}
	//搜索结果
	private void toSearResult(String key){
		JumpUtils.toSearchResultActivity(TopicSearchActivity.this, key);
	}

	/**
	 * List adapter over Topic items. setData only swaps the list reference, so the caller must
	 * call notifyDataSetChanged, as excuteSearch does.
	 */
	public class SearchSubjectAdapter extends BaseAdapter {

		private List<Topic> list;
		private Context context;

		public SearchSubjectAdapter(Context mcontext, List<Topic> results) {
			this.context = mcontext;
			this.list = results;
		}

		public void setData(List<Topic> results){
			this.list = results;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return this.list == null ? 0 : this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return position < 0 || list == null || position >= list.size() ? null
					: list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, which avoids repeating the
			// findViewById lookups.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.search_topic_item, null, true);
				holder.name = (TextView) convertView.findViewById(R.id.topic_name);
				holder.count = (TextView) convertView.findViewById(R.id.focus_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(list != null && position < list.size()){
				// The name is wrapped in '#' and the count gets a fixed suffix; for example, a
				// count of 12 shows "12条态度".
				holder.name.setText("#"+list.get(position).getTopicName() + "#");
				holder.count.setText(list.get(position).getCount() + "条态度");
			}
			return convertView;
		}

		class ViewHolder {
			TextView name,count;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// It uses the same page name as SearchActivity, so analytics counts both screens as one
		// page.
		MobclickAgent.onPageEnd("搜索页");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("搜索页");
		MobclickAgent.onResume(this);
	}

}
