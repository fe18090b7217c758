/*
 * Post-registration screen that offers up to six hot games in a grid for the new user to follow,
 * plus email-check and complete actions. onCreate builds views, listeners and the adapter, then
 * requests hot games. The response handler fills the adapter and simulates clicks on the first
 * three items, so they pass through RegisterSuccFollowListener just like user taps.
 * RegisterGameAdapter holds one followed flag per position, sized by HOT_GAME_COUNT, which drives
 * each item's check icon and darker mask. Follow and unfollow results arrive as events that need
 * no handling.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.event.FollowResult;
import tv.milerio.mobile.bizmodel.event.HotGameListResponse;
import tv.milerio.mobile.bizmodel.event.UnFollowResult;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;

public class RegisterSuccActivity extends Activity {
	/**
	 * Used both as the size of the hot game request and as the number of follow flags in the
	 * adapter.
	 */
	private static final int HOT_GAME_COUNT = 6;

	private TextView completeButton;
	private TextView checkEmailMessage;
	private GridView gameGridView;
	RegisterGameAdapter gameAdapter;
	GameModel gameModel;
	VideoUserActionService dbManager;
	private String pageName = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_succ);

		dbManager = Utils.getManager(getApplicationContext());

		// Order matters: initViews sets the fields that bindListeners and initAdapter use, and the
		// adapter must exist before the hot game response is handled.
		initViews();
		bindListeners();
		initAdapter();
		loadHotGames();

		EventBus2.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	private void loadHotGames() {
		gameModel = BizModelManager.getInstance()
				.getBizModel(GameModel.class);
		if (Utils.isNetWorkAvailable()) {
			// Asks for the first HOT_GAME_COUNT items starting at offset 0; when offline no
			// request is made and the grid stays empty.
			gameModel.queryHotGameList(0, HOT_GAME_COUNT);
		}
	}

	public void onEventMainThread(HotGameListResponse event) {
		if (Utils.errorStatusDispose(event.getStatusCode(),
				event.getHttpStatusCode(), this)) {
			if (0 == event.getStatusCode()
					&& event.getGameList() != null
					&& event.getGameList().size() > 0) {
				gameAdapter.setItemList(event.getGameList());
				gameAdapter.notifyDataSetChanged();
				// 默认选中前三个游戏
				for (int i = 0; i < 3; i++) {
					// performItemClick calls the grid's item click listener with a freshly built
					// view for position i rather than the row on screen, so each preselection runs
					// through RegisterSuccFollowListener.
					gameGridView.performItemClick(gameAdapter.getView(i, null, null), i, gameAdapter.getItemId(i));
				}
			}
		}

	}

	// 关注结果无需处理
	public void onEventMainThread(FollowResult event) {
	}

	// 取消关注结果无需处理
	public void onEventMainThread(UnFollowResult event) {
	}

	private void initAdapter() {
		gameAdapter = new RegisterGameAdapter(this);
		gameGridView.setAdapter(gameAdapter);
	}

	private void bindListeners() {
		completeButton.setOnClickListener(new RegisterSuccessListener(this));
		checkEmailMessage.setOnClickListener(new RegisterSuccVerifyEmailListener(this));
		findViewById(R.id.title_textlogin).setOnClickListener(new RegisterSuccFinishListener(this));
		gameGridView.setOnItemClickListener(new RegisterSuccFollowListener(this));
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_textlogin))
				.setText(R.string.register);
		checkEmailMessage = (TextView) findViewById(R.id.tv_checkemail_message);
		checkEmailMessage.setText(Html.fromHtml(getString(R.string.check_email)));
		checkEmailMessage.setClickable(true);
		completeButton = (TextView) findViewById(R.id.tv_complete);
		completeButton.setVisibility(View.VISIBLE);
		gameGridView = (GridView) findViewById(R.id.gv_game_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(this);
	}

	/**
	 * Grid adapter for hot games; besides binding name and thumbnail, it tracks whether each
	 * position is followed.
	 */
	static class RegisterGameAdapter extends BaseListAdapter2<GameSimpleInfo> {
		ImageLoader imageModel = BizModelManager.getInstance().getBizModel(
				ImageLoader.class);
		/**
		 * One flag per position, all false at construction; setItemList does not reset these
		 * flags.
		 */
		private List<Boolean> attentionList = new ArrayList<Boolean>();

		public RegisterGameAdapter(Context context) {
			super(context);
			for (int i = 0; i < HOT_GAME_COUNT; i++) {
				attentionList.add(false);
			}
		}

		public List<Boolean> getmAttentionList() {
			return attentionList;
		}

		/**
		 * Valid for positions 0 to HOT_GAME_COUNT - 1; ArrayList.get throws
		 * IndexOutOfBoundsException for any other position.
		 */
		public boolean getAttention(int position) {
			return attentionList.get(position);
		}

		/**
		 * Flips the flag and redraws the whole grid, so a position that was false now shows the
		 * check icon and the deep shade.
		 */
		public void changeAttention(int position) {
			attentionList.set(position, !attentionList.get(position));
			notifyDataSetChanged();
		}

		@Override
		protected View inflateItemView(int viewType) {
			return inflate(R.layout.item_register_game);

		}

		@Override
		protected BaseListAdapter2.ViewHolder createViewHolder(int viewType, View convertView) {
			GameViewHolder viewHolder = new GameViewHolder();
			viewHolder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.iv_game_thumbnail);
			viewHolder.maskView = (ImageView) convertView
					.findViewById(R.id.iv_game_thumbnail_mask);
			viewHolder.attentionIcon = (ImageView) convertView
					.findViewById(R.id.iv_attention);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_hot_game_name);
			return viewHolder;
		}

		@Override
		protected void bindViewHolder(int position, View convertView,
				BaseListAdapter2.ViewHolder holder) {
			GameSimpleInfo info = getItem(position);
			GameViewHolder viewHolder = (GameViewHolder) holder;
			if (info != null) {
				viewHolder.nameText.setText(info.gameName);
				// Local path handed to the image loader together with the remote banner URL, the
				// view's current size and the rounded-rectangle bitmap type.
				String gamePicLoaclPath = Utils.getGamePicLocalPath(info);
				imageModel.setImageAsync(viewHolder.thumbnailView,
						info.bannerImageUrl, gamePicLoaclPath,
						viewHolder.thumbnailView.getWidth(),
						viewHolder.thumbnailView.getHeight(),
						Utils.BITMAP_TYPE.RECT_ROUND, null);
				// Positions at or beyond the flag list skip this block, so their icon and mask
				// keep whatever state the reused item view already had.
				if (position < attentionList.size()) {
					if (attentionList.get(position)) {
						viewHolder.attentionIcon.setVisibility(View.VISIBLE);
						setThumbnailMask(viewHolder.maskView, true);
					} else {
						viewHolder.attentionIcon.setVisibility(View.GONE);
						setThumbnailMask(viewHolder.maskView, false);
					}
				}
			}
		}

		/**
		 * 设置缩略图遮罩
		 */
		private void setThumbnailMask(ImageView view, boolean bool) {
			// Followed items get the deep shade at 0.7 alpha; unfollowed items get the plain
			// shade.
			if (bool) {
				view.setImageResource(R.drawable.shade_deep);
				view.setAlpha(0.7f);
			} else {
				view.setImageResource(R.drawable.shade);
			}
		}

		/**
		 * Holds the thumbnail, followed icon, name and mask views of one grid item.
		 */
		static class GameViewHolder extends BaseListAdapter2.ViewHolder {
			public ImageView thumbnailView;
			public ImageView attentionIcon;
			public TextView nameText;
			public ImageView maskView;
		}
	}

}
