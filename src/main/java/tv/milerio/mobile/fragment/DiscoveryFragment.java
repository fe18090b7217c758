/*
 * Builds the discovery page: on each resume it asks GameVideoBizModel for hot videos, latest
 * videos and banners when online, or reads VideoInfoCache and BannerCache when offline, and the
 * answers come back as EventBus2 events on the main thread. Each video answer is trimmed to
 * PAGE_SIZE, written back to the cache with its update time, and merged with the other section's
 * current list by buildItems. buildItems flattens both lists into title, paired-row and footer
 * items for VideoListAdapter. That adapter sits behind a HeaderAdapter whose header is the banner
 * gallery, and the gallery is shown or hidden with the fragment's resume state and user-visible
 * hint, as is MobclickAgent page timing.
 */
package tv.milerio.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.BizModelManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.VideoListActivity;
import tv.milerio.mobile.bizmodel.model.BannerInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.BannerListResult;
import tv.milerio.mobile.bizmodel.event.HotVideoListResponse;
import tv.milerio.mobile.bizmodel.event.LatestVideoListResponse;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.cache.BannerCache;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.cache.VideoInfoCache;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;
import tv.milerio.mobile.widget.HeaderAdapter;
import tv.milerio.mobile.widget.banner.BannerGallery;

/**
 * Discovery tab: a banner header above a two-column list of hot and latest videos. The
 * pull-to-refresh spinner stops once hot, latest and banner results have all arrived, or at once
 * when offline (DiscoveryRefreshListener), since then none is requested.
 */
public class DiscoveryFragment extends Fragment {

	private View rootView;
	private BannerGallery bannerGallery;

	/**
	 * Bound to the looper of the thread that constructs the fragment; buildItems posts list
	 * updates through it instead of touching the adapter inline.
	 */
	private Handler handler = new Handler();
	VideoListAdapter adapter;
	private HeaderAdapter headerAdapter;
	private ListView listView;
	private PtrClassicFrameLayout ptrLayout;
	/**
	 * Current contents of each section, at most PAGE_SIZE entries; both lists are passed to every
	 * buildItems call, so a refresh of one section redraws the other from whatever it last held.
	 */
	private List<VideoInfo> hotVideos = new ArrayList<VideoInfo>();
	private List<VideoInfo> latestVideos = new ArrayList<VideoInfo>();
	/**
	 * Six videos per section, which buildRows turns into three two-column rows.
	 */
	private static final int PAGE_SIZE = 6;
	/**
	 * Set by the matching response handler and cleared together by checkAllLoaded only once all
	 * three are true, so a flag set in one round stays set until the other two arrive.
	 */
	private boolean hotLoaded = false;
	private boolean latestLoaded = false;
	private boolean bannerLoaded = false;

	private CacheManager dataManager = CacheManager.getInstance();
	/**
	 * Simple class name, used as the MobclickAgent page key for onPageStart and onPageEnd.
	 */
	private final String pageName = getClass().getSimpleName();

	private GameVideoBizModel videoModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated tree is kept and reused on later onCreateView calls, so the list, adapter
		// and header are built once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_discovery, null);

			listView = (ListView) rootView.findViewById(R.id.listview);

			initPtr();

			bannerGallery = (BannerGallery) inflater.inflate(R.layout.layout_home_banner, null);
			adapter = new VideoListAdapter(getActivity());

