/*
 * Shows the search history and the hot search words before a search is run. The history is a
 * single string in the "config" preferences under "searchkeyword", split on a separator into
 * entries, of which at most the last four are shown. The hot-word adapter, search input and hint
 * come from the one-argument constructor. Listeners for clearing, hot words and history are
 * attached again on each resume, and switchFragment swaps the fragment shown in R.id.fragments.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.mobile.R;

public class SearchFragmentbefore extends Fragment {

    private View rootView;
    //放了清除后台数据之后fragmentperview移除
    RelativeLayout searchOldLayout;
    //清除按钮
    private TextView clearButton;
    //历史搜索记录
    private GridView historyGrid;
    //热搜
    private GridView hotGrid;
    //关键字
    String keyword;
    //搜索后缀
    StringBuffer keywordBuffer;
    //历史搜索记录列表
    private String[] keywordList;
    PreferenceStore prefs;
    //历史搜索记录适配器
    private ArrayAdapter<String> suggestAdapter;
    //热搜词适配器
    ArrayAdapter<String> hotAdapter;
    //后台搜索界面
    SearchFragmentbehind behindFragment;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    AutoCompleteTextView searchInput;
    TextView searchHint;


    /**
     * This constructor leaves searchInput, searchHint and hotAdapter null, so the hot grid gets no
     * adapter.
     */
    public SearchFragmentbefore() {
    }

    public SearchFragmentbefore(AutoCompleteTextView searchInput, TextView searchHint, ArrayAdapter<String> hotadapter) {
        this.searchInput = searchInput;
        this.searchHint = searchHint;
        this.hotAdapter = hotadapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = this.getFragmentManager();
        // PreferenceStore needs the activity, so it is created here; refreshHistory reads it from
        // onResume onward.
        prefs = new PreferenceStore(getActivity(), "config");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.searchbehind, null);
            searchOldLayout = (RelativeLayout) rootView.findViewById(R.id.searchold);
            clearButton = (TextView) rootView.findViewById(R.id.clear);
            historyGrid = (GridView) rootView.findViewById(R.id.searchRecordgridview);
            hotGrid = (GridView) rootView.findViewById(R.id.hotsearchgridview);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示搜索后台记录
        refreshHistory();
        //清空搜索记录
        clearButton.setOnClickListener(new SearchBeforeClearListener(this));
        hotGrid.setAdapter(hotAdapter);
        //获取GridView点击事件
        hotGrid.setOnItemClickListener(new SearchBeforeItemClickListener(this));
        //搜索历史点击事件
        historyGrid.setOnItemClickListener(new SearchBeforeSuggestClickListener(this));
    }

    /**
     * 显示后台搜索界面
     *
     * @param fragment fragment
     */
    final void switchFragment(Fragment fragment) {
        // Passing the current fragment again does nothing, so repeated calls don't stack replace
        // transactions; currentFragment is updated before the commit.
        if (fragment != currentFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            currentFragment = fragment;
            transaction.replace(R.id.fragments, currentFragment);
            transaction.commit();
        }
    }

    //更新历史搜索
    final void refreshHistory() {
        keyword = prefs.getString("searchkeyword", "");
        // An empty stored string clears the history grid and hides the history block.
        if (keyword.equals("")) {
            historyGrid.setAdapter(null);
            searchOldLayout.setVisibility(View.GONE);
        } else {
            // String.split drops trailing empty strings, so a stored value that ends with the
            // separator adds no blank cell.
            keywordList = keyword.split("-fanwei-");
            // Example: six stored entries are copied from index 2, which gives the last four in
            // stored order.
            if (keywordList.length > 4) {
                String[] keywordListShow = new String[4];
                //只显示最近的4条记录
                System.arraycopy(keywordList, keywordList.length - 4, keywordListShow, 0, 4);
                suggestAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_searchgridview, R.id.gridview_itemtv, keywordListShow);
            } else {
                suggestAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_searchgridview, R.id.gridview_itemtv, keywordList);
            }
            historyGrid.setAdapter(suggestAdapter);
        }
    }

}
