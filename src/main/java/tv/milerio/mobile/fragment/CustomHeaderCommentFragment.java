/*
 * Shows a video's detail header (producer, description, counts, game) above a pull-to-refresh list
 * of its comments, and keeps that list in step with server replies delivered through EventBus2.
 * onCreateView builds the list, its footer and its listeners, and posts a setup task;
 * createHeaderViews fills the two header rows and requests game details. onResume registers for
 * events and asks for the first comment page, and the VideoCommentListResult handler either
 * replaces the list (while isFirstPage is set) or appends to it. checkTimeout uses the fluency
 * flag and the static lastRequestTime, stamped by startLoading, to show a failure state once a
 * request has gone unanswered for more than 20 seconds. listView, the header adapter and rootView
 * are static, so every instance and outside caller sees the most recently created view.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.framework.widget.SelectableRoundedImageView;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.event.GameDetailResult;
import tv.milerio.mobile.bizmodel.event.ReportResult;
import tv.milerio.mobile.bizmodel.event.VideoCommentListResult;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.db.CommentInfoService;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.CommentHeaderAdapter;
import tv.milerio.mobile.widget.CommentListAdapter;

public class CustomHeaderCommentFragment extends Fragment
{
  /**
   * Static, so each call to onCreateView replaces it for every instance; getListView hands out
   * whichever list was created last.
   */
  static ListView listView;
  /**
   * Static and exposed through getAdapter; the reply handlers, clearAllInfos and setListState push
   * data into it, and only setListState checks it for null first.
   */
  static CommentHeaderAdapter commentHeaderAdapter;
  private PtrClassicFrameLayout ptrFrame;
  /**
   * Stamped by startLoading and compared by checkTimeout; being static, a newer request from any
   * instance resets the timeout window for all of them.
   */
  private static long lastRequestTime;
  View loadingView;
  /**
   * Static and public because EditFloatingActivity finds the edit box header through it.
   */
  public static View rootView;
  LinearLayout loadingParent;

  /**评论FrameLayout头部**/
  private FrameLayout commentHeadLayout;
  /**评论整体界面**/
  private FrameLayout commentPagerLayout;
  private AtomicReference<List<CommentInfo>> commentListRef = new AtomicReference<List<CommentInfo>>();

  boolean pendingLoad = false;
  /**
   * Rebuilt from scratch on each first-page reply, then handed to the header adapter.
   */
  List<CommentInfo> commentList = new ArrayList<CommentInfo>();
  /**
   * True while a request is outstanding: startLoading sets it, and a successful reply or a timeout
   * clears it.
   */
  boolean loadingState = true;
  boolean refreshing = true;
  /**
   * False from startLoading until a reply or timeout; checkTimeout only declares failure while it
   * is false.
   */
  private boolean fluency = true;
  VideoInfo videoInfo;
  GameVideoBizModel gameVideoBizModel;
  private GameModel gameModel;
  UserInfo curUser;
  VideoUserActionService videoUserActionService;
  private SparseArray<String> categoryNames;
  CommentListAdapter commentListAdapter;
  CommentInfoService commentInfoService;
  private Handler handler = new CustomHeaderRefreshHandler(this);
  /**
   * Static switch: while false, a successful comment reply is ignored and the flag is set back to
   * true, so only that one reply is dropped.
   */
  public static boolean loadEnabled = true;
  public static String cachedText = "";
  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_FOOTER = 1;

  /**
   * The runtime class's simple name, so a subclass reports its own name as the analytics page.
   */
  private final String pageName;

  /**
   * Decides how the next comment reply is applied: true replaces the list and limits new items to
   * 10 minus the locally held count, false appends with a limit of 20 minus that count.
   */
  boolean isFirstPage = true;
  /**
   * Built once in onCreate, queued on the service thread every time fluency is set to true, and
   * removed from that queue in onDestroy.
   */
  private Runnable fluencyTask;

  private LinearLayout detailLayout;
  private ImageView producerPortraitView;
  private TextView producerNameView;
  private TextView descriptionView;
  private TextView timeView;
  private TextView pointCountView;
  private TextView commentCountView;
  private TextView playCountView;
  private SelectableRoundedImageView gameIconView;
  private TextView gameNameView;
  private TextView gameTypeView;
  private TextView gameDownView;
  private TextView commentCountTitleView;
  private LinearLayout producerLayout;
  private LinearLayout footerLayout;
  private TextView pseudoEditView;
  private TextView spareTextView;
  private TextView spareLabelView;
  static public View editBoxHeaderView;

  private View firstSpareView;
  private View secondSpareView;
  private View thirdSpareView;
  private LinearLayout commentLayout;
  private ImageLoader imageLoader;
  static public CommentHeaderAdapter getAdapter()
  {
    return commentHeaderAdapter;
  }

  static public ListView getListView()
  {
    return listView;
  }

  /**
   * Delegates with null, which the other constructor turns into an empty VideoInfo.
   */
  public CustomHeaderCommentFragment()
  {
    this(null);
  }

  /**
   * Replacing null with an empty VideoInfo lets createHeaderViews and onResume read its fields
   * without a null check.
   */
  public CustomHeaderCommentFragment(VideoInfo videoInfo)
  {
    this.videoInfo = (videoInfo == null) ? new VideoInfo() : videoInfo;
    pageName = getClass().getSimpleName();
  }

  /**
   * Resolves the shared models and services that later callbacks use; the image loader must be set
   * before createHeaderViews runs, because that method uses it.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    videoUserActionService = Utils.getManager(getActivity());
    categoryNames = CacheManager.getInstance().getCategoryInfoCache().getCategoryInfoList();
    gameModel = BizModelManager.getInstance().getBizModel(GameModel.class);
    gameVideoBizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
    // Type 1 is the only case createFluencyTask handles; any other value yields null.
    fluencyTask = createFluencyTask(1);
    imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);

    // commentCountTitleView is assigned only in createHeaderViews, so this update is skipped until
    // those headers exist.
    if (commentCountTitleView != null && Utils.isNetWorkAvailable())
    {
      commentCountTitleView.setText(String.format(getActivity().getString(R.string.comment_count),
              videoInfo.comments));
    }
  }

  @Override
  public void onResume()
  {
    // Registered before the query below is sent, so its reply can reach the onEventMainThread
    // handlers.
    EventBus2.register(this);
    super.onResume();
    if (this.videoInfo != null)
    {
      // The first page again: its reply replaces the list.
      isFirstPage = true;
      // The 10 here matches the first-page limit used in filterNewComments.
      gameVideoBizModel.queryVideoComments(videoInfo.videoId, 0, 10);
    }
    if (commentCountTitleView != null && Utils.isNetWorkAvailable())
    {
      commentCountTitleView.setText(String.format(getActivity().getString(R.string.comment_count),
              videoInfo.comments));
    }
    // The current user is re-read on every resume, but the comment service is built only once:
    // after that, a different user does not rebuild it.
    curUser = UserManager.getInstance().getCurUser();
    if (curUser != null && commentInfoService == null)
    {
      commentInfoService = CommentInfoService.getInstance(getActivity(), curUser.userId + "");
      commentInfoService.setVideoId(videoInfo.videoId);
      commentInfoService.initCommentInfos();
    }
    // The analytics page starts only when the fragment is both resumed and marked visible, so a
    // hidden page in a pager is not counted.
    if (getUserVisibleHint()) {
      onVisibilityChangedToUser(true,false);
    }
  }

  /**
   * Unregistering here means comment and report replies that arrive while paused are not handled.
   */
  @Override
  public void onPause(){
    super.onPause();
    EventBus2.unregister(this);
    if (getUserVisibleHint()) {
      onVisibilityChangedToUser(false,false);
    }
  }
  /**
   * Forwards visibility changes only while resumed; before that, onResume and onPause report them,
   * which avoids a second start or end for the same page.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if(isResumed()) {
      onVisibilityChangedToUser(isVisibleToUser,false);
    }
  }

  /**
   * Pairs page start and end calls in the analytics library, keyed by pageName; the second
   * argument is not read.
   */
  public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean granted) {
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
   * Ignores null; it writes the header views directly, so createHeaderViews must already have run.
   */
  public void updateVideoInfo(VideoInfo videoInfo) {
    if (videoInfo != null) {
      this.videoInfo = videoInfo;
      categoryNames = CacheManager.getInstance().getCategoryInfoCache().getCategoryInfoList();
      producerNameView.setText(this.videoInfo.producerName);
      descriptionView.setText(this.videoInfo.videoDescription);
      timeView.setText(Utils.TimeFormat(this.videoInfo.timestamp));
      pointCountView.setText(Utils.NumberFormat(this.videoInfo.pointCount));
      commentCountView.setText(Utils.NumberFormat(this.videoInfo.comments));
      commentCountTitleView.setText(String.format(getActivity().getString(R.string.comment_count),
              this.videoInfo.comments));
      playCountView.setText(Utils.NumberFormat(this.videoInfo.playCount));
      gameNameView.setText(this.videoInfo.gameName);
      //头像设置
      if (this.videoInfo.producerImage==null && !"".equals(this.videoInfo.producerImage)) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.women);
        bitmap = Utils.toRoundBitmap(bitmap);
        producerPortraitView.setImageBitmap(bitmap);
      } else {
        String path = Utils.getUserMessagePortraitPath(this.videoInfo.producerImage);
        // The freshly inflated view may not be measured yet, in which case the width and height
        // passed are 0.
        imageLoader.setImageAsync(producerPortraitView, this.videoInfo.producerImage, path, producerPortraitView.getWidth(), producerPortraitView.getHeight(), Utils.BITMAP_TYPE.ROUND, null);
      }
    }
  }
  /**
   * After this, onResume skips the comment query until updateVideoInfo or updateCommentInfo
   * supplies a new VideoInfo; resetting the adapter makes the list drop its rows.
   */
  public void clearAllInfos(){
    videoInfo = null;
    categoryNames = null;
    producerNameView.setText("");
    descriptionView.setText("");
    timeView.setText("");
    commentCountView.setText("");
    playCountView.setText("");
    gameNameView.setText("");
    commentHeaderAdapter.setData(new ArrayList<CommentInfo>());
    listView.setAdapter(commentHeaderAdapter);
  }
  /**
   * Points the per-user comment store at the new video before refreshing, so the first-page reply
   * is filtered against that video's local data.
   */
  public void updateCommentInfo(VideoInfo videoInfo){
    this.videoInfo = videoInfo;
    if (curUser != null)
    {
      if (commentInfoService == null)
      {
        commentInfoService = CommentInfoService.getInstance(getActivity(), curUser.userId + "");
      }
      commentInfoService.setVideoId(this.videoInfo.videoId);
      commentInfoService.initCommentInfos();
    }
    listView.setAdapter(commentHeaderAdapter);
    refreshComments();
  }
  /**
   * Safe to call before onCreateView, because the layout is checked for null.
   */
  public void hideAll(){
    if (commentPagerLayout != null) {
      commentPagerLayout.setVisibility(View.GONE);
    }
  }
  public void showAll(){
    if (commentPagerLayout != null) {
      commentPagerLayout.setVisibility(View.VISIBLE);
    }
  }
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    // Inflated without a parent; the returned view is attached by the fragment manager and is also
    // stored in the static rootView.
    rootView = inflater.inflate(R.layout.list_comment_pager, null);
    listView = (ListView)rootView.findViewById(R.id.list_comment_view);
    commentListAdapter = new CommentListAdapter(getActivity());
    // Posted rather than run at once, so the adapter setup happens on a later pass of the main
    // loop, after this view tree has been returned.
    listView.post(new CommentAdapterSetupTask(this, inflater));
    commentPagerLayout = (FrameLayout) rootView.findViewById(R.id.commentpager);
    commentHeadLayout = (FrameLayout) rootView.findViewById(R.id.list_head_comment);
    commentListAdapter.setOnClickListener(new EmptyViewRetryListener(this));
    ptrFrame = (PtrClassicFrameLayout)rootView.findViewById(R.id.list_comment_ptrFrame);
    // Keys the pull-to-refresh "last updated" time to this fragment instance.
    ptrFrame.setLastUpdateTimeRelateObject(this);
    ptrFrame.setInterceptEventWhileWorking(true);
    ptrFrame.disableWhenHorizontalMove(true);
    ptrFrame.setPtrHandler(new CommentRefreshListener(this));
    loadingView = View.inflate(getActivity(), R.layout.loading_bottom, null);
    // The footer is added once and hidden at once; showFooter and hideFooter only toggle it after
    // that.
    listView.addFooterView(loadingView);
    hideFooter();
    listView.setOnScrollListener(new CommentScrollListener(this));
    commentListAdapter.setCurUserInfo(curUser);
    listView.setOnItemClickListener(new CommentItemClickListener(this,inflater));
    loadingParent = (LinearLayout)rootView.findViewById(R.id.comment_loading_parent);
    // The full-screen spinner stays up until a first-page reply, a failure or the no-network path
    // hides it.
    loadingParent.setVisibility(View.VISIBLE);
    return rootView;
  }
  @Override
  public void onDestroy() {
    setRefreshing(false);
    // Removes the queued fluency task so it does not run after the fragment is gone.
    BizModelManager.removeServiceTask(fluencyTask);
    super.onDestroy();
  }
  public void onEventMainThread(ReportResult result) {
    // Status 0 is success: the report is recorded locally against the video, then a toast is
    // shown; any other status shows only the service-error toast.
    if (result.getStatusCode() == 0) {
      videoUserActionService.reportVideo(videoInfo.videoId);
      Utils.showToast(getString(R.string.report_success), Toast.LENGTH_SHORT);
    } else {
      Utils.showToast(getString(R.string.serviceerror), Toast.LENGTH_SHORT);
    }
  }
  /**
   * Filled by the GameDetailResult reply and passed on by openGameDetail; it stays null until that
   * reply arrives.
   */
  GameInfo gameInfo;
  public void onEventMainThread(GameDetailResult result) {
    // When the status helper returns false, the reply is dropped before any field is touched.
    if(!Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), UserManager.getInstance().getContext())) {
      return;
    }
    if (result.getStatusCode() == 0) {
      this.gameInfo = result.getGameInfo();
      //游戏icon设置
      if (gameInfo.gameLogoUrl == null && !"".equals(gameInfo.gameLogoUrl)) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gameicon_defaults2);
        bitmap = Utils.toRectangleBitmap(bitmap);
        gameIconView.setImageBitmap(bitmap);
      } else {
        String path = Utils.getGamePicLocalPath(gameInfo, Utils.GameLogoSize.LOGOSIZE_MIDDLE);
        imageLoader.setImageAsync(gameIconView, gameInfo.gameLogoUrl, path, gameIconView.getWidth(), gameIconView.getHeight(), Utils.BITMAP_TYPE.RECT, null);
      }
      String categoryName = "";

      if (categoryNames != null && categoryNames.size() > 0) {
        // SparseArray.get gives null for an unknown type id, so the type label stays empty then.
        categoryName = categoryNames.get(gameInfo.gameType);
      }
      gameTypeView.setText(categoryName);
    }
  }
  public void onEventMainThread(VideoCommentListResult result) {
    // Only a reply accepted by the status helper is handled; status 0 with loadEnabled applies
    // data, and anything else logs and hides the footer.
    if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), getActivity()))
    {
      if ((result.getStatusCode() == 0) && (loadEnabled))
      {
        setIsFluency(true);
        setLoadingState(false);
        // First-page path: builds a new list. With a comment service, the filtered reply becomes
        // its "before reference time" list and the service's list is shown; without one, every
        // item is kept and its timestamp is multiplied by 1000, so 1500000000 becomes
        // 1500000000000.
        if(isFirstPage && isFluent())
        {
          commentList = new ArrayList<CommentInfo>();
          if(commentInfoService!=null) {
            commentInfoService.SetBeforeReferTimeList(new ArrayList<CommentInfo>());
            if(!CollectionUtils.empty(result.getCommentInfoList())) {
              commentInfoService.SetBeforeReferTimeList(filterNewComments(result));
            }
            commentList = commentInfoService.getCommentInfoList();
          } else {
            if(!CollectionUtils.empty(result.getCommentInfoList())) {
              for (CommentInfo commentInfo : result.getCommentInfoList()) {
                commentInfo.timstamp = commentInfo.timstamp * 1000L;
                commentList.add(commentInfo);
              }
            }
          }
          // An empty result shows list state 0 with no rows, instead of leaving earlier comments
          // on screen.
          if (commentList.size() == 0)
          {
            setListState(0, new ArrayList<CommentInfo>());
          } else {
            if (commentList != null) {
              commentHeaderAdapter.setData(commentList);
            }
          }
          loadingParent.setVisibility(View.GONE);
          ptrFrame.refreshComplete();
        } else {
          // Append path: starts from the adapter's current items and adds the filtered reply, so a
          // later page of 20 lands below the existing comments.
          if(isFluent()) {
            if(!CollectionUtils.empty(result.getCommentInfoList())) {
              pendingComments = new ArrayList<CommentInfo>();
              if(!CollectionUtils.empty(commentHeaderAdapter.getListAdapter().getItemList())) {
                pendingComments = commentHeaderAdapter.getListAdapter().getItemList();
              }
              pendingComments.addAll(filterNewComments(result));
              commentHeaderAdapter.setData(pendingComments);
            } else {
              // An empty page only shows the empty state when nothing is listed yet; otherwise the
              // existing rows stay.
              if (CollectionUtils.empty(commentHeaderAdapter.getListAdapter().getItemList()))
              {
                setListState(0, new ArrayList<CommentInfo>());
              }
            }
            hideFooter();
          }
        }
      } else {
        // A reply dropped because loadEnabled was false re-enables loading for the next one.
        if (!loadEnabled) {
          loadEnabled = true;
        }
        Logger.error(this, "Simon onVideoCommentListResult statusCode: %d, msg: %s", result.getStatusCode(), result.getMessage());
        hideFooter();
      }
    }

  }
  List<CommentInfo> pendingComments;
  /**
   * The state codes used by callers are 0 for an empty result, 1 for no network and 2 for a failed
   * load; the call does nothing while the adapter is null.
   */
  private void setListState(int listState,List<CommentInfo> commentList) {
    if (commentHeaderAdapter != null) {
      commentHeaderAdapter.setState(listState);
      listView.setDividerHeight(0);
      commentHeaderAdapter.setData(commentList);
    }
  }
  /**
   * Marks the request as pending, stamps the static start time and sends message 0 to the handler.
   */
  final void startLoading() {
    setIsFluency(false);
    setLoadingState(true);
    lastRequestTime = System.currentTimeMillis();
    handler.sendEmptyMessage(0);
  }
  private void showLoadFailed() {
    loadingParent.setVisibility(View.GONE);
    ptrFrame.refreshComplete();
    setListState(2, new ArrayList<CommentInfo>());
    // Removing pending message 0 stops further timeout messages once failure has been shown.
    handler.removeMessages(0);
  }
  final void checkTimeout() {
    // The test is strictly greater: for a request made at time t, a check at t+20000 ms does
    // nothing, while one at t+20001 ms shows the failure state.
    if (!isFluent() && (System.currentTimeMillis() - lastRequestTime > (1000 * 20)))
    {
      setIsFluency(false);
      setLoadingState(false);
      showLoadFailed();
    }
  }
  /**
   * A serializable holder for a video, its comment service and a prior comment list; the fixed
   * serialVersionUID keeps serialized forms of this class compatible.
   */
  public static class BundleData implements Serializable
  {
    public VideoInfo mVideoInfo;
    public CommentInfoService mCommentInfoService;
    public List<CommentInfo> oldList;
    private static final long serialVersionUID = -6643448782223678041L;
  }

  /**
   * Does nothing when no user was logged in at resume, because the service is created only for a
   * user.
   */
  public void handleComments()
  {
    if (commentInfoService != null)
    {
      commentInfoService.handCommentInfos();
    }
  }

  public void setIsFluency(boolean isFluency)
  {
    if (isFluency)
    {
      // Queued before the flag changes, so each switch to fluent schedules the task once more.
      BizModelManager.runInServiceThread(fluencyTask);
    }
    this.fluency = isFluency;
  }

  private void setLoadingState(boolean isLoading)
  {
    this.loadingState = isLoading;
  }

  private void setRefreshing(boolean isRefresh) {
    this.refreshing = isRefresh;
  }

  private boolean isFluent()
  {
    return fluency;
  }

  final void showFooter(){
    loadingView.setVisibility(View.VISIBLE);
    // Zero padding undoes the negative offset that hideFooter sets.
    loadingView.setPadding(0, 0, 0, 0);
  }

  final void hideFooter()
  {
    loadingView.setVisibility(View.GONE);
    // A negative top padding equal to the footer's height pulls it out of view; for example, a
    // height of 120 px gives a padding of -120. Before layout the height is 0, so only the GONE
    // visibility applies.
    loadingView.setPadding(0, -loadingView.getHeight(), 0, 0);
  }

  private Runnable createFluencyTask(int type) {
    Runnable task = null;
    switch (type) {
      case 1:
        task = new CommentHandlerLoop(this);
        break;
    }
    return task;
  }
  // 只保留早于本地参考时间的评论，时间戳转换为毫秒
  private List<CommentInfo> filterNewComments(VideoCommentListResult result) {
    // Only the first N items of the reply are examined, N being 10 (first page) or 20 minus the
    // local count: with 3 local comments, a first page checks at most 7 items, and items that fail
    // the time test are not replaced by later ones. Kept items have their timestamps changed in
    // place, and without a comment service no time test applies.
    List<CommentInfo> newList = new ArrayList<>();
    int localNum = 0;
    if(commentInfoService!=null) {
      localNum = commentInfoService.getLocalListNum();
    }
    int newNum = 20 - localNum;
    if(isFirstPage) {
      newNum = 10 - localNum;
    }
    // When the local count already reaches the limit, N is zero or negative and the result is
    // empty.
    if(newNum>0) {
      for (int i = 0; i < newNum; i++) {
        if(i<result.getCommentInfoList().size()) {
          if (commentInfoService == null || result.getCommentInfoList().get(i).timstamp < commentInfoService.gerReferTime()) {
            CommentInfo info = result.getCommentInfoList().get(i);
            info.timstamp = info.timstamp * 1000L;
            newList.add(info);
          }
        }
      }
    }
    return newList;
  }
  /**
   * Resets isFirstPage, so this reply replaces the list; without a network it shows state 1 at
   * once and ends the pull-to-refresh.
   */
  final void refreshComments() {
    if(Utils.isNetWorkAvailable()) {
      startLoading();
      isFirstPage = true;
      gameVideoBizModel.queryVideoComments(videoInfo.videoId, 0, 10);
    } else {
      setListState(1, new ArrayList<CommentInfo>());
      loadingParent.setVisibility(View.GONE);
      ptrFrame.refreshComplete();
    }
  }

  /**
   * Returns two non-selectable header entries, the video detail first and the comment edit box
   * second, and stores their subviews in fields that updateVideoInfo, clearAllInfos and the reply
   * handlers write to later.
   */
  ArrayList<ListView.FixedViewInfo> createHeaderViews(LayoutInflater inflater, ListView listView) {
    ArrayList<ListView.FixedViewInfo> headerViewInfoList = new ArrayList<ListView.FixedViewInfo>();
    //detailHeader
    ListView.FixedViewInfo detailHeaderInfo = listView.new FixedViewInfo();
    final View detailHeaderView = inflater.inflate(R.layout.video_detail_comment_header, null);
    //editbox
    ListView.FixedViewInfo editHeaderInfo = listView.new FixedViewInfo();
    editBoxHeaderView = inflater.inflate(R.layout.edit_box_header, null);
    producerPortraitView = (ImageView) detailHeaderView.findViewById(R.id.user_portrait_head);
    producerLayout = (LinearLayout) detailHeaderView.findViewById(R.id.videodetails_producer);
    producerNameView = (TextView) detailHeaderView.findViewById(R.id.user_name1);
    producerNameView.setText(videoInfo.producerName);
    descriptionView = (TextView) detailHeaderView.findViewById(R.id.video_details_head_description);
    descriptionView.setText(videoInfo.videoDescription);
    //头像设置
    if (videoInfo.producerImage==null && !"".equals(videoInfo.producerImage)) {
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
              R.drawable.women);
      bitmap = Utils.toRoundBitmap(bitmap);
      producerPortraitView.setImageBitmap(bitmap);
    } else {
      String path = Utils.getUserMessagePortraitPath(videoInfo.producerImage);
      imageLoader.setImageAsync(producerPortraitView, videoInfo.producerImage, path, producerPortraitView.getWidth(), producerPortraitView.getHeight(), Utils.BITMAP_TYPE.ROUND, null);
    }
    producerLayout.setOnClickListener(new ProducerAvatarClickListener(this));
    final TextView report_btn = (TextView) detailHeaderView.findViewById(R.id.report);
    report_btn.setOnClickListener(new ReportClickListener(this));
    timeView = (TextView)detailHeaderView.findViewById(R.id.time1);
    timeView.setText(Utils.TimeFormat(videoInfo.timestamp));
    pointCountView = (TextView)detailHeaderView.findViewById(R.id.point_count1);
    pointCountView.setText(Utils.NumberFormat(videoInfo.pointCount));
    commentCountView = (TextView)detailHeaderView.findViewById(R.id.comment_count1);
    commentCountView.setText(Utils.NumberFormat(videoInfo.comments));
    playCountView = (TextView)detailHeaderView.findViewById(R.id.play_count1);
    playCountView.setText(Utils.NumberFormat(videoInfo.playCount));

    gameIconView = (SelectableRoundedImageView)detailHeaderView.findViewById(R.id.game_icon);
    gameIconView.setCornerRadiiDP(12f, 12f, 12f, 12f);
    gameIconView.setOnClickListener(new CustomHeaderGameInfoClickListener(this));

    gameNameView = (TextView)detailHeaderView.findViewById(R.id.videodetailsheader_gamename);
    gameNameView.setText(videoInfo.gameName);

    gameTypeView = (TextView)detailHeaderView.findViewById(R.id.videodetailsheader_gametype);
    // Its reply arrives as GameDetailResult and fills the game icon and type label.
    gameModel.queryGameDetail(this.videoInfo.gameId);

    gameDownView = (TextView)detailHeaderView.findViewById(R.id.gamedown);
    gameDownView.setOnClickListener(new GameInfoButtonListener(this));

    commentCountTitleView = (TextView)editBoxHeaderView.findViewById(R.id.comments_count);
    // Offline, the title shows a count of 0 instead of the cached comment count.
    if (Utils.isNetWorkAvailable())
    {
      commentCountTitleView.setText(String.format(getActivity().getString(R.string.comment_count),
              videoInfo.comments));
    }
    else
    {
      commentCountTitleView.setText(String.format(getActivity().getString(R.string.comment_count),
              0));
    }
    pseudoEditView = (TextView)editBoxHeaderView.findViewById(R.id.pesudo_edit);
    pseudoEditView.setOnClickListener(new WriteCommentClickListener(this));
    detailHeaderInfo.view = detailHeaderView;
    detailHeaderInfo.isSelectable = false;
    detailHeaderInfo.data = null;

    editHeaderInfo.view = editBoxHeaderView;
    editHeaderInfo.isSelectable = false;
    editHeaderInfo.data = null;
    //按顺序添加
    headerViewInfoList.add(detailHeaderInfo);
    headerViewInfoList.add(editHeaderInfo);
    return headerViewInfoList;
  }
  /**
   * Passes gameInfo, which is still null if the game detail reply has not yet arrived, plus the
   * video id, to the game detail screen.
   */
  final void openGameDetail()
  {
    Intent intent = new Intent(getActivity(), GameDetailActivity.class);
    intent.putExtra("intent_key_gameinfo", gameInfo);
    intent.putExtra("intent_key_videoid", videoInfo.videoId);
    getActivity().startActivity(intent);
  }

}
