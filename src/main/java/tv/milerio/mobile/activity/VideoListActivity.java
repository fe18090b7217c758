/*
 * Shows one list of game videos, latest or hot as chosen by an intent extra, in a pull-to-refresh
 * ListView with a fixed header view and a loading footer. onCreate builds the views and wraps a
 * row-pairing VideoAdapter in a VideoListDataBinder. onResume registers with EventBus2 and posts a
 * delayed task, and onPause unregisters. loadVideos asks GameVideoBizModel for the first 20 items
 * when online, or fills the list from VideoInfoCache when offline. Results return through the two
 * onEventMainThread handlers, where isLatestMode decides between replacing and caching the list
 * and appending a further page to what is shown.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.event.HotVideoListResponse;
import tv.milerio.mobile.bizmodel.event.LatestVideoListResponse;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.cache.VideoInfoCache;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;
import tv.milerio.mobile.widget.HeaderAdapter;

/**
 * Latest Video and Hot Video List Activity
 */
public class VideoListActivity extends Activity {

    /**
     * Intent extra holding the ordinal of a VideoListType; when it is absent, the Latest list is
     * shown.
     */
    public final static String INTENT_KEY_LIST_TYPE = "INTENT_KEY_LIST_TYPE";

    /**
     * The extra stores ordinal(), so reordering these constants changes which list an existing
     * caller opens.
     */
    public enum VideoListType {
        Latest,
        Hot,
    }

    private final static int LATEST_INDEX = 0;
    private final static int HOT_INDEX = 1;

    /**
     * One ListView row: first fills the left cell and second the right. second is null for the
     * last row of an odd-length list.
     */
    static class VideoPair {
        VideoInfo first;
        VideoInfo second;
    }

    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private String pageName = getClass().getSimpleName();
    private ListView listView;
    VideoAdapter videoAdapter;
    private HeaderAdapter headerAdapter;
    GameVideoBizModel videoBizModel;
    private VideoInfoCache videoCache;

