/*
 * Lists games, sorted so those with the most videos today come first, in a mode chosen at
 * construction. Mode 0 shows today's update count, mode 1 shows a follow icon whose tap starts an
 * unfollow through FollowClickListener, and mode 3 hides both. UnFollowHandler.unFollowGame
 * finishes an unfollow by resetting the icon, cancelling the follow in the local store, animating
 * the row out and dropping the game from the follow cache when one was given;
 * RemoveAnimationListener then removes the item and calls emptyListener.showEmpty.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.GameInfoListCache;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

public class GameListAdapter extends BaseListAdapter2<GameInfo> {

	private ImageLoader imageLoader;
	private int listMode;
	private UserInfo curUserInfo;
	/**
	 * Package-visible so FollowClickListener can reach the model, the local store and the unfollow
	 * list.
	 */
	GameModel gameBizModel;
	VideoUserActionService interactionDb;
	/**
	 * Games unfollowed during this adapter's life; FollowClickListener appends to it and nothing
	 * here clears it.
	 */
	List<GameInfo> unFollowList;
	private View headerView;
	protected Object extraData;
	protected TextView emptyText;
	 /**
	  * Called by RemoveAnimationListener after each animated removal; the two-argument constructor
	  * leaves it null.
	  */
	 EmptyListener emptyListener;
	 private GameInfoListCache gameListModel;
	public GameListAdapter(Context context,int listMode)  {
		// With this constructor gameListModel is null, so UnFollowHandler.unFollowGame skips the
		// cache update.
		this(context,listMode,null);
    }
	
	public GameListAdapter(Context context,int listMode,EmptyListener emptyListener,GameInfoListCache gameListModel)  {
		this(context,listMode,emptyListener);
		this.gameListModel = gameListModel;
	}
	
	public GameListAdapter(Context context,int listMode,EmptyListener emptyListener)  {
		super(context);
		this.listMode = listMode;
		 imageLoader = BizModelManager.getInstance().getBizModel(
				ImageLoader.class);
		gameBizModel =  BizModelManager.getInstance().getBizModel(GameModel.class);
		this.interactionDb = Utils.getManager(context);
		unFollowList = new ArrayList<GameInfo>();
		curUserInfo =  UserManager.getInstance().getCurUser();
		this.emptyListener = emptyListener;
	}
	
	static class GameViewHolder extends ViewHolder {
		ImageView logo;
		TextView name;
		TextView videoCount;
		ImageView followImage;
		TextView todayUpdates;
	}

	public UnFollowHandler getUnFollowGame(){
		return unFollowState;
	}
	
	public List<GameInfo> getUnFollowList(){
		return unFollowList != null? unFollowList:null;
	}
	
	
	 /**
	  * Latest handler from a follow tap; null until the first one.
	  */
	 UnFollowHandler unFollowState;
	public  class UnFollowHandler{
		private ImageView followImage;
		private VideoUserActionService interactionDb;
		private GameInfo game;
		private View view;
		private int position;
		
		public UnFollowHandler(){
			
		}
		public UnFollowHandler(ImageView followImage,
				VideoUserActionService interactionDb, GameInfo game, View view,int position) {
			super();
			this.followImage = followImage;
			this.interactionDb = interactionDb;
			this.game = game;
			this.view = view;
			this.position = position;
		}
		/**
		 * The icon, local record and row are updated together, and the cache when one was given; the no-argument
		 * constructor leaves the fields null.
		 */
		public void unFollowGame(){
			followImage.setBackgroundResource(R.drawable.followadd);
			interactionDb.cancelFollow(game.gameId);
			 // The position was captured at bind time; RemoveAnimationListener removes that index
			 // once the animation ends.
			 removeWithAnimation(view,position);
			 if (gameListModel != null) {
				 gameListModel.removeGameInfo(CacheManager.followGameKey, game);
			 }
		}
	}
	@Override
	public void setItemList(List<GameInfo> itemList) {
			// Sorting happens in place, so the caller's list is reordered too.
			super.setItemList(sortByTodayUpdates(itemList));
			notifyDataSetChanged();
	}
	@Override
	public List<GameInfo> getItemList() {
		return super.getItemList();

	}

	@Override
	protected View inflateItemView(int position) {
		return inflate(R.layout.item_all_game);
	}

	@Override
	protected ViewHolder createViewHolder(int position, View view) {
		final GameViewHolder holder = new GameViewHolder();
		holder.todayUpdates = ((TextView) view.findViewById(R.id.todayUpdates));
		holder.logo = ((ImageView) view.findViewById(R.id.photo));
		holder.name = ((TextView) view.findViewById(R.id.game_name));
		holder.videoCount = (TextView) view.findViewById(R.id.video_count);
		holder.followImage = ((ImageView) view.findViewById(R.id.followImage));
		return holder;
	}

	@Override
	protected void bindViewHolder(int position, View view,
			ViewHolder viewHolder) {
		final GameInfo game = getItem(position);
		final GameViewHolder holder = (GameViewHolder) viewHolder;
		// The background is reset on every bind because rows are recycled.
		view.setBackgroundResource(R.color.white);
	 
		final  String fileName = Utils.getGamePicLocalPath(game,Utils.GameLogoSize.LOGOSIZE_MIDDLE);
		imageLoader.setImageAsync(holder.logo, game.gameLogoUrl,
				fileName, holder.logo.getWidth(), holder.logo.getHeight(), Utils.BITMAP_TYPE.RECT,
				null);
		holder.name.setText(game.gameName);
		holder.videoCount.setText(formatVideoCount(game));
		// Modes other than 0, 1 and 3 leave both views as inflated or as last bound.
		if(listMode == 0){
			holder.followImage.setVisibility(View.INVISIBLE);
			holder.todayUpdates.setVisibility(View.VISIBLE);
			// Zero or negative counts hide the label; e.g. 5 shows the todayupdate string
			// formatted with 5.
			if(game.todayvideocount > 0) {
				holder.todayUpdates.setText(String.format(context.getString(R.string.todayupdate), game.todayvideocount));
			} else {
				holder.todayUpdates.setVisibility(View.INVISIBLE);
			}
		} else if (listMode == 1){
			holder.todayUpdates.setVisibility(View.INVISIBLE);
			//更改关注状态
			if (interactionDb.isFollow(game.gameId)) {
				holder.followImage.setBackgroundResource(R.drawable.followed);
			}else{
				holder.followImage.setBackgroundResource(R.drawable.followadd);
			}
			// A new listener on every bind captures this row's game, holder, view and position.
			holder.followImage.setOnClickListener(new FollowClickListener(this,game,holder,view,position));
		} else if (listMode == 3) {
			holder.followImage.setVisibility(View.INVISIBLE);
			holder.todayUpdates.setVisibility(View.INVISIBLE);
		}
	}

	private List<GameInfo> sortByTodayUpdates(List<GameInfo> gameInfos) {
		
		// Descending by todayvideocount, e.g. counts 2, 7, 0 become 7, 2, 0; Collections.sort is
		// stable, so equal counts keep their order.
		Collections.sort(gameInfos, new TodayUpdateComparator(this));
		return gameInfos;
	}

	private String formatVideoCount(GameInfo game) {
		return String.format(context.getString(R.string.game_video_count),
					game.videoCount);
	}
	
	
	/**
	 * The data change waits for the animation to end, in RemoveAnimationListener.
	 */
	private void removeWithAnimation(View view,int position) {// 删除列表中得某个单元格，加动画效果
		 Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.remove_list_anim);
		animation.setAnimationListener(new RemoveAnimationListener(this, position));
		view.startAnimation(animation);
	   
	}

	/**
	 * Callback run after each animated removal.
	 */
	public interface EmptyListener {
		void showEmpty();
	}
	 
}
