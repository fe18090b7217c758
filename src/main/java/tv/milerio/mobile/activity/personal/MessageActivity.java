/*
 * Shows the signed-in user's messages from a per-user message cache and fetches video details for
 * each message that refers to a video. On resume, a refresh is posted; loading reads the cache,
 * collects the distinct video ids and issues one detail query per id. Each result arrives as a
 * VideoDetailResult event on the main thread and is stored in a map shared with the click
 * handlers. The list is redrawn and the pull-to-refresh indicator stopped once every expected
 * result is in, or on the first failure. Taps mark messages read and open a video or a URL, and
 * long taps offer delete and report. The activity registers for events in onCreate and unregisters
 * in onDestroy, so results are only handled between those two calls.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.event.VideoDetailResult;
import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.cache.MessageInfoCache;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;

/**
 * The activity handles its own view clicks, list row taps and long taps; bindListeners attaches it
 * to each of these.
 */
public class MessageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    public ImageView portraitImage;
    private TextView backButton;
    TextView isReadButton;
    ListView messageList;
    PtrClassicFrameLayout refreshLayout;
    MessageAdapter adapter;
    /**
     * Loaded from the cache by loadMessages and null before the first load; row positions from the
     * list callbacks index straight into it.
     */
    List<MessageInfo> messages;
    /**
     * Set in onCreate; its userId, turned into a string, is the key for this user's message cache.
     */
    UserInfo currentUser;
    /**
     * Applied to isReadButton whenever it is disabled because no unread messages remain.
     */
    int grayColor;
    int cancelColor;

    private int seenDateColor;
    private int unseenDateColor;
    private int seenTitleColor;
    private int unseenTitleColor;
    private int unseenNicknameColor;
    private LinearLayout emptyView;
    private Button emptyButton;

    /**
     * Maps a video id to its fetched details and is filled only by onEventMainThread; entries are
     * replaced by id and never removed here, so details from earlier loads stay available for
     * taps.
     */
    SparseArray<VideoInfo> videoInfoMap = new SparseArray<>();
    /**
     * Set by collectVideoIds to the number of distinct video ids requested in the current load.
     */
    private int pendingVideoCount = 0; // video count fetching from network
    /**
     * The simple class name, passed as the page name to both the analytics page start and end
     * calls.
     */
    private String pageName = getClass().getSimpleName();
    /**
     * Only ever set to true in this class, so after the first failed detail result, later failures
     * show a toast but do not redraw the list again.
     */
    boolean errorShown = false;
    /**
     * Counts successful detail results since the last loadMessages call and is compared with
     * pendingVideoCount.
     */
    private int receivedVideoCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_message);

        // Fetched before any view wiring because loadMessages and the mark-all-read click
        // dereference it.
        currentUser = UserManager.getInstance().getCurUser();

        // The views must be looked up first; the listener, adapter and empty-button setup below
        // all use the fields this fills.
        bindViews();
        initColors();
        bindListeners();
        setupAdapter();

        emptyButton.setOnClickListener(new MessageRefreshClickListener(this));
        // Without this registration the VideoDetailResult events would never reach
        // onEventMainThread.
        EventBus2.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(this);
        // The refresh is queued on the refresh layout with a 100 ms delay rather than run inline,
        // and this happens on every resume, not only the first.
        refreshLayout.postDelayed(new MessageAutoRefreshRunnable(this), 100);
        // This checks whatever messages were loaded before the queued refresh runs; on the first
        // resume messages is still null, so the result is false and the button starts disabled and
        // gray.
        if (!hasUnreadMessages()) {
            isReadButton.setClickable(false);
            isReadButton.setTextColor(grayColor);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the page start call in onResume so the analytics page time covers only the
        // visible period.
        MobclickAgent.onPageEnd(pageName);// 统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * Resolves each color once, so item binding can reuse the ints without a resource lookup per
     * row.
     */
    private void initColors() {
        Resources resources = getResources();
        grayColor = resources.getColor(R.color.font_color_gray);
        cancelColor = resources.getColor(R.color.font_cancel_color);
        unseenDateColor = resources
                .getColor(R.color.font_color_gray_msg_date_notseen);
        seenDateColor = resources
                .getColor(R.color.font_color_gray_msg_date_seen);
        seenTitleColor = resources
                .getColor(R.color.font_color_gray_msg_title_seen);
        unseenTitleColor = resources
                .getColor(R.color.font_color_gray_msg_title_notseen);
        unseenNicknameColor = resources
                .getColor(R.color.font_color_gray_msg_nickname_notseen);
    }

    /**
     * Returns true as soon as one unread message is found; a null or empty list counts as having
     * nothing unread.
     */
    final boolean hasUnreadMessages() {
        if (messages == null || messages.size() == 0) {
            return false;
        }
        for (MessageInfo msg : messages) {
            if (!msg.is_read) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list is treated the same as an empty one, so the empty view also shows before
     * anything has loaded.
     */
    final void updateEmptyView() {
        if (messages == null || messages.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the cache has no messages or none of them refers to a video, and true
     * after all detail queries are issued. Example: comment on video 5, like on video 5 and a
     * recommendation give ids [5], one query and pendingVideoCount 1. The empty view is only
     * updated on the true path.
     */
    final boolean loadMessages() {
        MessageInfoCache cache = CacheManager.getInstance()
                .getMessageInfoCache("" + currentUser.userId);
        messages = cache.getMessageInfoList();
        if (messages == null || messages.size() == 0) {
            return false;
        }
        // check count of videos
        List<Integer> idOfVideo = collectVideoIds();
        // With no video ids there is nothing to wait for, so no query is sent and the method
        // returns before updating the empty view.
        if (idOfVideo.size() == 0) {
            return false;
        }
        // fetch video info
        GameVideoBizModel gameVideoBizModel = BizModelManager.getInstance()
                .getBizModel(GameVideoBizModel.class);
        // Reset before any query is sent, so every result of this load is counted from zero
        // against the new pendingVideoCount.
        receivedVideoCount = 0;
        for (int i = 0; i < idOfVideo.size(); i++) {
            // Results are not returned here; each query's outcome comes back later as a
            // VideoDetailResult event.
            gameVideoBizModel.queryVideoDetail(idOfVideo.get(i));
        }
        updateEmptyView();
        return true;
    }

    /**
     * Only comment, like and not_login_like messages contribute ids, and duplicates are skipped,
     * so pendingVideoCount always equals the size of the returned list.
     */
    private List<Integer> collectVideoIds() {
        pendingVideoCount = 0;
        List<Integer> idOfVideo = new ArrayList<>();
        for (MessageInfo info : messages) {
            // fetch video detail info
            if (info.message_type == MessageInfo.MessageType.comment
                    || info.message_type == MessageInfo.MessageType.like
                    || info.message_type == MessageInfo.MessageType.not_login_like) {
                if (!idOfVideo.contains(info.videoid)) {
                    pendingVideoCount++;
                    idOfVideo.add(info.videoid);
                }
            }
        }
        return idOfVideo;
    }

    /**
     * Handles a result only when Utils.errorStatusDispose returns true for its status codes;
     * status 0 stores the video, and any other status takes a failure branch.
     */
    public void onEventMainThread(VideoDetailResult event) {
        // status code dispose
        if (Utils
                .errorStatusDispose(event.getStatusCode(),
                        event.getHttpStatusCode(), MessageActivity.this)) {
            switch (event.getStatusCode()) {
                case 0: {
                    // cache videoinfo
                    videoInfoMap.put(event.getVideoInfo().videoId, event.getVideoInfo());
                    receivedVideoCount++;
                    Log.i("MessageActivity", "videoMap.size-->"
                            + videoInfoMap.size() + ",count-->"
                            + pendingVideoCount);
                    // Uses >= so the redraw still fires once the expected count is reached.
                    // Example: with pendingVideoCount 3, the third success redraws the list and
                    // stops the indicator. If one request fails instead, this never fires and the
                    // failure branch below ends the refresh.
                    if (receivedVideoCount >= pendingVideoCount) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.refreshComplete();
                    }
                }
                break;
                // This status and the default case run the same steps.
                case 40000:
                    // The list redraw and end of refresh happen only for the first failure, while
                    // the error toast is shown for every failure.
                    if (!errorShown) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.refreshComplete();
                        errorShown = true;
                    }
                    Utils.showToast(getString(R.string.request_videoinfo_error),
                            Toast.LENGTH_SHORT);
                break;
                default:
                    if (!errorShown) {
                        adapter.notifyDataSetChanged();
                        refreshLayout.refreshComplete();
                        errorShown = true;
                    }
                    Utils.showToast(getString(R.string.request_videoinfo_error),
                            Toast.LENGTH_SHORT);
                break;
            }
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        isReadButton.setOnClickListener(this);
        messageList.setOnItemClickListener(this);
        messageList.setOnItemLongClickListener(this);
        // The pull-to-refresh handler receives this activity so a pull can trigger a reload.
        refreshLayout.setPtrHandler(new MessagePtrHandler(this));
    }

    private void setupAdapter() {
        adapter = new MessageAdapter(this);
        messageList.setAdapter(adapter);
    }

    private void bindViews() {
        backButton = (TextView) findViewById(R.id.tv_back);
        isReadButton = (TextView) findViewById(R.id.tv_isread);
        messageList = (ListView) findViewById(R.id.lv_message_list);
        emptyView = (LinearLayout) findViewById(R.id.nodata_parent);
        emptyButton = (Button) findViewById(R.id.nodata_button);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Passing false lets touch events reach the list while a refresh is running.
        refreshLayout.setInterceptEventWhileWorking(false);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored whenever Utils.isCanClick returns false for the "message" key.
        if (!Utils.isCanClick("message"))
            return;
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_isread:
                // set is read for all messages
                MessageInfoCache cache = CacheManager.getInstance().getMessageInfoCache("" + currentUser.userId);
                for (MessageInfo info : messages) {
                    info.is_read = true;
                    cache.updateMessageInfo(info);
                }
                isReadButton.setClickable(false);
                isReadButton.setTextColor(grayColor);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Writes to the "config" preference store, clearing the "has_new_like" flag and setting the
     * entry keyed by this video id to 0.
     */
    final void clearVideoNotice(int videoId) {
        PreferenceStore store = new PreferenceStore(this, "config");
        store.setBoolean("has_new_like", false);
        store.setInt(videoId, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The row position is used directly as an index into messages, so adapter rows must follow
        // the same order as that list.
        MessageInfo message = messages.get(position);
        // Marked read in memory before the type switch; only the recommendation branch writes the
        // change back to the cache.
        message.is_read = true;
        Intent intent = new Intent();
        switch (message.message_type) {
            // A not_login_like message is removed from the recipient's cache and its video notice
            // cleared, then it falls through to open the video like the cases below.
            case not_login_like:
                CacheManager.getInstance().getMessageInfoCache(""
                        + message.to_userid).removeMessageInfo(message);
                clearVideoNotice(message.videoid);
                // falls through to open the video
            case comment:
            case like:
            case toplist: {
                VideoInfo _videoInfo = videoInfoMap.get(message.videoid);
                // If no details have arrived yet for this video, the method returns here and skips
                // the redraw and button update below, though the message is already marked read in
                // memory.
                if (_videoInfo == null) {
                    return;
                }
                intent.setComponent(new ComponentName(this, VideoDetailActivity.class));
                // The detail screen receives both the video id and the message itself.
                intent.putExtra("intent_key_videoid", _videoInfo.videoId);

                intent.putExtra("messageInfo",message);
                startActivity(intent);
            }
            break;
            case recommendation:
                // With a null URL nothing is opened or saved, but the row is still redrawn as read
                // by the steps after the switch.
                if (message.activity_url != null) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(message.activity_url));
                    MessageInfoCache cache = CacheManager.getInstance().getMessageInfoCache("" + message.to_userid);
                    cache.updateMessageInfo(message);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Redraws the rows so the new read state shows, then disables the mark-all button if
        // nothing unread remains.
        adapter.notifyDataSetChanged();
        if (!hasUnreadMessages()) {
            isReadButton.setClickable(false);
            isReadButton.setTextColor(grayColor);
        }
        updateEmptyView();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        View dialogView = getLayoutInflater().inflate(
                R.layout.dialog_message_longclick, null);
        // The dialog is shown before its buttons are looked up, because findViewById on the dialog
        // needs its content view in place.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView)
                .show();
        MessageInfo info = messages.get(position);

        // delete message and update the message list
        dialog.findViewById(R.id.tv_delete).setOnClickListener(
                new DeleteMessageClickListener(this, info, dialog));
        // report is only available for comments
        if (info.message_type == MessageInfo.MessageType.comment) {
            // Only comment messages get a report listener; for other types the report view is made
            // non-clickable and given no listener.
            dialog.findViewById(R.id.tv_report).setOnClickListener(
                    new ReportMessageClickListener(this, info, dialog));
        } else {
            dialog.findViewById(R.id.tv_report).setClickable(false);
        }
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click for it.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity stops receiving detail
        // results.
        EventBus2.unregister(this);
    }

    /**
     * An inner class, so row binding can use the activity's colors and getString; it supplies the
     * item layout, the holder lookup and the binding for each message type.
     */
    class MessageAdapter extends BaseListAdapter2<MessageInfo> {
        /**
         * Kept apart from the activity's map of the same name; loadVideoThumb reads this field,
         * which is set only through setVideoInfo.
         */
        private SparseArray<VideoInfo> videoInfoMap;

        class MessageViewHolder extends BaseListAdapter2.ViewHolder {
            public ImageView portrait;
            public ImageView thumb;
            public TextView titleView;
            public TextView contentView;
            public TextView dateView;
        }

        public void setVideoInfo(SparseArray<VideoInfo> videoInfoMap) {
            this.videoInfoMap = videoInfoMap;
        }

        private ImageLoader imageLoader;

        public MessageAdapter(Context context) {
            super(context);
            // The image loader is fetched from BizModelManager once and reused for every row.
            imageLoader = BizModelManager.getInstance().getBizModel(
                    ImageLoader.class);
        }

        @Override
        protected View inflateItemView(int itemViewType) {
            return inflate(R.layout.item_message);
        }

        @Override
        protected BaseListAdapter2.ViewHolder createViewHolder(int itemViewType,
                                                               View convertView) {
            MessageViewHolder holder = new MessageViewHolder();
            holder.portrait = (ImageView) convertView
                    .findViewById(R.id.iv_portrait);
            holder.thumb = (ImageView) convertView
                    .findViewById(R.id.iv_video_image);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_message_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_message_content);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.tv_message_date);
            return holder;
        }

        @Override
        protected void bindViewHolder(int position, View convertView,
                                      BaseListAdapter2.ViewHolder holder) {
            // The cast holds because createViewHolder only ever creates MessageViewHolder
            // instances.
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            MessageInfo info = (MessageInfo) getItem(position);

            // Colors are reset to the seen values first, because a recycled row may still carry
            // unread colors from another message.
            viewHolder.titleView.setTextColor(seenTitleColor);
            viewHolder.contentView.setTextColor(seenTitleColor);
            viewHolder.dateView.setTextColor(seenDateColor);
            switch (info.message_type) {
                case comment: {
                    viewHolder.thumb.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    // Built as a SpannableString so the nickname alone can be colored; the span
                    // covers characters 0 up to the nickname length, for example 0 to 3 for a
                    // three-letter name.
                    SpannableString title = new SpannableString(info.from_nickname + getString(R.string.comment));
                    if (!info.is_read) {
                        viewHolder.titleView.setTextColor(unseenTitleColor);
                        viewHolder.contentView.setTextColor(unseenTitleColor);
                        viewHolder.dateView.setTextColor(unseenDateColor);
                        //填写高亮的颜色等
                        ForegroundColorSpan fsc = new ForegroundColorSpan(unseenNicknameColor);
                        title.setSpan(fsc, 0, info.from_nickname.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.titleView.setText(title);

                    viewHolder.contentView.setText(info.comment);
                    loadVideoThumb(info, viewHolder.thumb);
                    String timestampString = Utils.paserTimeToStage(MessageActivity.this, info.timestamp);
                    viewHolder.dateView.setText(timestampString);
                }
                break;
                case like: {
                    viewHolder.thumb.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setVisibility(View.GONE);
                    SpannableString title = new SpannableString(info.from_nickname + " \u8d5e\u4e86\u4f60\u7684\u89c6\u9891");
                    if (!info.is_read) {
                        viewHolder.titleView.setTextColor(unseenTitleColor);
                        viewHolder.dateView.setTextColor(unseenDateColor);
                        //填写高亮的颜色等
                        ForegroundColorSpan fsc = new ForegroundColorSpan(Color.parseColor("#1c1c1c"));
                        title.setSpan(fsc, 0, info.from_nickname.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.titleView.setText(title);
                    String timestampString = Utils.paserTimeToStage(MessageActivity.this, info.timestamp);
                    viewHolder.dateView.setText(timestampString);
                    loadVideoThumb(info, viewHolder.thumb);
                }
                break;
                case recommendation: {
                    viewHolder.thumb.setVisibility(View.GONE);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    SpannableString title = new SpannableString(getString(R.string.kankan_recommend));
                    if (!info.is_read) {
                        viewHolder.titleView.setTextColor(unseenTitleColor);
                        viewHolder.contentView.setTextColor(unseenTitleColor);

                        viewHolder.dateView.setTextColor(unseenDateColor);
                        //因为节目单的内容是从第四个字符开始
                        ForegroundColorSpan fsc = new ForegroundColorSpan(unseenNicknameColor);
                        // The span covers the first three characters, so the title string resource
                        // must have at least three characters or setSpan throws.
                        title.setSpan(fsc, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.titleView.setText(title);
                    viewHolder.contentView.setText(info.message);

                    String timestampString = Utils.paserTimeToStage(MessageActivity.this, info.timestamp);
                    viewHolder.dateView.setText(timestampString);
                }
                break;
                case toplist: {
                    viewHolder.thumb.setVisibility(View.GONE);
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    SpannableString title = new SpannableString(getString(R.string.kankan_toplist));
                    if (!info.is_read) {
                        viewHolder.titleView.setTextColor(unseenTitleColor);
                        viewHolder.contentView.setTextColor(unseenTitleColor);

                        viewHolder.dateView.setTextColor(unseenDateColor);
                        //因为节目单的内容是从第四个字符开始
                        ForegroundColorSpan fsc = new ForegroundColorSpan(unseenNicknameColor);
                        title.setSpan(fsc, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    viewHolder.titleView.setText(title);
                    viewHolder.contentView.setText(info.message);

                    String timestampString = Utils.paserTimeToStage(MessageActivity.this, info.timestamp);
                    viewHolder.dateView.setText(timestampString);
                }
                break;
                // A not_login_like row gets no unread styling, so it keeps the seen colors set
                // above; its title is the like count followed by a string resource.
                case not_login_like:
                    viewHolder.thumb.setVisibility(View.VISIBLE);
                    viewHolder.contentView.setVisibility(View.GONE);
                    viewHolder.titleView.setText(info.like_count
                            + getString(R.string.not_login_like));
                    String timestampString = Utils.paserTimeToStage(MessageActivity.this,
                            info.timestamp);
                    viewHolder.dateView.setText(timestampString);
                    loadVideoThumb(info, viewHolder.thumb);
                    break;
                default:
                    break;
            }
            // load portrait for user_id
            if (info.from_user_avatar_url == null || info.from_user_avatar_url.length() == 0) {
                viewHolder.portrait.setImageResource(R.drawable.women);
            } else {
                imageLoader
                        .setImageAsync(viewHolder.portrait,
                                info.from_user_avatar_url, Utils
                                        .getUserMessagePortraitPath(info.from_user_avatar_url),
                                viewHolder.portrait.getMeasuredWidth(),
                                viewHolder.portrait.getMeasuredHeight(),
                                Utils.BITMAP_TYPE.ROUND, null);
            }
        }

        /**
         * Does nothing until details for the message's video are known; the image URL comes from
         * the message, while the local cache path comes from the fetched video details.
         */
        private void loadVideoThumb(MessageInfo info, ImageView thumb) {
            VideoInfo _info = videoInfoMap.get(info.videoid);
            if (_info == null) {
                return;
            }
            imageLoader.setImageAsync(thumb, info.gamevideo_thumb_url,
                    Utils.getVideoPicLocalPath(_info,
                            Utils.VideoThumbSize.SIZE_MIDDLE),
                    thumb.getMeasuredWidth(), thumb.getMeasuredHeight(),
                    Utils.BITMAP_TYPE.NORMAL, null);
        }
    }
}