    View headerView;
    ImageView headerImage;
    ImageView headerSign;
    TextView headerGameName;
    TextView headerPlayCount;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Set from the intent in initViews. It decides the title text and which query and cache key
     * loadVideos uses.
     */
    VideoListType listType = VideoListType.Latest;
    /**
     * Video shown in the header. The append paths put it back at index 0 when they rebuild the
     * flat list from the adapter rows.
     */
    public VideoInfo headerVideo;
    /**
     * In both response handlers, true replaces the list with the response and false appends the
     * response to the videos already shown.
     */
    boolean isLatestMode = true;
    /**
     * Holds the per-list refresh time that each query sends. It is updated from each non-empty
     * response in latest mode.
     */
    CacheManager appSettings = CacheManager.getInstance();
    boolean isRefreshing;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // initViews must run first, because setupAdapter reads headerView and listView, which
        // initViews creates.
        initViews();
        // Shared video list cache, used both for the offline fallback and to store fresh
        // responses.
        videoCache = CacheManager.getInstance().getVideoInfoListCache();
        setupAdapter();
        videoBizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);

        // The title text doubles as a click target, wired to VideoListFinishListener.
        findViewById(R.id.title_text).setOnClickListener(new VideoListFinishListener(this));
        findViewById(R.id.iv_search).setOnClickListener(new VideoListSearchListener(this));

    }

    private void setupAdapter() {
        videoAdapter = new VideoAdapter(this);
        // The header list holds the single view from buildHeaderList, and the binder receives
        // videoAdapter to render the rows below it.
        headerAdapter = new VideoListDataBinder(this, buildHeaderList(headerView, listView), null, videoAdapter);
        listView.setAdapter(headerAdapter);
    }

    final void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        // Resets the top padding that hideFooter made negative.
        footerView.setPadding(0, 0, 0, 0);
    }

    final void hideFooter() {
        footerView.setVisibility(View.GONE);
        // Besides setting GONE, this sets the top padding to minus the footer's height. When
        // called from initViews the footer is not laid out yet, so its height is 0 and the padding
        // stays 0.
        footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);
    }

    private void initViews() {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to Latest's ordinal. A null intent leaves listType at its
            // Latest default.
            int type = intent.getIntExtra(INTENT_KEY_LIST_TYPE, VideoListType.Latest.ordinal());
            VideoListType[] types = VideoListType.values();
            // The ordinal wraps modulo the constant count: with two types, 2 gives Latest and 3
            // gives Hot.
            listType = types[type % types.length];
        }

        TextView titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText((listType == VideoListType.Hot) ? R.string.hot_videos : R.string.latest_videos);

        headerView = LayoutInflater.from(this).inflate(R.layout.video_list_header, null);
        headerImage = (ImageView)headerView.findViewById(R.id.iv_header);
        headerSign = (ImageView)headerView.findViewById(R.id.iv_header_sign);
        headerGameName = (TextView)headerView.findViewById(R.id.tv_header_game_name);
        headerPlayCount = (TextView)headerView.findViewById(R.id.tv_header_play_count);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        // Passing this activity as the relate object ties the refresh header's last-update time to
        // this screen.
        refreshLayout.setLastUpdateTimeRelateObject(this);

        // With interception off, touch events keep reaching the list while a refresh is running.
        refreshLayout.setInterceptEventWhileWorking(false);
        refreshLayout.setPtrHandler(new VideoListRefreshHandler(this));

        listView = (ListView) findViewById(R.id.list);
        listView.setDividerHeight(0);
        // A transparent selector drawable removes the pressed highlight on rows.
        listView.setSelector(new ColorDrawable(0));

        footerView = View.inflate(getApplicationContext(), R.layout.loading_bottom, null);
        hideFooter();
        // The footer is added before setupAdapter sets the adapter; Android versions before 4.4
        // throw if addFooterView comes after setAdapter.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new VideoListScrollListener(this));
    }

    final void loadVideos() {
        if (Utils.isNetWorkAvailable()) {
            if (listType == VideoListType.Hot) {
                // Always requests page 0 with 20 items, passing the last stored refresh time for
                // this list's key. Ending the refresh is left to the response handler.
                videoBizModel.queryHotVideo(0, 20, appSettings.getRefreshTime(CacheManager.hotVideoKey));
            } else {
                videoBizModel.queryLatestVideo(0, 20, appSettings.getRefreshTime(CacheManager.latestVideoKey));
            }
        } else {
            // Offline: shows the first 20 cached items for the list's key and ends the
            // pull-to-refresh at once, since no query was sent.
            if (listType == VideoListType.Hot) {
                headerAdapter.setData(videoCache.getVideoInfoList(CacheManager.hotVideoKey, 0, 20));
            } else {
                headerAdapter.setData(videoCache.getVideoInfoList(CacheManager.latestVideoKey, 0, 20));
            }
            refreshLayout.refreshComplete();
        }
    }

    private ArrayList<ListView.FixedViewInfo> buildHeaderList(View headerView, ListView listView) {
        ArrayList<ListView.FixedViewInfo> headerList = new ArrayList<ListView.FixedViewInfo>();
        // FixedViewInfo is an inner class of ListView, so it has to be created through a ListView
        // instance.
        ListView.FixedViewInfo header = listView.new FixedViewInfo();
        header.view = headerView;
        // The header cannot be selected and carries no data object.
        header.isSelectable = false;
        header.data = null;
        headerList.add(header);

        return headerList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are delivered only while the activity is registered, and onPause unregisters, so
        // registration always pairs with unregistration.
        EventBus2.register(this);
        // VideoListDelayedTask is posted to run 100 ms later on refreshLayout's message queue.
        refreshLayout.postDelayed(new VideoListDelayedTask(this), 100);
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus2.unregister(this);
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles hot-list results. errorStatusDispose returning false means the error was already
     * handled, so the code only hides the footer and ends the refresh.
     */
    public void onEventMainThread(HotVideoListResponse response) {
        if (!Utils.errorStatusDispose(response.getStatusCode(), response.getHttpStatusCode(), this)) {
            hideFooter();
            refreshLayout.refreshComplete();
            return;
        }

        // Status 0 means success. STATUS_NO_MORE_DATA and every other status are handled in the
        // branches below.
        if (response.getStatusCode() == 0) {
            // Refresh path: a non-empty response replaces the list and becomes the cached copy
            // along with its update time. An empty response falls back to the cache.
            if (isLatestMode) {
                if (response.getVideoList() != null && response.getVideoList().size() != 0) {
                    refreshLayout.refreshComplete();
                    videoCache.cacheVideoInfoList(CacheManager.hotVideoKey, response.getVideoList());
                    appSettings.setRefreshTime(CacheManager.hotVideoKey, response.getUpdateTime());
                    headerAdapter.setData(response.getVideoList());
                    Utils.showToast(getString(R.string.have_get_latest_data), Toast.LENGTH_SHORT);
                } else {

                    headerAdapter.setData(videoCache.getVideoInfoList(CacheManager.hotVideoKey, 0, 20));
                    refreshLayout.refreshComplete();
                }
            } else {
                List<VideoInfo> originList;
                if (response.getVideoList() != null && response.getVideoList().size() != 0) {
                    // Paging path: unpairVideos returns a new list, so adding to it leaves the
                    // adapter rows untouched. Example: rows (A,B),(C,null) with headerVideo H and
                    // response [D,E] give [H,A,B,C,D,E].
                    originList = unpairVideos(videoAdapter.getItemList());
                    if (headerVideo != null) {
                        originList.add(0, headerVideo);
                    }
                    // originList is never null here. The else branch runs only when there were no
                    // rows and no headerVideo, and then the response list is used as it is.
                    if (originList != null && originList.size() > 0) {
                        originList.addAll(response.getVideoList());
                    } else {
                        originList = response.getVideoList();
                    }
                    hideFooter();
                    headerAdapter.setData(originList);
                } else {
                    Utils.showToast(getString(R.string.no_more_content), Toast.LENGTH_SHORT);
                    hideFooter();
                }
            }

        } else if (BaseResult.STATUS_NO_MORE_DATA == response.getStatusCode()) {
            hideFooter();
            Utils.showToast(getString(R.string.no_more_content), Toast.LENGTH_SHORT);
        } else {
            // request error, hide footer view
            hideFooter();
            refreshLayout.refreshComplete();
            // The numeric status is appended to the message text; for example, status 500 adds
            // "500".
            Utils.showToast(getString(R.string.request_error) + response.getStatusCode(), Toast.LENGTH_SHORT);
        }
    }

    public void onEventMainThread(LatestVideoListResponse response) {
        if (!Utils.errorStatusDispose(response.getStatusCode(), response.getHttpStatusCode(), this)) {
            hideFooter();
            refreshLayout.refreshComplete();
        } else {
            if (response.getStatusCode() == 0) {
                List<VideoInfo> originList;
                if (isLatestMode) {
                    if (response.getVideoList() == null || response.getVideoList().size() == 0) {
                        // Empty refresh: shows the cached latest videos, ends the refresh and
                        // returns early, skipping the footer and refresh calls at the end.
                        headerAdapter.setData(videoCache.getVideoInfoList(CacheManager.latestVideoKey, 0, 20));
                        refreshLayout.refreshComplete();
                        return;
                    } else {
                        // The response replaces the cached latest list and its refresh time, so
                        // the next loadVideos call sends this time.
                        videoCache.cacheVideoInfoList(CacheManager.latestVideoKey, response.getVideoList());
                        appSettings.setRefreshTime(CacheManager.latestVideoKey, response.getUpdateTime());
                        headerAdapter.setData(response.getVideoList());
                        Utils.showToast(getString(R.string.have_get_latest_data), Toast.LENGTH_SHORT);
                    }
                } else {
                    // An empty page leaves nothing to append: a toast is shown, the footer is
                    // hidden and the list is kept.
                    if (response.getVideoList() == null || response.getVideoList().size() == 0) {
                        Utils.showToast(getString(R.string.no_more_content), Toast.LENGTH_SHORT);
                        hideFooter();
                        return;
                    }
                    // Rebuilds the shown videos as a flat list with the header video first, then
                    // appends the new page, as in the hot handler.
                    originList = unpairVideos(videoAdapter.getItemList());
                    if (headerVideo != null) {
                        originList.add(0, headerVideo);
                    }
                    if (originList != null && originList.size() > 0) {
                        originList.addAll(response.getVideoList());
                    } else {
                        originList = response.getVideoList();
                    }
                    headerAdapter.setData(originList);
                }

                // Reached only after a non-empty response in either mode, since both empty cases
                // returned earlier.
                hideFooter();
                refreshLayout.refreshComplete();
            } else if (BaseResult.STATUS_NO_MORE_DATA == response.getStatusCode()) {
                hideFooter();
                Utils.showToast(getString(R.string.no_more_content), Toast.LENGTH_SHORT);
            } else {
                // request error, hide footer view
                hideFooter();
                refreshLayout.refreshComplete();
                Utils.showToast(getString(R.string.request_error) + response.getStatusCode(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Groups items two per row; an odd trailing item gets a row of its own. Null or empty input
     * leaves the adapter unchanged.
     */
    final void setVideoPairs(List<VideoInfo> videoInfoList) {
        if (null == videoInfoList || videoInfoList.size() == 0) {
            return;
        }
        // Example: [A,B,C] opens a pair at A, completes and adds it at B, then opens pair (C),
        // which the loop leaves unfinished.
        List<VideoPair> pairList = new ArrayList<VideoPair>();
        VideoPair pair = null;
        for (VideoInfo videoInfo : videoInfoList) {
            if (pair == null) {
                pair = new VideoPair();
                pair.first = videoInfo;
                continue;
            }

            if (pair.second == null) {
                pair.second = videoInfo;
                pairList.add(pair);
                pair = null;
            }
        }

        // A half-filled last pair: its second cell stays empty.
        if (pair != null) {
            pairList.add(pair);
        }
        videoAdapter.setData(pairList);
    }

    /**
     * Flattens rows back into videos in display order and skips empty cells. Null or empty input
     * yields an empty list. The result is always a new ArrayList, so callers may add to it.
     */
    final List<VideoInfo> unpairVideos(List<VideoPair> list) {
        List<VideoInfo> videoList = new ArrayList<VideoInfo>();
        if (list != null && list.size() > 0) {
            for (VideoPair pair : list) {
                if (pair.first != null) {
                    videoList.add(pair.first);
                }

                if (pair.second != null) {
                    videoList.add(pair.second);
                }
            }
        }
        return videoList;
    }

    class VideoAdapter extends BaseListAdapter2<VideoPair> {
        /**
         * Enclosing activity, kept as a field of the adapter.
         */
        final VideoListActivity activity = VideoListActivity.this;

        /**
         * One listener of each kind serves every cell; bindVideoInfo stores each cell's VideoInfo
         * as the view's tag.
         */
        private View.OnClickListener clickListener = new VideoItemClickListener(this);
        private View.OnClickListener gameClickListener = new GameItemClickListener(this);
        private ImageLoader imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        protected View inflateItemView(int itemViewType) {
            // Every row uses the same layout whatever the view type.
            return inflate(R.layout.item_video_list);
        }

        @Override
        protected ViewHolder createViewHolder(int position, View convertView) {
            ItemViewHolder viewHolder = new ItemViewHolder();
            // Ids ending in 1 belong to the left cell and ids ending in 2 to the right.
            viewHolder.leftContainer = convertView.findViewById(R.id.container1);
            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.image1);
            viewHolder.leftDescription = (TextView) convertView.findViewById(R.id.description1);
            viewHolder.leftGameName = (TextView) convertView.findViewById(R.id.game_name1);
            viewHolder.leftPlayCount = (TextView) convertView.findViewById(R.id.play_count1);
            viewHolder.leftCommentaryIcon = (ImageView) convertView.findViewById(R.id.commentary_icon1);
            viewHolder.leftStamp = (TextView) convertView.findViewById(R.id.video_stamp1);
            viewHolder.leftTag = (LinearLayout) convertView.findViewById(R.id.tag1);

            viewHolder.rightContainer = convertView.findViewById(R.id.container2);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.image2);
            viewHolder.rightDescription = (TextView) convertView.findViewById(R.id.description2);
            viewHolder.rightGameName = (TextView) convertView.findViewById(R.id.game_name2);
            viewHolder.rightPlayCount = (TextView) convertView.findViewById(R.id.play_count2);
            viewHolder.rightCommentaryIcon = (ImageView) convertView.findViewById(R.id.commentary_icon2);
            viewHolder.rightStamp = (TextView) convertView.findViewById(R.id.video_stamp2);
            viewHolder.rightTag = (LinearLayout) convertView.findViewById(R.id.tag2);
            return viewHolder;
        }

        @Override
        protected void bindViewHolder(int position, View convertView, ViewHolder holder) {
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            VideoPair pair = (VideoPair)getItem(position);
            // Both cells pass sizeType 0, the middle-thumbnail case. The right cell's VideoInfo is
            // null on an odd last row, and that cell is then hidden.
            bindVideoInfo(pair.first, viewHolder.leftContainer, viewHolder.leftImage, viewHolder.leftDescription, viewHolder.leftGameName, viewHolder.leftPlayCount, 0, viewHolder.leftCommentaryIcon, viewHolder.leftStamp, viewHolder.leftTag);
            bindVideoInfo(pair.second, viewHolder.rightContainer, viewHolder.rightImage, viewHolder.rightDescription, viewHolder.rightGameName, viewHolder.rightPlayCount, 0, viewHolder.rightCommentaryIcon, viewHolder.rightStamp, viewHolder.rightTag);
        }

        public void setData(List<VideoPair> data) {
            // Replaces the rows and notifies the list so that it redraws.
            setItemList(data);
            notifyDataSetChanged();
        }

        final void bindVideoInfo(VideoInfo videoInfo, View transparentExpand, ImageView imageView, TextView descriptionView, TextView gameNameView, TextView playCountView, int sizeType, ImageView iconView, TextView stampView, LinearLayout tag) {
            if (videoInfo == null) {
                // INVISIBLE rather than GONE keeps the empty cell's space in the layout.
                transparentExpand.setVisibility(View.INVISIBLE);
                return;
            }

            // Row views are recycled, so visibility, tag, listener and placeholder image are reset
            // on each bind. The default image covers the old thumbnail until the async load
            // finishes.
            transparentExpand.setVisibility(View.VISIBLE);
            transparentExpand.setTag(videoInfo);
            transparentExpand.setOnClickListener(clickListener);
            imageView.setImageResource(R.drawable.background_default);
            switch (sizeType) {
                case 0:
                    String videoMiddlePicPath = Utils.getVideoPicLocalPath(videoInfo, Utils.VideoThumbSize.SIZE_MIDDLE);
                    // The loader receives the view's current measured size, which is 0 before the
                    // view has been measured.
                    imageLoader.setImageAsync(imageView, videoInfo.middleThumb, videoMiddlePicPath, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Utils.BITMAP_TYPE.NORMAL, null);
                    // commentaryType 0 hides the icon. Types 9 and 8 show the video or audio icon
                    // with the matching tag colour. Any other nonzero type leaves the icon and
                    // colour as the recycled view had them.
                    if (videoInfo.commentaryType == 0){
                        iconView.setVisibility(View.GONE);
                        tag.setBackgroundColor(getResources().getColor(R.color.video_tag_normal));
                    }else {
                        if (videoInfo.commentaryType == 9) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setBackgroundResource(R.drawable.commentary_video_small);
                            tag.setBackgroundColor(getResources().getColor(R.color.video_tag_video));
                        } else if (videoInfo.commentaryType == 8) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setBackgroundResource(R.drawable.commentary_audio_small);
                            tag.setBackgroundColor(getResources().getColor(R.color.video_tag_audio));
                        }
                    }
                    // duration is multiplied by 1000 and cast to int before formatting, so 75
                    // becomes 75000.
                    stampView.setText(Utils.stringForTime((int) (videoInfo.duration * 1000)));
                    break;
                case 1:
                    String videoLargePicPath = Utils.getVideoPicLocalPath(videoInfo, Utils.VideoThumbSize.SIZE_LARGE);
                    // Size 1 loads the large thumbnail and skips the commentary icon, tag colour
                    // and time stamp.
                    imageLoader.setImageAsync(imageView, videoInfo.largeThumb, videoLargePicPath, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), Utils.BITMAP_TYPE.NORMAL, null);
                    break;
            }

            descriptionView.setText(videoInfo.videoDescription);
            gameNameView.setText(videoInfo.gameName);
            // The game name view also carries the VideoInfo as its tag, for gameClickListener.
            gameNameView.setTag(videoInfo);
            gameNameView.setOnClickListener(gameClickListener);
            // Concatenating playCount with an empty string turns the number into text for setText.
            playCountView.setText(videoInfo.playCount + "");
        }

        /**
         * Cached cell views for one row, found once in createViewHolder: the left fields show
         * pair.first and the right fields pair.second.
         */
        class ItemViewHolder extends BaseListAdapter2.ViewHolder {
            View leftContainer;
            ImageView leftImage;
            TextView leftDescription;
            TextView leftGameName;
            TextView leftPlayCount;
            ImageView leftCommentaryIcon;
            TextView leftStamp;
            LinearLayout leftTag;

            View rightContainer;
            ImageView rightImage;
            TextView rightDescription;
            TextView rightGameName;
            TextView rightPlayCount;
            ImageView rightCommentaryIcon;
            TextView rightStamp;
            LinearLayout rightTag;
        }
    }



}
