/*
 * Shows a list of recommended videos for the game of the current video and reports page visibility
 * to MobclickAgent. The current video comes from the arguments in onCreate or from
 * updateRecommendVideo, and its gameId is sent to GameVideoBizModel.queryRecommendVideo on resume
 * and on each update. Results come back on the main thread through EventBus2, where the current
 * video is written into the first slot of the returned list and the list is handed to
 * RecommendVideoAdapter. The adapter, list view and footer exist only after onCreateView, so the
 * update and clear methods and result handling need onCreateView to have run.
 */
package tv.milerio.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.event.RecommendVideoListResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;

public class GuessVideoFragment extends Fragment {

    private AtomicReference<List<VideoInfo>> videoListRef = new AtomicReference<>();

    private ListView listView;

    private View rootView;

    /**
     * Created in onCreateView and null until then.
     */
    RecommendVideoAdapter adapter;

    private Context context;

    /**
     * Loading row added below the list; it starts hidden and is changed through showFooter and
     * hideFooter.
     */
    private View footerView;

    private final String pageName = getClass().getSimpleName();

    VideoItemClickListener itemClickListener;

    private LinearLayout guessContainer;

    /**
     * Set from the arguments, by updateRecommendVideo, and to null by clearRecommendVideo; while
     * non-null it drives the query in onResume and fills slot 0 of each result.
     */
    private VideoInfo currentVideo;

    /**
     * Last non-empty result list, kept after its first entry was replaced.
     */
    List<VideoInfo> videoList;

    public GuessVideoFragment() {
    }

