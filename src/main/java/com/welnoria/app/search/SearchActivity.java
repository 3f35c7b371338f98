/*
 * Search screen. On open it loads hot tags into a grid. As the user types, it queries the same tag
 * endpoint with the text as key and shows the matches in a list, switching between the grid, the
 * list and a no-data label by visibility. Tapping a grid tag or a list row, pressing the search
 * button or using the keyboard search action opens the result screen through JumpUtils, while the
 * Enter key only refreshes the list. The fields tag and result hold the data behind the grid and
 * the list, and the item click listeners read them by position.
 */
package com.welnoria.app.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welnoria.app.R;
import com.welnoria.app.activity.base.BaseFragmentActivity;
import com.welnoria.app.model.Search;
import com.welnoria.app.model.DataWrapper;
import com.welnoria.app.model.update.Tag;
import com.welnoria.app.utils.JumpUtils;
import com.welnoria.app.util.LogUtil;
import com.welnoria.app.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**搜索页面
 */
public class SearchActivity extends BaseFragmentActivity {

	private String TAG  = "SearchActivity";
	private TextView noDataView,search;

	private ImageView back,cancle;
	private EditText editText;
	private LinearLayout searchTagLayout;
	private ListView listView;
	private GridView gridView;

	private SearchTagAdapter tagAdapter;
	private SearchListAdapter listAdapter;

	/**
	 * Set only by initSearchTag and read by gridItemClickListener, so a grid tap before the tags
	 * arrive does nothing.
	 */
	private Search tag; //标签
	/**
	 * Written only by an accepted response in excuteSearch, in the same step that hands its list
	 * to listAdapter, so list click positions index into the rows on screen.
	 */
	private Search result; //结果

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, which looks up every view by id.
		setContentView(R.layout.app_search);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init(){
		search = (TextView) findViewById(R.id.search);
		cancle = (ImageView) findViewById(R.id.cancle);
		editText = (EditText) findViewById(R.id.edt_search);
		listView = (ListView) findViewById(R.id.search_list);
		gridView = (GridView) findViewById(R.id.recommend);
		searchTagLayout = (LinearLayout) findViewById(R.id.search_tag_layout);
		noDataView = (TextView) findViewById(R.id.no_data);
		back = (ImageView) findViewById(R.id.search_back);

		// The clear button stays hidden until onTextChanged sees text.
		noDataView.setVisibility(View.GONE);
		cancle.setVisibility(View.GONE);
		// Starts an asynchronous request; the grid stays empty until its callback sets an adapter.
		initSearchTag();

		gridView.setOnItemClickListener(gridItemClickListener);
		listView.setOnItemClickListener(listItemClickListener);
		search.setOnClickListener(clickListener);
		cancle.setOnClickListener(clickListener);
		//添加listAdapter
		listAdapter = new SearchListAdapter(getApplicationContext(), null);
		// The adapter starts without data; excuteSearch supplies rows through setData.
		listView.setAdapter(listAdapter);

		//软键盘搜索操作
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 只在抬起时处理，避免执行两次
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					// Enter only refreshes the suggestion list. Returning true consumes the
					// key-up, while the key-down still falls through.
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
					// Every edit that leaves text sends a new request. Responses can finish in any
					// order; only the one matching the current text fills the list. Clearing the field sends
					// no request, so the list keeps its last results.
					if(s != null && !"".equals(s) && (s.length() > 0)){
						cancle.setVisibility(View.VISIBLE);
						//开始搜索
						excuteSearch(s.toString());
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
		// The keyboard search action opens the result screen only for text that is not blank after
		// trimming. Returning false leaves the default handling of the action in place.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					//开始搜索
					if(editText.getText() != null && !editText.getText().toString().trim().equals("")){
						String content = editText.getText().toString();
						toSearResult(content);
					}
				}
				return false;

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On back key-up, focus leaves the field and the search view is made focusable to take it.
		// The event still goes on to super.onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            LogUtil.i(TAG, "软键盘收起" + inputMethodManager.isActive());
            LogUtil.i(TAG, "软键盘收起");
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
			// The button checks the raw text without trimming, so text made only of spaces passes
			// here but not the keyboard search action.
			if(v.getId() == search.getId()){
				String key = editText.getText().toString();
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
				// Emptying the text fires onTextChanged with no text, which sends no request, so
				// the hot tags are shown again here by hand and the list and the no-data label are
				// hidden.
				if(editText != null){
					editText.setText("");
					cancle.setVisibility(View.INVISIBLE);
					searchTagLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
				}
			}
		}
	};

	//热门搜索标签点击事件
	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes tag's list, which is the same list the grid adapter was built
			// from.
			if(tag != null && tag.getList() != null){
				String selected = tag.getList().get(position).getMaster();
				//去搜索结果
				toSearResult(selected);
			}
		}
	};

	//listView点击事件
	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(result != null && result.getList() != null){
				String selected = result.getList().get(position).getTag();
				//去搜索结果
				toSearResult(selected);
			}
		}
	};

	//初始化搜索标签
	private void initSearchTag(){
		
		// Requests the tag endpoint with no key. On failure the stack trace is printed and the
		// grid stays empty; on success the data becomes tag and the grid gets a fresh adapter.
		Ion.with(this)
		.load("http://api.fansforum.example/bbs/api/search/tag")
		.as(new TypeToken<DataWrapper<Search>>(){})
		.setCallback(new FutureCallback<DataWrapper<Search>>() {

			@Override
			public void onCompleted(Exception e,
					DataWrapper<Search> result) {
				if(e != null || result == null){
					if(e != null){
						e.printStackTrace();
					}
				}else{
					if(result.getData() != null){
						SearchActivity.this.tag = result.getData();
						tagAdapter = new SearchTagAdapter(getApplicationContext(), tag.getList());
						gridView.setAdapter(tagAdapter);
					}
				}
			}
		});
	}

	//开始搜索
	private void excuteSearch(final String content){
		Ion.with(getApplicationContext())
		.load("http://api.fansforum.example/bbs/api/search/tag")
		.addQuery("key", content)
		.as(new TypeToken<DataWrapper<Search>>(){})
		.setCallback(new FutureCallback<DataWrapper<Search>>() {

			@Override
			public void onCompleted(Exception e,
					DataWrapper<Search> result) {
				// A response is applied only if the field still holds the text it was sent for.
				// Example: typing "ab" sends "a" and then "ab"; if "a" returns last, the field
				// reads "ab", so that response is dropped.
				if(!content.equals(editText.getText().toString())){
					return;
				}
				// A failed request, or a response without data, leaves the current views and the
				// result field unchanged.
				if(e != null){
						e.printStackTrace();
					}else if(result != null && result.getData() != null){
							SearchActivity.this.result = result.getData();
							// An empty result hides both the tag layout and the list and shows
							// noDataView.
							if(SearchActivity.this.result == null || SearchActivity.this.result.getList() == null || SearchActivity.this.result.getList().size() <= 0){
								searchTagLayout.setVisibility(View.GONE);
								listView.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
							}
							else {
								// With matches, the hot tags and the no-data label are hidden and
								// the list is shown. notifyDataSetChanged is needed because
								// setData alone does not redraw.
								noDataView.setVisibility(View.GONE);
								searchTagLayout.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								listAdapter.setData(SearchActivity.this.result.getList());
								listAdapter.notifyDataSetChanged();
							}
					}
			}
		});
	}

	private void toSearResult(String key){

		JumpUtils.toSearchResultActivity(SearchActivity.this, key);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page end here and the page start in onResume share one page name, so together they
		// bracket the time the screen is visible.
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
