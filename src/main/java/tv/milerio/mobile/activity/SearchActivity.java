/*
 * Runs the search screen: a text box with typed-ahead keyword suggestions, a cancel label, and a
 * fragment area that starts on the hot-search page and switches to a results page when a search is
 * made. Both fragments get the same input box, cancel view and hot-keyword adapter. The activity
 * fills that adapter and the suggestion adapter from replies delivered through EventBus2. Each
 * resume asks SearchService for both lists, and each accepted search keyword is added to a
 * recent-search string kept in the config preferences.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.SearchService;
import tv.milerio.mobile.bizmodel.event.HotSearchRecommendListResponse;
import tv.milerio.mobile.bizmodel.event.SearchKeywordRecommendResult;
import tv.milerio.mobile.bizmodel.model.SearchHotRecommentInfo;
import tv.milerio.mobile.fragment.SearchFragmentbefore;
import tv.milerio.mobile.fragment.SearchFragmentbehind;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.SearchKeywordAdapter;

public class SearchActivity extends Activity {
	AutoCompleteTextView searchInput;
	TextView cancelView;
	SearchFragmentbefore fragmentBefore;
	SearchFragmentbehind fragmentBehind;
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private PreferenceStore preferences;
	/**
	 * Raw history string, read from preferences again at each search; the buffer below is a copy
	 * of it that gets the new keyword appended.
	 */
	private String searchHistory;
	private StringBuffer searchHistoryBuffer;
	private String keyword;
	private TextWatcher textWatcher;
	private SearchKeywordAdapter keywordAdapter;
	ArrayAdapter<String> hotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored from the saved state: they take this screen's views in their
		// constructors, and the start page is built anew below.
		super.onCreate(null);
		// Window features must be requested before setContentView, so this call comes before the
		// layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_search);
		// initViews must run first, because the adapter setup and the first fragment both use the
		// views it looks up.
		initViews();
		fragmentManager = getFragmentManager();
		// 热门搜索的数组适配器
		hotAdapter = new ArrayAdapter<String>(this, R.layout.item_searchgridview, R.id.gridview_itemtv);
		// 输入建议的搜索关键字
		keywordAdapter = new SearchKeywordAdapter(this, R.layout.item_searchkeyword, R.id.searchtv);
		searchInput.setAdapter(keywordAdapter);
		// 启动的时候，先进入热搜界面
		fragmentBefore = new SearchFragmentbefore(searchInput, cancelView, hotAdapter);
		switchFragment(fragmentBefore);
		// Registered last, so the event handlers always find both adapters already built.
		EventBus2.register(this);
	}


	/**
	 * 初始化界面上的控件
	 */
	private void initViews() {
		preferences = new PreferenceStore(this, "config");
		searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
		// Suggestions drop down after a single typed character.
		searchInput.setThreshold(1);
		cancelView = (TextView) findViewById(R.id.canceltv);
		cancelView.setText(R.string.cancel);
		cancelView.setOnClickListener(new SearchFinishListener(this));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/**
	 * 执行搜索
	 */
	final void performSearch() {
		searchHistory = preferences.getString("searchkeyword", "");
		searchHistoryBuffer = new StringBuffer(searchHistory);
		keyword = searchInput.getText().toString();
		// Only the exact empty string is refused, with a toast, and the page and history stay as
		// they are; a box holding only spaces is still searched.
		if (keyword.equals("")) {
			Toast.makeText(this, getString(R.string.search_cannot_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			// 存入最近搜索
			if (!searchHistory.contains("-fanwei-" + keyword + "-fanwei-")
					&& !searchHistory.startsWith(keyword + "-fanwei-")) {
				// Keywords are stored one after another, each followed by the separator, and the
				// two checks catch a match in the middle and one at the very start. With history
				// a-fanwei-b-fanwei-, keyword b fails the first check and a fails the second, so
				// neither is added, while c gives a-fanwei-b-fanwei-c-fanwei-.
				searchHistoryBuffer.append(keyword + "-fanwei-");
				preferences.setString("searchkeyword",
						searchHistoryBuffer.toString());
			}
			// 跳转到搜索结果界面
			fragmentBehind = new SearchFragmentbehind(searchInput, cancelView, hotAdapter);
			// A new results fragment is built for every search, so switchFragment always sees a
			// different instance and replaces the page.
			switchFragment(fragmentBehind);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 为编辑框添加文本监听器
		textWatcher = new SearchTextWatcher(this);
		// A fresh watcher is added on every resume and also kept as the input's tag, so it can be
		// read back from the view.
		searchInput.addTextChangedListener(textWatcher);
		searchInput.setTag(textWatcher);
		
		// 获取热门搜索关键字和推荐关键字
		BizModelManager.getInstance().getBizModel(SearchService.class).queryHotSearchRecommend(6);
		// The two onEventMainThread handlers below take the matching reply events and refill the
		// adapters.
		BizModelManager.getInstance().getBizModel(SearchService.class).querySearchKeywordRecommend("123");
	}

	/**
	 * 切换Fragment
	 */
	final void switchFragment(Fragment fragment) {
		// Passing the fragment already shown does nothing, so no needless transaction is
		// committed.
		if (fragment != currentFragment) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// currentFragment is set before commit, because commit only schedules the replacement
			// rather than running it at once.
			currentFragment = fragment;
			transaction.replace(R.id.fragments, currentFragment);
			transaction.commit();
		}
	}

	/**
	 * Suggestions are replaced only when errorStatusDispose returns true, the status is 0 and the
	 * list is non-empty; an empty list leaves the previous suggestions showing.
	 */
	public void onEventMainThread(SearchKeywordRecommendResult result) {
		if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
			if (result.getStatusCode() == 0) {
				if (!CollectionUtils.empty(result.getSearchKeywordRecommendList())) {
					keywordAdapter.clear();
					keywordAdapter.addAll(result.getSearchKeywordRecommendList());
					keywordAdapter.notifyDataSetChanged();
				}
			} else {
				Logger.error(this,
						"Simon onSearchKeyWordResult error msg: %s",
						result.getMessage());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so no reply reaches a destroyed screen.
		EventBus2.unregister(this);
	}

	/**
	 * On status 0, each item's keyword is copied in order into a string list that replaces the
	 * contents of the adapter both fragments share; other statuses are only logged.
	 */
	public void onEventMainThread(HotSearchRecommendListResponse result) {
		if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
			if (result.getStatusCode() == 0) {
				List<SearchHotRecommentInfo> list = result.getmSearchRecommList();
				List<String> keywords = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					keywords.add(list.get(i).keyword);
				}
				hotAdapter.clear();
				hotAdapter.addAll(keywords);
				hotAdapter.notifyDataSetChanged();

			} else {
				Logger.error(this,
						"Simon onHotSearchResult error msg: %s",
						result.getMessage());
			}
		}
	}
}
