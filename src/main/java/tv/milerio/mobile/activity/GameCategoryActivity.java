/*
 * Shows a list of game categories, with a check icon on the row whose index came in the "Position"
 * intent extra. Each onResume loads categories from CategoryInfoCache. It requests them from
 * GameModel when the cache is empty and refreshes when CacheManager reports the cache as stale.
 * Server replies come back through EventBus2 to onEventMainThread. Both the cache path and the
 * server path store the result in categories and call showCategories, which adds the all-games
 * entry at key 0 and pushes the names into CategoryAdapter.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.event.SparseArrayResult;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.CategoryInfoCache;
import tv.milerio.mobile.utils.Utils;

public class GameCategoryActivity extends Activity {

    private String tag = "isIn";

    List<String> categoryNames;

    /**
     * 顶部部分
     */
    public TextView titleText;
    public ImageView backButton;
    /**
     * 游戏分类列表
     */
    private ListView categoryList;

    /**
     * Key 0 is reserved for the all-games entry; other keys come from the cache or the server
     * reply, and valueAt walks keys in ascending order.
     */
    SparseArray<String> categories = new SparseArray<String>();
    /**
     * 游戏分类列表适配器
     */
    public CategoryAdapter<String> categoryAdapter;
    /**
     * 布局参数加载器
     */
    public LayoutInflater layoutInflater;
    
    /**
     * Row to mark, read from the "Position" extra on each resume; 0 when the extra is absent.
     */
    int selectedPosition = 0;

    /**
     * 游戏分类实体类
     */
    private GameModel gameCategoryModel;

    private CategoryInfoCache categoryCache;

    private String pageName = this.getClass().getSimpleName();

    /**
     * Query for game categories
     */
    private void requestCategories() {
        if (Utils.isNetWorkAvailable()) {
            // Records the request time before querying so isRefreshingForLong can later judge the
            // cache age; without a network connection no request is made.
            CacheManager.getInstance().setRefreshTime(CacheManager.categoryInfoKey);
            gameCategoryModel.queryGameCategoryList();
        }
    }

    /**
     * Shows the categories with an "all games" entry at key 0
     */
    private void showCategories() {
    	// put replaces any value already at key 0. Because valueAt follows ascending key order,
    	// this entry is listed first when the other keys are positive. Example: keys 0, 3 and 7
    	// give names in that order.
    	categories.put(0, "全部游戏");
    	    categoryNames = new ArrayList<String>();
        for (int i = 0; i < categories.size(); i++) {
            categoryNames.add(categories.valueAt(i));
        }
        // The adapter is attached again on every call, and setData then notifies it of the new
        // list.
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.setData(categoryNames);      
    }

    /**
     * Load the cache data,request network
     */
    private void loadCategories() {
        SparseArray<String> cacheData = categoryCache.getCategoryInfoList();
        // With an empty cache nothing is shown until the server reply reaches onEventMainThread.
        if (cacheData == null || cacheData.size() <= 0) {
            requestCategories();
        } else {
            categories = cacheData;
            showCategories();
            // Check the user set the cache time
            if (CacheManager.getInstance().isRefreshingForLong(CacheManager.categoryInfoKey)) {
                requestCategories();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i(tag, "Successed in");

        // 标题栏加载
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gamecategory);

        // 页面元素加载，显示分类名
        categoryList = (ListView) findViewById(R.id.list_category);
        categoryList.setOnItemClickListener(new GameCategoryItemClickListener(this));

        // 游戏分类标题栏加载，显示游戏类型
        findViewById(R.id.iv_game_category_back).setOnClickListener(new GameCategoryBackListener(this));
        
        categoryAdapter = new CategoryAdapter(this);
        
        // Business model loading page
        gameCategoryModel = BizModelManager.getInstance().getBizModel(GameModel.class);

        // Data loading of cache mechanism
        categoryCache = CacheManager.getInstance().getCategoryInfoCache();
        // equal registerEvent，event receiver
        EventBus2.register(this);
    }

    /**
     * Loads the categories and restores the selected position
     */
    @Override
    protected void onResume() {
        super.onResume();
        // LodingPage statistics
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        // 加载数据
        loadCategories();
        
        if (null!= getIntent()) {
               selectedPosition = getIntent().getIntExtra("Position", 0);
        }

          categoryList.setSelection(selectedPosition);
          // setFlag does not notify the adapter; the mark applies when getView next builds rows.
          categoryAdapter.setFlag(selectedPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // LodingPage statistics
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Dispose the key events
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		this.finish();
    		overridePendingTransition(0, R.anim.slide_out_to_bottom);
    	}
    	return super.onKeyDown(keyCode, e);
    }    

    /**
     * callback method，Equal unregisterEvent
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus2.unregister(this);
    }

    /**
     * Shows the game categories received from the server
     * 
     * @param args
     */
    public void onEventMainThread(SparseArrayResult args) {
        // Non-zero status codes are ignored and the current list stays. A null or empty list
        // replaces the adapter with a fresh empty one, whose flag starts at 0.
        if (args.getStatusCode() == 0) {
            if (null != args.values && args.values.size() > 0) {
                categories = args.values;
                showCategories();
            } else {
                categoryAdapter=new CategoryAdapter<String>(this);
        	    categoryAdapter.setData(new ArrayList<String>());
                categoryList.setAdapter(categoryAdapter);
            }
        }
    }

    /**
     * 游戏分类列表Adapter
     */
    public class CategoryAdapter<T> extends BaseAdapter {
        private Context context;
        private List<T> items;
        private int flag;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public List<T> getItemList() {
            return this.items;
        }

        public void setFlag(int position) {
        	this.flag = position;
        }

        public int getFlag() {
        	return this.flag;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// Rows are recycled, so the tag_highlight tag records which position a view last
        	// marked, or 0. Example with flag 2: a new view for position 2 shows the icon and
        	// stores 2. When that view is reused for position 5, its tag 2 equals the flag, so the
        	// icon is hidden and the tag reset to 0.
        	final int flag = this.flag;
            if (convertView == null) {
                convertView = inflateItemView(R.layout.list_item_user_check);
                if(position == flag){
                	convertView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                	convertView.setTag(R.id.tag_highlight, position);
                }else{
                    convertView.setTag(R.id.tag_highlight, 0);
                }
            }else{
            	int kFlag = (Integer) convertView.getTag(R.id.tag_highlight);
            	if(position != flag && kFlag == flag){
            		convertView.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                    convertView.setTag(R.id.tag_highlight, 0);
            	}else if(position == flag){
                	convertView.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                	convertView.setTag(R.id.tag_highlight, position);
                }
            }
            TextView gameCategoryText = (TextView) convertView.findViewById(R.id.gameCatogry);
            gameCategoryText.setText((String) getItemList().get(position));
            return convertView;
        }

        private View inflateItemView(int layoutResId) {
            // Inflating with a null parent means layout parameters on the item layout's root are
            // not applied.
            return LayoutInflater.from(context).inflate(layoutResId, null);
        }
    }
}
