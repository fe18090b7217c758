/*
 * Feeds a sticky-header list in which row 0 is a horizontal RecyclerView of hot games and each
 * later row shows one game from the all-games list. When that list is empty, a single placeholder
 * row is shown instead. Setting the all-games list removes entries with duplicate ids, sorts them
 * and notifies the list. getView decides whether a recycled row can be reused by comparing the
 * type string tagged on the view with the row's position. Row taps and follow taps are handled by
 * small listener classes that read this adapter's package-visible fields and the static game-click
 * listener. The header above rows after 0 shows the category name and a checkbox that triggers
 * checkClick.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.widget.SelectableRoundedImageView;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.cache.GameInfoListCache;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.rv.LinearLayoutManager;
import tv.milerio.mobile.widget.rv.RecyclerView;

/**
 * 
 * 游戏列表适配器：第一行为热门游戏，其余为全部游戏
 * 
 */
public class GameListAdapter2 extends BaseAdapter implements StickyListHeadersAdapter{

    /**
     * Host callbacks. followClick receives the current user and follow manager so the host can
     * change the follow state of a game. checkClick fires when the header checkbox is ticked.
     */
    public static interface GameActionListener{
        
        public void followClick(View view, UserInfo user, GameInfo info, VideoUserActionService manager);
        public void checkClick();
    }
    
    public static interface OnGameClickListener{
        
        public void onAllGameClick(int position, GameInfo info);
        public void onHotGameClick(int position, GameSimpleInfo info);
        
    }
    
    private LayoutInflater inflater = null;
    private List<GameInfo> allGameList;
    private List<GameSimpleInfo> hotGameList;
    /**
     * Static, so every instance of this adapter shares one listener, and the most recent
     * setOnGameClickListener call on any instance wins.
     */
    static OnGameClickListener gameClickListener;
    /**
     * Holder for the row being built in the current getView call; it is reassigned on every call
     * and is meaningful only within that call.
     */
    private ItemHolder holder;
    private Context context;
    private HotGameAdapter hotGameAdapter;
    private String gameName;
    private GameInfoListCache unusedModel;
    private GameModel gameBizModel;
    /**
     * Fetched again through Utils.getManager in setCurUserInfo and sort, so the follow lookups in
     * sorting and binding use whatever manager that call returns at that moment.
     */
    VideoUserActionService followManager; 
    GameActionListener actionListener;
    private TextView categoryView;
    /**
     * Selects the no-data variant in createItemView: 0 shows the no-game notice and 1 shows the
     * no-wifi notice; any other value is only logged.
     */
    private int state;
    private DisplayMetrics displayMetrics;
    private boolean noData = false;
    private ImageLoader imageLoader;
    private String hotGameTitle;
    private String allGameTitle;
    private String noGameText;
    /**
     * When null, every game row shows the follow-add icon and the sort ranks games by video count
     * alone.
     */
    UserInfo curUser;
    
