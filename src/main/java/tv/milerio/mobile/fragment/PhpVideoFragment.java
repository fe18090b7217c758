/*
 * Lists the videos a user has uploaded in a pull-to-refresh list, in the order the server returns
 * them. The first page is requested only when the view is first built, and the reply comes back as
 * a MyVideoListResult event. That event replaces the list on a first load or appends later pages
 * without sorting. The fragment registers on EventBus2 in onCreate, unregisters in onDestroyView
 * and reports page start and end to Umeng analytics as its visibility changes. Only the
 * one-argument constructor sets both userInfo and the GameVideoBizModel, and both are read when
 * the view is built.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.event.MyVideoListResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.VideoListAdapter2;

public class PhpVideoFragment extends Fragment {
    UserInfo userInfo;
    private ListView videoList;
    GameVideoBizModel bizModel;
    VideoListAdapter2 videoAdapter;
    boolean firstLoad = true;
    boolean loadingMore = false;
    private PtrClassicFrameLayout refreshFrame;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private View loadingView;
    private View contentView;
    private final String pageName = getClass().getSimpleName();
    private TextView videoCountText;

    public PhpVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.register(this);
    }

    public PhpVideoFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
        // The biz model is fetched in this constructor, not in onCreate, so an instance made with
        // the no-argument constructor has neither a model nor a user.
        bizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
    }

    private void initViews() {
        videoList = (ListView) contentView.findViewById(R.id.fragmentlistvideo);
        videoCountText = (TextView) contentView.findViewById(R.id.videocounts);
        // uploadCount fills the all_video_count format string.
        videoCountText.setText(String.format(getString(R.string.all_video_count), userInfo.uploadCount));
        videoList.setPadding(0, 0, 0, 0);
        videoAdapter = new VideoListAdapter2(getActivity(), userInfo.userId);
        videoList.setAdapter(videoAdapter);
        noDataLayout = (LinearLayout) contentView.findViewById(R.id.nodata_parent);
        noDataText = (TextView) contentView.findViewById(R.id.nodata_text);
        // When a signed-in user views another user's page, the empty view shows the
        // nodata_othervideo text; with no current user, or on one's own page, the layout's text
        // stays.
        UserInfo curUser = UserManager.getInstance().getCurUser();
        if (curUser != null && curUser.userId != userInfo.userId) {
            noDataText.setText(getString(R.string.nodata_othervideo));
        }
        //滚动处理
        videoList.setOnScrollListener(new PhpVideoScrollListener(this));
        //item 点击
        videoList.setOnItemClickListener(new PhpVideoItemClickListener(this));
    }

    private void initRefresh() {
        refreshFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.list_view_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        // Set to true, so the frame intercepts touch events while a refresh is working.
        refreshFrame.setInterceptEventWhileWorking(true);
        //下拉刷新
        refreshFrame.setPtrHandler(new PhpVideoRefreshListener(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and cached. The first request is sent only on that first build,
        // so recreating the view from the cache does not reload the list.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.phpfragment_video, null);
            loadingView = inflater.inflate(R.layout.loading_bottom, null);
            initViews();
            initRefresh();
            requestVideoList();
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        onVisibilityChangedToUser(isVisibleToUser, false);
    }

    public void onVisibilityChangedToUser(boolean isVisible, boolean isLive) {
        if (isVisible) {
            if (pageName != null) {
                MobclickAgent.onPageStart(pageName);
            }
        } else {
            if (pageName != null) {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }

    final void requestVideoList() {
        if (Utils.isNetWorkAvailable()) {
            // The result is handled by onEventMainThread, not returned here.
            bizModel.queryMyVideo(userInfo.userId, 0, 10);
        } else {
            // With no network the empty view is shown and the refresh header released right away,
            // because no event will end it.
            showEmpty();
            refreshFrame.refreshComplete();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, together with the view, pairs with the register call in onCreate.
        EventBus2.unregister(this);
    }

    public void onEventMainThread(MyVideoListResult result) {
        // A failed check hides the footer and ends the refresh.
        if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), getActivity())) {
            if (result.getStatusCode() == 0) {
                if (firstLoad) {
                    // An empty first page installs a fresh empty list, so earlier items disappear
                    // before the empty view is shown.
                    if (result.getVideoList() == null || result.getVideoList().size() == 0) {
                        videoAdapter.setItemList(new ArrayList<VideoInfo>());
                        videoAdapter.notifyDataSetChanged();
                        showEmpty();
                        refreshFrame.refreshComplete();
                        return;
                    }
                    // The first page is kept in server order, with no sorting.
                    videoAdapter.setItemList(result.getVideoList());
                } else {
                    if (result.getVideoList() == null || result.getVideoList().size() == 0) {
                        hideLoading();
                        return;
                    }
                    // A later page is appended to the adapter's own list; for example, 10 shown
                    // plus 10 returned leaves 20 items, in arrival order.
                    List<VideoInfo> videoInfoList = videoAdapter.getItemList();
                    if (videoInfoList != null && videoInfoList.size() > 0) {
                        videoInfoList.addAll(result.getVideoList());
                    } else {
                        // If the adapter holds no items yet, the page itself becomes the list.
                        videoInfoList = result.getVideoList();
                    }
                    hideLoading();
                    videoAdapter.setItemList(videoInfoList);
                }
                refreshFrame.refreshComplete();
                videoAdapter.notifyDataSetChanged();
            } else if (BaseResult.STATUS_NO_MORE_DATA == result.getStatusCode()) {
                //已经结束加载
                hideLoading();
            } else {
                // Other statuses hide the footer and end the refresh, and the items stay as they
                // are.
                hideLoading();
                refreshFrame.refreshComplete();
            }
        } else {
            hideLoading();
            refreshFrame.refreshComplete();
        }
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setPadding(0, 0, 0, 0);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // A negative top padding equal to the view's height collapses its space; before layout the
        // height is 0, so the padding is 0.
        loadingView.setPadding(0, loadingView.getHeight() * -1, 0, 0);
    }

    private void showEmpty() {
        videoCountText.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        // With the empty view set, the ListView shows noDataLayout whenever the adapter has no
        // items.
        videoList.setEmptyView(noDataLayout);
    }

}