			// Wraps the video adapter in HeaderAdapter with the banner gallery as its header list.
			headerAdapter = new HeaderAdapter(buildHeaderViews(bannerGallery, listView), null, adapter);
			listView.setAdapter(headerAdapter);
		}
		return rootView;
	}

	private void initPtr() {
		ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_frame);
		ptrLayout.setLastUpdateTimeRelateObject(this);
		ptrLayout.setInterceptEventWhileWorking(false);
		// disable refresh when horizontal move
		ptrLayout.disableWhenHorizontalMove(true);
		// Pull gestures are handled by DiscoveryRefreshListener, which is handed this fragment.
		ptrLayout.setPtrHandler(new DiscoveryRefreshListener(this));
	}

	/**
	 * Builds the one-element header list for HeaderAdapter; the banner is marked non-selectable
	 * and carries no data object.
	 */
	private ArrayList<ListView.FixedViewInfo> buildHeaderViews(BannerGallery bannerGallery, ListView listView) {
		ArrayList<ListView.FixedViewInfo> headerViews = new ArrayList<ListView.FixedViewInfo>();

		ListView.FixedViewInfo headerView = listView.new FixedViewInfo();
		headerView.view = bannerGallery;
		headerView.isSelectable = false;
		headerView.data = null;
		headerViews.add(headerView);
		return headerViews;
	}

	/**
	 * Registers for events before starting any request so the asynchronous answers to the loads
	 * below can be delivered; the loads run on every resume, not only on first creation.
	 */
	@Override
	public void onResume() {
		EventBus2.register(this);

		loadData();
		loadBanners();
		super.onResume();
		// Page timing starts only when this page is the visible one; setUserVisibleHint covers
		// changes while resumed.
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(true, false);
		}
		if (bannerGallery != null) {
			bannerGallery.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends page timing only in the case where onResume started it.
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(false, false);
		}
		if (bannerGallery != null) {
			bannerGallery.hide();
		}
		EventBus2.unregister(this);
	}

	/**
	 * Can be called by a pager before the view exists, hence the null checks on bannerGallery; the
	 * gallery follows visibility even while paused, but page timing changes only while resumed, so
	 * start and end stay paired with onResume and onPause.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (bannerGallery != null) {
				bannerGallery.show();
			}
		} else {
			if (bannerGallery != null) {
				bannerGallery.hide();
			}
		}

		if (isResumed()) {
			onVisibilityChangedToUser(isVisibleToUser, false);
		}
	}

	/**
	 * Starts or ends MobclickAgent page timing under pageName, depending on the visibility flag.
	 */
	public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isCache) {
		if (isVisibleToUser) {
			if (pageName != null) {
				MobclickAgent.onPageStart(pageName);
			}
		} else {
			if (pageName != null) {
				MobclickAgent.onPageEnd(pageName);
			}
		}
	}

	/**
	 * Called at the top of each response handler. Example: hot then banner answers leave the
	 * spinner running; the latest answer then makes all three true, completes the refresh and
	 * clears the flags for the next round.
	 */
	private void checkAllLoaded() {
		Logger.debug(this, "hot-->%b,latest-->%b,banner-->%b", hotLoaded, latestLoaded, bannerLoaded);
		if (hotLoaded && latestLoaded && bannerLoaded) {
			ptrLayout.refreshComplete();
			hotLoaded = false;
			latestLoaded = false;
			bannerLoaded = false;
		}
	}

	/**
	 * Assigned in VideoListAdapter's constructor, so it is null until onCreateView has built the
	 * adapter.
	 */
	private ImageLoader imageModel;
	private VideoInfoCache videoCache = CacheManager.getInstance().getVideoInfoListCache();
	private BannerCache bannerCache = CacheManager.getInstance().getBannerInfoCache();

	/**
	 * One list row: a section title, the trailing shading footer, or up to two videos side by
	 * side.
	 */
	static class VideoListItem {
		VideoInfo leftVideo;
		VideoInfo rightVideo;
		boolean isTitle;
		String title;
		boolean isFooter;
		/**
		 * Set only on title items; bindViewHolder stores it as the more button's tag.
		 */
		VideoListActivity.VideoListType listType;

		/**
		 * Uses the same five fields that equals compares, leaving listType out of both; 1231 and
		 * 1237 are the values Boolean.hashCode gives for true and false.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((leftVideo == null) ? 0 : leftVideo.hashCode());
			result = prime * result + ((title == null) ? 0 : title.hashCode());
			result = prime * result + (isFooter ? 1231 : 1237);
			result = prime * result + (isTitle ? 1231 : 1237);
			result = prime * result + ((rightVideo == null) ? 0 : rightVideo.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			VideoListItem other = (VideoListItem) obj;
			if (leftVideo == null) {
				if (other.leftVideo != null)
					return false;
			} else if (!leftVideo.equals(other.leftVideo))
				return false;
			if (title == null) {
				if (other.title != null)
					return false;
			} else if (!title.equals(other.title))
				return false;
			if (isFooter != other.isFooter)
				return false;
			if (isTitle != other.isTitle)
				return false;
			if (rightVideo == null) {
				if (other.rightVideo != null)
					return false;
			} else if (!rightVideo.equals(other.rightVideo))
				return false;
			return true;
		}
	}

	/**
	 * Renders every VideoListItem kind with one layout by toggling its title, video and shading
	 * parts.
	 */
	class VideoListAdapter extends BaseListAdapter2<VideoListItem> {

		final DiscoveryFragment fragment = DiscoveryFragment.this;

		/**
		 * Also fills the fragment's imageModel, which bindVideoCell needs.
		 */
		public VideoListAdapter(Context context) {
			super(context);
			imageModel = BizModelManager.getInstance().getBizModel(ImageLoader.class);
		}

		/**
		 * Title rows are not clickable; video rows and the footer are enabled.
		 */
		@Override
		public boolean isEnabled(int position) {
			VideoListItem item = (VideoListItem) getItem(position);
			return !item.isTitle;
		}

		class VideoListViewHolder extends BaseListAdapter2.ViewHolder {
			View realItem;
			View container1;
			LinearLayout tag1;
			ImageView image1;
			TextView description1;
			TextView gameName1;
			TextView playCount1;
			ImageView commentaryIcon1;
			TextView videoStamp1;
			View container2;
			ImageView image2;
			TextView description2;
			TextView gameName2;
			TextView playCount2;
			ImageView commentaryIcon2;
			TextView videoStamp2;
			LinearLayout tag2;

			View titleView;
			TextView titleText;
			TextView moreButton;
			ImageView shadingImage;
		}

		@Override
		protected View inflateItemView(int position) {
			return inflate(R.layout.item_video_list_for_discovery);
		}

		@Override
		protected BaseListAdapter2.ViewHolder createViewHolder(int position, View view) {
			VideoListViewHolder holder = new VideoListViewHolder();

			holder.realItem = view.findViewById(R.id.real_item);

			holder.container1 = view.findViewById(R.id.container1);
			holder.image1 = (ImageView) view.findViewById(R.id.image1);
			holder.description1 = (TextView) view.findViewById(R.id.description1);
			holder.gameName1 = (TextView) view.findViewById(R.id.game_name1);
			holder.playCount1 = (TextView) view.findViewById(R.id.play_count1);
			holder.commentaryIcon1 = (ImageView) view.findViewById(R.id.commentary_icon1);
			holder.videoStamp1 = (TextView) view.findViewById(R.id.video_stamp1);
			holder.tag1 = (LinearLayout) view.findViewById(R.id.tag1);

			holder.container2 = view.findViewById(R.id.container2);
			holder.tag2 = (LinearLayout) view.findViewById(R.id.tag2);
			holder.image2 = (ImageView) view.findViewById(R.id.image2);
			holder.description2 = (TextView) view.findViewById(R.id.description2);
			holder.gameName2 = (TextView) view.findViewById(R.id.game_name2);
			holder.playCount2 = (TextView) view.findViewById(R.id.play_count2);
			holder.commentaryIcon2 = (ImageView) view.findViewById(R.id.commentary_icon2);
			holder.videoStamp2 = (TextView) view.findViewById(R.id.video_stamp2);

			holder.titleView = view.findViewById(R.id.title);
			holder.titleText = (TextView) view.findViewById(R.id.text);
			holder.moreButton = (TextView) view.findViewById(R.id.more);

			holder.shadingImage = (ImageView) view.findViewById(R.id.iv_shading);

			return holder;
		}

		@Override
		protected void bindViewHolder(int position, View convertView, BaseListAdapter2.ViewHolder holder) {
			VideoListViewHolder viewHolder = (VideoListViewHolder) holder;
			VideoListItem item = (VideoListItem) getItem(position);

			// Every branch sets the visibility of all three parts, since a recycled view may last
			// have shown a different item kind.
			if (item.isTitle) {
				((VideoListViewHolder) viewHolder).titleView.setVisibility(View.VISIBLE);
				viewHolder.realItem.setVisibility(View.GONE);
				viewHolder.shadingImage.setVisibility(View.GONE);

				viewHolder.titleText.setText(item.title);

				// Tags the button with the section's list type; a single moreClickListener
				// instance serves both titles.
				viewHolder.moreButton.setTag(item.listType);
				viewHolder.moreButton.setOnClickListener(moreClickListener);
			} else if (item.isFooter) {
				((VideoListViewHolder) viewHolder).titleView.setVisibility(View.GONE);
				viewHolder.realItem.setVisibility(View.GONE);
				viewHolder.shadingImage.setVisibility(View.VISIBLE);
			} else {
				((VideoListViewHolder) viewHolder).titleView.setVisibility(View.GONE);
				viewHolder.realItem.setVisibility(View.VISIBLE);
				viewHolder.shadingImage.setVisibility(View.GONE);

				bindVideoCell(item.leftVideo, viewHolder.container1, viewHolder.image1, viewHolder.description1,
						viewHolder.gameName1, viewHolder.playCount1, viewHolder.commentaryIcon1,
						viewHolder.videoStamp1, viewHolder.tag1);
				bindVideoCell(item.rightVideo, viewHolder.container2, viewHolder.image2, viewHolder.description2,
						viewHolder.gameName2, viewHolder.playCount2, viewHolder.commentaryIcon2,
						viewHolder.videoStamp2, viewHolder.tag2);
			}
		}

		/**
		 * Replaces the whole item list and redraws.
		 */
		public void setData(List<VideoListItem> videoList) {
			this.setItemList(videoList);
			this.notifyDataSetChanged();
		}

		private View.OnClickListener moreClickListener = new DiscoveryMoreClickListener(this);

		private View.OnClickListener videoClickListener = new DiscoveryVideoClickListener(this);

		private View.OnClickListener gameClickListener = new DiscoveryGameClickListener(this);

		/**
		 * A null video, such as the right half of an odd last row, makes the cell INVISIBLE, which
		 * keeps its space in the row.
		 */
		private void bindVideoCell(VideoInfo videoInfo, View container, ImageView image, TextView description,
				TextView gameName, TextView playCount, ImageView commentaryIcon, TextView videoStamp, LinearLayout tag) {
			if (videoInfo == null) {
				container.setVisibility(View.INVISIBLE);
			} else {
				container.setVisibility(View.VISIBLE);
				// The video is stored as the tag of both the cell and the game name, so the shared
				// click listeners can act on the tapped video.
				container.setTag(videoInfo);
				container.setOnClickListener(videoClickListener);

				String localPath = Utils.getVideoPicLocalPath(videoInfo, Utils.VideoThumbSize.SIZE_MIDDLE);
				// Resetting to the placeholder first keeps a recycled image view from showing the
				// previous video's thumbnail until the async load finishes.
				image.setImageResource(R.drawable.background_default);

				// Loads middleThumb, with localPath as the file location for the image loader,
				// sized by the view's measured dimensions.
				imageModel.setImageAsync(image, videoInfo.middleThumb, localPath, image.getMeasuredWidth(),
						image.getMeasuredHeight(), Utils.BITMAP_TYPE.NORMAL, null);
				description.setText(videoInfo.videoDescription);
				gameName.setText(videoInfo.gameName);
				gameName.setTag(videoInfo);
				gameName.setOnClickListener(gameClickListener);

				playCount.setText(Utils.NumberFormat(videoInfo.playCount));

				// Types 0, 9 and 8 choose the tag colour and whether the small commentary icon
				// shows, and for 9 and 8 which icon drawable.
				if (videoInfo.commentaryType == 0) {
					commentaryIcon.setVisibility(View.GONE);
					tag.setBackgroundColor(DiscoveryFragment.this.getResources().getColor(R.color.video_tag_normal));
				} else if (videoInfo.commentaryType == 9) {
					commentaryIcon.setVisibility(View.VISIBLE);
					commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);
					tag.setBackgroundColor(DiscoveryFragment.this.getResources().getColor(R.color.video_tag_video));
				} else if (videoInfo.commentaryType == 8) {
					commentaryIcon.setVisibility(View.VISIBLE);
					commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);
					tag.setBackgroundColor(DiscoveryFragment.this.getResources().getColor(R.color.video_tag_audio));
				}
				// The duration is multiplied by 1000 and truncated to int for stringForTime, e.g.
				// 75.5 becomes 75500.
				videoStamp.setText(Utils.stringForTime((int) (videoInfo.duration * 1000.0F)));
			}
		}
	}

	/**
	 * Hot and latest are fetched independently; each answer rebuilds the list on its own.
	 */
	private void loadData() {
		loadHotVideos();
		loadLatestVideos();
	}

	/**
	 * Online, asks for the first PAGE_SIZE hot videos with the stored refresh time and the answer
	 * comes back as a HotVideoListResponse; offline, fills the section from cache at once.
	 */
	final void loadHotVideos() {
		if (Utils.isNetWorkAvailable()) {
			videoModel.queryHotVideo(0, PAGE_SIZE, dataManager.getRefreshTime(CacheManager.hotVideoKey));
			return;
		}

		loadHotVideosFromCache();
	}

	/**
	 * Clears hotVideos before reading, so a missing cache entry leaves the section empty in memory
	 * and skips buildItems, and the adapter keeps showing its previous items.
	 */
	private void loadHotVideosFromCache() {
		hotVideos.clear();
		List<VideoInfo> videos = videoCache.getVideoInfoList(CacheManager.hotVideoKey, 0, PAGE_SIZE);
		if (videos != null) {
			hotVideos.addAll(videos);
			buildItems(getString(R.string.hot_videos), hotVideos, getString(R.string.latest_videos), latestVideos);
		}
	}

	final void loadLatestVideos() {
		if (Utils.isNetWorkAvailable()) {			
			videoModel.queryLatestVideo(0, PAGE_SIZE, dataManager.getRefreshTime(CacheManager.latestVideoKey));
			return;
		}

		loadLatestVideosFromCache();
	}

	private void loadLatestVideosFromCache() {
		latestVideos.clear();
		List<VideoInfo> videoInfo = videoCache.getVideoInfoList(CacheManager.latestVideoKey, 0, PAGE_SIZE);
		if (videoInfo != null) {
			latestVideos.addAll(videoInfo);
			buildItems(getString(R.string.hot_videos), hotVideos, getString(R.string.latest_videos), latestVideos);
		}
	}

	/**
	 * Cached banners are shown at once; a network request follows only when the cache is empty or
	 * CacheManager reports the banner key as refreshing.
	 */
	private void loadBanners() {
		List<BannerInfo> bannerList = bannerCache.getBannerInfoList();
		if (bannerList != null && bannerList.size() > 0) {
			bannerGallery.setData(bannerList);
			if (CacheManager.getInstance().isRefreshing(CacheManager.bannerInfoKey)) {
				requestBanners();
			}
		} else {
			requestBanners();
		}
	}

	/**
	 * Records the refresh time before sending the query; offline, nothing is sent and no
	 * BannerListResult arrives.
	 */
	final void requestBanners() {
		if (Utils.isNetWorkAvailable()) {			
			CacheManager.getInstance().setRefreshTime(CacheManager.bannerInfoKey);
			videoModel.queryBanner();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus2.unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the kept rootView from its parent, since onCreateView hands the same view out
		// again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
	}

	/**
	 * Marks the banner step done before the status check, so an error answer still counts toward
	 * stopping the spinner.
	 */
	public void onEventMainThread(BannerListResult event) {
		bannerLoaded = true;
		checkAllLoaded();

		if (event.getStatusCode() == 0) {
			// An empty or null list keeps the banners already shown and leaves the cache
			// untouched.
			if (event.getBannerList() != null && event.getBannerList().size() > 0) {
				bannerGallery.setData(event.getBannerList());
				bannerCache.cacheMessageInfo(event.getBannerList());
			}
		} else {
			// The numeric status code is appended to the error text.
			Utils.showToast(getResources().getString(R.string.request_error) + event.getStatusCode(), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Under STATUS_NONE only an empty list is acted on, by falling back to cache; for any other
	 * status an empty list also falls back to cache, and a non-empty one replaces hotVideos.
	 */
	public void onEventMainThread(HotVideoListResponse event) {
		hotLoaded = true;
		checkAllLoaded();

		if (BaseResult.STATUS_NONE == event.getStatusCode()) {
			if (event.getVideoList() == null || event.getVideoList().size() == 0) {
				loadHotVideosFromCache();
			}
			return;
		}
		if (event.getVideoList() == null || event.getVideoList().size() == 0) {
			loadHotVideosFromCache();
			return;
		}

		hotVideos.clear();
		// Keeps at most PAGE_SIZE entries, e.g. a 10-video answer is cut to its first 6; subList
		// is a view, but addAll copies its elements into hotVideos.
		hotVideos.addAll(event.getVideoList().size() > PAGE_SIZE ? event.getVideoList().subList(0, PAGE_SIZE) : event
				.getVideoList());
		videoCache.cacheVideoInfoList(CacheManager.hotVideoKey, hotVideos);
		// Stores the server's update time, which the next loadHotVideos sends with its query.
		dataManager.setRefreshTime(CacheManager.hotVideoKey, event.getUpdateTime());
		buildItems(getString(R.string.hot_videos), hotVideos, getString(R.string.latest_videos), latestVideos);
	}

	/**
	 * Same handling as the hot response, applied to latestVideos and latestVideoKey.
	 */
	public void onEventMainThread(LatestVideoListResponse event) {
		latestLoaded = true;
		checkAllLoaded();

		if (BaseResult.STATUS_NONE == event.getStatusCode()) {
			if (event.getVideoList() == null || event.getVideoList().size() == 0) {
				loadLatestVideosFromCache();
			}
			return;
		}
		if (event.getVideoList() == null || event.getVideoList().size() == 0) {
			loadLatestVideosFromCache();
			return;
		}

		latestVideos.clear();
		latestVideos.addAll(event.getVideoList().size() > PAGE_SIZE ? event.getVideoList().subList(0, PAGE_SIZE) : event
				.getVideoList());
		videoCache.cacheVideoInfoList(CacheManager.latestVideoKey, latestVideos);
		dataManager.setRefreshTime(CacheManager.latestVideoKey, event.getUpdateTime());
		buildItems(getString(R.string.hot_videos), hotVideos, getString(R.string.latest_videos), latestVideos);
	}

	/**
	 * Produces hot title, hot rows, latest title, latest rows and a shading footer, adding both
	 * titles even when a section has no rows. Example: 6 hot and 3 latest videos give 1 + 3 + 1 +
	 * 2 + 1 = 8 items.
	 */
	private List<VideoListItem> buildItems(String firstTitle, List<VideoInfo> firstList, String secondTitle,
			List<VideoInfo> secondList) {
		List<VideoListItem> list = new ArrayList<VideoListItem>();

		// hot title
		VideoListItem item = new VideoListItem();
		item.isTitle = true;
		item.listType = VideoListActivity.VideoListType.Hot;
		item.title = firstTitle;
		list.add(item);

		// hot videos
		List<VideoListItem> listItems = buildRows(firstList);
		if (listItems != null && listItems.size() > 0) {
			list.addAll(listItems);
		}
		// latest title
		item = new VideoListItem();
		item.isTitle = true;
		item.listType = VideoListActivity.VideoListType.Latest;
		item.title = secondTitle;
		list.add(item);

		// latest videos
		listItems = buildRows(secondList);
		if (listItems != null && listItems.size() > 0) {
			list.addAll(listItems);
		}

		// shading
		item = new VideoListItem();
		item.isFooter = true;
		list.add(item);

		// The list is handed to DiscoveryListUpdateTask through the handler rather than set on the
		// adapter here.
		handler.post(new DiscoveryListUpdateTask(this, list));

		return list;
	}

	/**
	 * Pairs videos left then right and returns null for a null or empty input. Example: 5 videos
	 * give rows (1,2), (3,4) and (5,null).
	 */
	private List<VideoListItem> buildRows(List<VideoInfo> list) {
		List<VideoListItem> rows = null;

		if (list == null || list.size() == 0) {
			return rows;
		}

		rows = new ArrayList<VideoListItem>();
		VideoListItem item = null;

		for (VideoInfo video : list) {
			if (item == null) {
				item = new VideoListItem();
				item.leftVideo = video;
			} else if (item.rightVideo == null) {
				item.rightVideo = video;
				rows.add(item);
				item = null;
			}
		}

		// Flushes an odd last video as a row with no right video.
		if (item != null) {
			rows.add(item);
		}
		return rows;
	}

}