    public GameListAdapter2(Context context, GameActionListener gameAction, DisplayMetrics dm) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);
        this.gameBizModel = BizModelManager.getInstance().getBizModel(GameModel.class);
        this.followManager = Utils.getManager(this.context);
        this.hotGameTitle = context.getResources().getString(R.string.hot_game);
        this.allGameTitle = context.getResources().getString(R.string.all_game);
        this.noGameText = context.getResources().getString(R.string.no_game);
        this.actionListener = gameAction;
        this.displayMetrics = dm;
        curUser = UserManager.getInstance().getCurUser(); 
    }
    
    public void setCurUserInfo(UserInfo curUser) {
        this.curUser = curUser;
        // Does not notify the list, so rows already on screen keep their old follow icons until
        // the next notifyDataSetChanged.
        this.followManager = Utils.getManager(this.context);
    }
    
    public List<GameSimpleInfo> getHotGameList() {
        return hotGameList;
    }

    public void setHotGameList(List<GameSimpleInfo> hotGameList) {
        this.hotGameList = hotGameList;
        // Notifying the list makes getView rebind row 0, which pushes the new list into the hot
        // strip.
        this.notifyDataSetChanged();
    }

    public List<GameInfo> getAllGameList() {
        return allGameList;
    }

    public void setAllGameList(List<GameInfo> allGames) {
        this.allGameList = allGames;
        // The order of steps matters: distinct runs first so the sort never sees two entries for
        // the same gameId, and notify runs last so the list redraws only once the data is final.
        this.distinct();
        this.sort();
        Logger.debug(this, "mAllGameList size-->%d", 
                allGameList == null ? 0 : allGameList.size());
        this.notifyDataSetChanged();
    }

    /**
     * Keeps one GameInfo per gameId. SparseArray.put replaces any earlier value for the same key,
     * so the last entry with a given id wins, and the result comes out in ascending gameId order.
     * For example, ids 7,3,7b become 3,7b. The caller's list is cleared and refilled in place, so
     * it must be mutable. Lists of fewer than two entries are left unchanged.
     */
    public void distinct(){
        /*
         * 去重
         */
        if(allGameList != null && allGameList.size() >= 2){
            SparseArray<GameInfo> sparse = new SparseArray<GameInfo>();
            for(GameInfo info:allGameList){
                sparse.put(info.gameId, info);
            }
            allGameList.clear();
            for(int i = 0; i < sparse.size(); i++){
                allGameList.add(sparse.valueAt(i));
            }
        }
    }
    
    public void sort(){
        /*
         * 排序
         */
        if(allGameList == null || allGameList.size() == 0)  return;
        // Refreshes the manager before the comparator calls isFollow on it.
        this.followManager = Utils.getManager(this.context);
        Collections.sort(allGameList, new GameSortComparator(this));
    }
    
     public void setGameCategory(String category){
         // categoryView is assigned only in getHeaderView, after a header for a row after 0 has
         // been built; calls made before that are ignored.
         if(categoryView != null && category != null){
             categoryView.setText(category);
         }
     }
    public void setOnGameClickListener(OnGameClickListener listener){
        gameClickListener = listener;
    }
    
    public boolean getIsNodata() { return noData; }
    public void setState(int state){ this.state = state; }
    public void setIsNoData(boolean isNoData) { noData = isNoData; }
    public void setGameName(String name){ gameName = name; }
    @Override
    public int getCount() {
        // Counts the hot row plus one row per game. With a null or empty game list the count stays
        // 2: the hot row plus one placeholder row. For example, five games give 6 rows.
        int count = 2;
        if(allGameList != null)  
            count = (allGameList.size() == 0)?count:allGameList.size() + 1;
        else if(hotGameList != null){
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions 1 and above with a non-empty game list, because position 0 is
        // the hot row and has no game of its own.
        return allGameList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String layoutType = "";
        if(convertView == null){
            holder = new ItemHolder();
            convertView = createItemView(position, holder);
        }else{
            // With no games, a recycled view is never reused; a fresh placeholder is built so it
            // reflects the current noData and state values.
            if(allGameList != null && allGameList.size() == 0){
                holder = new ItemHolder();
                convertView = createItemView(position, holder);
            }else{
                layoutType = (String) convertView.getTag(R.id.tag_game_type);
                // A recycled view is kept only when its type tag matches the row: the hot title
                // for row 0 and the all-games title for other rows. A "nogame" placeholder
                // therefore never matches and is always rebuilt.
                if((position == 0 && layoutType.equals(hotGameTitle)) || (position != 0 && layoutType.equals(allGameTitle))){
                    holder = (ItemHolder)convertView.getTag(R.id.tag_holder);
                } else {
                    holder = new ItemHolder();
                    convertView = createItemView(position, holder);
                }
            }
            layoutType = (String) convertView.getTag(R.id.tag_game_type);
            Logger.debug(this, "position--> %d,layoutType--> %s", position,layoutType == null ? "null":layoutType);
            if(!this.isAllGameEmpty()){
                if((position == 0 && layoutType.equals(hotGameTitle)) || (position != 0 && layoutType.equals(allGameTitle))){
                    holder = (ItemHolder)convertView.getTag(R.id.tag_holder);
                }else{
                    holder = new ItemHolder();
                    convertView = createItemView(position, holder);
                }
            }else{
                holder = new ItemHolder();
                convertView = createItemView(position, holder);
            }
        }
        Logger.debug(this, "position-->%d,mAllGameListSize-->%d"
                , position, allGameList == null ? 0 : allGameList.size());
        if(position == 0){
            // Created once and reused on later binds; setData refills its internal list.
            if(null == hotGameAdapter)  
                hotGameAdapter = new HotGameAdapter();
            if(hotGameList == null || hotGameList.size() == 0){
                // INVISIBLE rather than GONE keeps the strip's space in row 0 when there are no
                // hot games.
                holder.hotList.setVisibility(View.INVISIBLE);
            }else{
                holder.hotList.setVisibility(View.VISIBLE);
                hotGameAdapter.setData(hotGameList);
                holder.hotList.setAdapter(hotGameAdapter);
            }
            hotGameAdapter.notifyDataSetChanged();
        }else if(allGameList != null && allGameList.size() != 0){
            final GameInfo info = allGameList.get(position - 1);
            String localPath = Utils.getGamePicLocalPath(info, Utils.GameLogoSize.LOGOSIZE_MIDDLE);
            // The target size comes from the photo view's current dimensions, which Android
            // reports as 0 before the view's first layout pass.
            imageLoader.setImageAsync(holder.photo, info.gameLogoUrl, 
                    localPath, holder.photo.getWidth(), holder.photo.getHeight(), 
                        Utils.BITMAP_TYPE.RECT, null);
            holder.nameView.setText(info.gameName);
            holder.videoCountView.setText(getVideoCountText(info));
            holder.todayUpdatesView.setVisibility(View.INVISIBLE);
            // Follow state is looked up only for a logged-in user; otherwise the follow-add icon
            // is shown.
            if(curUser != null){
                if(followManager.isFollow(info.gameId)){
                    holder.followIcon.setBackgroundResource(R.drawable.followed);
                }else{
                    holder.followIcon.setBackgroundResource(R.drawable.followadd);
                }
            }else{
                holder.followIcon.setBackgroundResource(R.drawable.followadd);
            }
            // New listeners are attached on every bind so each one carries this row's position and
            // game rather than those of the row the view last showed.
            convertView.setOnClickListener(new AllGameClickListener(this,position,info));
            holder.followIcon.setOnClickListener(new FollowClickListener2(this, info));
        }
        return convertView;
        
    }
    
    private String getVideoCountText(GameInfo info){
        // Fills the localized count template with the game's videoCount.
        return String.format(context.getString(R.string.game_video_count), info.videoCount);
    }
    
    private boolean isAllGameEmpty(){
        return allGameList == null || allGameList.size() == 0;
    }
    
    /**
     * Inflates a view for the given row and fills the given holder. The view is tagged with a type
     * string and the holder, and getView checks that tag when the view is recycled. The view takes
     * one of three shapes: the hot strip for row 0, a placeholder when there are no games, or a
     * game row.
     */
    private View createItemView(int position, ItemHolder holder){
        View v;
        if (position == 0) {
            v = inflater.inflate(R.layout.item_game_content, null);
            holder.hotList = (RecyclerView) v.findViewById(R.id.hot_game_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // 水平方向
            linearLayoutManager.setOrientation(0);
            holder.hotList.setLayoutManager(linearLayoutManager);
            v.setTag(R.id.tag_game_type, hotGameTitle);
            v.setTag(R.id.tag_holder, holder);
        }else{
            View nodataView;
            if(noData){
                nodataView = inflater.inflate(R.layout.item_typegame_state, null);
                // state 0 shows the no-game notice and hides the no-wifi one; state 1 only makes
                // the no-wifi notice visible.
                if(state == 0){
                    nodataView.findViewById(R.id.no_typegame).setVisibility(View.VISIBLE);
                    nodataView.findViewById(R.id.game_no_wifi).setVisibility(View.GONE);
                }else if(state == 1){
                    nodataView.findViewById(R.id.game_no_wifi).setVisibility(View.VISIBLE);
                }else{
                    Logger.error(this, "Simon GameFragment GameList return result: %d", state);
                }
                // Height is half the screen height; for example, a 1920-pixel screen gives 960.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                        displayMetrics.heightPixels / 2);
                nodataView.setLayoutParams(params);
                nodataView.setTag(R.id.game_name_type, noGameText);
            }
            if(isAllGameEmpty()){
                // The placeholder reuses the row-0 layout with the hot strip removed (GONE) and
                // adds centred text with an icon, pushed down by half the screen height. It is
                // tagged "nogame", a value that matches neither type title.
                v = inflater.inflate(R.layout.item_game_content, null);
                v.findViewById(R.id.hot_game_list).setVisibility(View.GONE);
                TextView text = new TextView(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.setMargins(0, displayMetrics.heightPixels / 2, 0, 0);
                text.setLayoutParams(params);
                text.setGravity(Gravity.CENTER);
                Drawable drawable = context.getResources().getDrawable(R.drawable.crying_03);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                text.setCompoundDrawables(drawable, null, null, null);
                text.setCompoundDrawablePadding(10);
                text.setText("没有数据");
                // Requires the root of item_game_content to be a RelativeLayout, which the
                // CENTER_IN_PARENT rule above also relies on.
                RelativeLayout container = (RelativeLayout)v;
                container.addView(text);
                v.setTag(R.id.tag_game_type, "nogame");
                v.setTag(R.id.tag_holder, holder);
            }else{
                v = inflater.inflate(R.layout.item_all_game, null);
                holder.photo = (SelectableRoundedImageView) v.findViewById(R.id.photo);
                // All four corners of the photo are rounded with a 10 dp radius.
                holder.photo.setCornerRadiiDP(10.0f, 10.0f, 10.0f, 10.0f);
                holder.nameView = (TextView) v.findViewById(R.id.game_name);
                holder.videoCountView = (TextView) v.findViewById(R.id.video_count);
                holder.followIcon = (ImageView) v.findViewById(R.id.follow);
                holder.todayUpdatesView = (TextView) v.findViewById(R.id.todayUpdates);
                v.setTag(R.id.tag_game_type, allGameTitle);
                v.setTag(R.id.tag_holder, holder);
            }
        }
        return v;
    }
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_game_header, null);
            headerHolder = new HeaderHolder();
            headerHolder.titleView = (TextView) convertView.findViewById(R.id.text1);
            headerHolder.checkBox = (CheckBox)convertView.findViewById(R.id.tv_select_sort);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder)convertView.getTag();
        }
        if(position == 0){
            headerHolder.checkBox.setVisibility(View.GONE);
            headerHolder.titleView.setText(hotGameTitle);
        } else {
            // Saves the title view so setGameCategory can change the text later without rebinding
            // the header.
            categoryView = headerHolder.titleView;
            headerHolder.checkBox.setVisibility(View.VISIBLE);
            headerHolder.titleView.setText(gameName);
            // Each bind installs a new listener on the checkbox, replacing the one set by the
            // previous bind.
            headerHolder.checkBox.setOnCheckedChangeListener(new HeaderCheckListener(this, headerHolder));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
       // Two header groups: id 0 for row 0 and id 1 for every other row, so all game rows share
       // one sticky header.
       if(position == 0) 
           return 0;
        return 1;
    }
    /**
     * Which fields are filled depends on the row's shape: hotList for row 0, the remaining fields
     * for game rows, and none for the placeholder.
     */
    static class ItemHolder {
        private RecyclerView hotList;
        private SelectableRoundedImageView photo;
        private TextView nameView;
        private TextView videoCountView;
        private ImageView followIcon;
        private TextView todayUpdatesView;
    }
    static class HeaderHolder {
        private TextView titleView;
        CheckBox checkBox;
    }
    /**
     * RecyclerView adapter for the hot strip. It copies hot games into its own list, so clearing
     * the caller's list later does not change what the strip shows.
     */
    static class HotGameAdapter extends RecyclerView.Adapter<HotGameAdapter.HotGameHolder>{

        private List<GameSimpleInfo> games = new ArrayList<GameSimpleInfo>();
        private ImageLoader imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);

        public HotGameAdapter() {
        }

        public void setData(List<GameSimpleInfo> hotGameList){
            // A null or empty input keeps the previous games; getView hides the strip in that case
            // instead.
            if(hotGameList != null && hotGameList.size() > 0){
                games.clear();
                games.addAll(hotGameList);
            }
        }

        @Override
        public int getItemCount() {
            return games.size();
        }


        @Override
        public HotGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_game,parent,false);
            HotGameHolder hot = new HotGameHolder(view);
            hot.imageView = (ImageView) view.findViewById(R.id.iv_image);
            hot.nameView = (TextView) view.findViewById(R.id.tv_game_name);
            return hot;
        }

        @Override
        public void onBindViewHolder(HotGameHolder hotGameHolder, final int position) {
            
            // The modulo keeps the index inside the list; for example, with 4 games, position 5
            // reads game 1.
            final GameSimpleInfo info = games.get(position % games.size());
            // A new listener is attached on each bind so a recycled tile reports its current
            // position and game.
            hotGameHolder.itemView.setOnClickListener(new HotGameClickListener(this, position, info));
            hotGameHolder.nameView.setText(info.gameName);
            String localPath = Utils.getGamePicLocalPath(info);
            imageLoader.setImageAsync(hotGameHolder.imageView, info.bannerImageUrl, localPath, hotGameHolder.imageView.getWidth(), 
                    hotGameHolder.imageView.getHeight(), Utils.BITMAP_TYPE.RECT_ROUND, null);
        }


        static class HotGameHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView nameView;

            public HotGameHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