    /**
     * The framework re-creates the fragment from saved state through the no-argument constructor.
     * The Context kept here is not used; the adapter reads an outer context instead.
     */
    public GuessVideoFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments() must be non-null here or this line throws, so the fragment has to be
        // given a bundle; a missing VideoInfo under bundle_key_videoinfo becomes an empty one so
        // onResume still issues a query.
        currentVideo = (VideoInfo) args.getSerializable("bundle_key_videoinfo");
        if (currentVideo == null) {
            currentVideo = new VideoInfo();
        }
        // Registration lasts until onDestroy, so it spans pauses as well as resumed periods.
        EventBus2.register(this);
    }

    /**
     * video must be non-null because its gameId is read, and the view must exist because listView
     * is used; the list jumps back to the top while the old rows stay until the new result
     * arrives.
     */
    public void updateRecommendVideo(VideoInfo video) {
        currentVideo = video;
        BizModelManager.getInstance().getBizModel(GameVideoBizModel.class).queryRecommendVideo(currentVideo.gameId);
        listView.setSelection(0);
    }

    /**
     * After this, onResume skips the query and currentVideo is null. A later result then keeps
     * its own first entry in slot 0 of the list.
     */
    public void clearRecommendVideo() {
        currentVideo = null;
        adapter.setData(new ArrayList<VideoInfo>());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void hideAll() {
        if (guessContainer != null) {
            guessContainer.setVisibility(View.GONE);
        }
    }

    public void showAll() {
        if (guessContainer != null) {
            guessContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.list_guess_pager, container, false);

        guessContainer = (LinearLayout) rootView.findViewById(R.id.guesspager);

        listView = (ListView) rootView.findViewById(R.id.list_guess_view);
        adapter = new RecommendVideoAdapter(getActivity());
        footerView = View.inflate(getActivity(), R.layout.loading_bottom, null);
        // Hidden before it is measured, so getHeight() is 0 and the negative top padding is 0 too;
        // only the GONE visibility hides it at this point.
        hideFooter();
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new GuessVideoScrollListener(this));
        listView.setOnItemClickListener(new GuessVideoItemClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume repeats the query for the current game, and the page start is reported only
        // when the hint says the page is visible.
        if (currentVideo != null) {
            BizModelManager.getInstance().getBizModel(GameVideoBizModel.class).queryRecommendVideo(currentVideo.gameId);

            if (getUserVisibleHint()) {
                onVisibilityChangedToUser(true, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The end of the page view is reported only when the page was marked visible, matching the
        // start reported in onResume.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed the hint is only stored; onResume reports it later.
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, false);
        }
    }

    /**
     * true starts a page record under the simple class name and false ends it; isInitiative does
     * not change what is reported.
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isInitiative) {
        if (isVisibleToUser) {
            if (pageName != null) {
                MobclickAgent.onPageStart(pageName); //统计页面
            }
        } else {
            if (pageName != null) {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.unregister(this);
    }

    public void onEventMainThread(RecommendVideoListResult result) {
        // Status 0 means success; any other code only logs, leaving the adapter's rows as they
        // are.
        switch (result.getStatusCode()) {
            case 0:
                // An empty result list leaves the current rows in place.
                if (!CollectionUtils.empty(result.getVideoList())) {
                    videoList = result.getVideoList();

                    if (currentVideo != null) {
                        // The current video overwrites the first entry of the returned list
                        // itself, so it shows as the top row.
                        videoList.set(0, currentVideo);
                    }
                    adapter.setData(result.getVideoList());

                    List<VideoInfo> subList = new ArrayList<>();
                    // More than ten entries: a new list with indices 0 through 8 goes to the
                    // adapter, e.g. 15 results show 9 rows; ten or fewer go in as returned.
                    if (result.getVideoList().size() > 10) {
                        subList.addAll(result.getVideoList().subList(0, 9));
                        adapter.setData(subList);
                    } else {
                        adapter.setData(result.getVideoList());
                    }
                }
                break;
            default:
                Logger.error(this, "Simon onRecommendVideoListResult statusCode: %d, msg: %s", result.getStatusCode(), result.getMessage());
                break;
        }
    }

    final void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }

    final void hideFooter() {
        footerView.setVisibility(View.GONE);
        // The negative top padding equal to the measured height pulls the row up out of sight,
        // e.g. a height of 48 gives a top padding of -48.
        footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);
    }

    /**
     * Binds VideoInfo entries to item_rank rows and always hides that layout's rank widgets.
     */
    static class RecommendVideoAdapter extends BaseListAdapter2<VideoInfo> {

        public RecommendVideoAdapter(Context context) {
            super(context);
        }

        private ImageLoader imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);

        /**
         * Replaces the rows and refreshes the list in one call.
         */
        public void setData(List<VideoInfo> list) {
            setItemList(list);
            notifyDataSetChanged();
        }

        @Override
        protected View inflateItemView(int position) {
            return inflate(R.layout.item_rank);
        }

        @Override
        protected ViewHolder createViewHolder(int position, View convertView) {
            VideoItemViewHolder holder = new VideoItemViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.producerName = (TextView) convertView.findViewById(R.id.producer_name);
            holder.uploadTime = (TextView) convertView.findViewById(R.id.upload_time);
            holder.rank = (ImageView) convertView.findViewById(R.id.rank);
            holder.rankIndex = (TextView) convertView.findViewById(R.id.rank_index);
            holder.playCount = (TextView) convertView.findViewById(R.id.tv_play_count);

            holder.commentaryIcon = (ImageView) convertView.findViewById(R.id.commentary_icon);

            holder.videoStamp = (TextView) convertView.findViewById(R.id.video_stamp);

            holder.tag = (LinearLayout) convertView.findViewById(R.id.tag);

            return holder;
        }

        @Override
        protected void bindViewHolder(int position, View convertView, ViewHolder viewHolder) {
            VideoInfo data = getItem(position);

            VideoItemViewHolder holder = (VideoItemViewHolder) viewHolder;

            String thumbnail = Utils.getVideoPicLocalPath(data, Utils.VideoThumbSize.SIZE_MIDDLE);
            // The default background goes in first so a recycled row does not keep the previous
            // video's thumbnail while the new one loads; the load is sized to the view's current
            // width and height, which are 0 before layout.
            holder.photo.setImageResource(R.drawable.background_default);
            imageLoader.setImageAsync(holder.photo, data.middleThumb, thumbnail, holder.photo.getWidth(), holder.photo.getHeight(), Utils.BITMAP_TYPE.NORMAL, null);

            holder.description.setText(data.videoDescription);
            holder.producerName.setText(data.producerName);
            holder.uploadTime.setText(context.getString(R.string.put_time) + Utils.TimeFormat(data.timestamp));
            holder.playCount.setText(data.playCount + "");

            holder.rank.setVisibility(View.GONE);
            holder.rankIndex.setVisibility(View.GONE);

            // Types 0, 9 and 8 set the commentary icon and tag colour; any other value leaves both
            // as the recycled row last had them.
            if (data.commentaryType == 0) {
                holder.commentaryIcon.setVisibility(View.GONE);
                holder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_normal));
            } else if (data.commentaryType == 9) {
                holder.commentaryIcon.setVisibility(View.VISIBLE);
                holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);

                holder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_video));
            } else if (data.commentaryType == 8) {
                holder.commentaryIcon.setVisibility(View.VISIBLE);
                holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);

                holder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_audio));
            }

            // duration is scaled by 1000 and cut to int before formatting, e.g. 12.5 gives 12500.
            holder.videoStamp.setText(Utils.stringForTime((int) (data.duration * 1000.0F)));
        }

        class VideoItemViewHolder extends ViewHolder {

            public ImageView rank;

            public TextView rankIndex;

            public TextView playCount;

            public ImageView photo;

            public TextView description;

            public TextView producerName;

            public TextView uploadTime;

            ImageView commentaryIcon;

            TextView videoStamp;

            LinearLayout tag;

        }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnVideoItemCLickListener(VideoItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface VideoItemClickListener {
        public void onItemClick(int position, VideoInfo videoInfo);
    }
}
