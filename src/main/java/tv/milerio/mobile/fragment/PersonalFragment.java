/*
 * Shows the signed-in user's profile summary (nickname, portrait, video, collection and follow
 * counts) and opens the personal-area screens from it. On each resume it reads the current user
 * from UserManager, fills the views through updateUserInfo and, when signed in, asks UserModel for
 * fresh details, whose MyUserInfoDetailResponse arrives through EventBus2 and goes through
 * updateUserInfo again. Taps are routed by view id in onClick, where most entries send a
 * signed-out user to LoginActivity. The three count blocks also take touch events, highlighting
 * their text on press and turning it back to black on a swipe or on any action other than down, up
 * and move. Page start and end are reported to MobclickAgent from the lifecycle and the visibility
 * hint.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.personal.InformationActivity;
import tv.milerio.mobile.activity.personal.MessageActivity;
import tv.milerio.mobile.activity.personal.MyCollectionActivity;
import tv.milerio.mobile.activity.personal.MyFollowActivity;
import tv.milerio.mobile.activity.personal.MyVideoActivity;
import tv.milerio.mobile.activity.personal.OfflineDownloadActivity;
import tv.milerio.mobile.activity.personal.PersonalHomePageActivity;
import tv.milerio.mobile.activity.personal.SettingActivity;
import tv.milerio.mobile.activity.personal.SuggestionActivity;
import tv.milerio.mobile.activity.personal.WatchRecordActivity;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.MyUserInfoDetailResponse;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;

public class PersonalFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
	private View rootView;
	private RelativeLayout messageLayout, watchRecordLayout, offlineDownloadLayout, suggestLayout, settingLayout;
	private View videoParentLayout, followParentLayout, collectionParentLayout;
	public ImageView portrait;
	public TextView nicknameView;
	public TextView editProfileView;
	public TextView videoCountView;
	public TextView collectionCountView;
	public TextView followCountView;

	/**
	 * Shown in onResume only when signed in and the has_new_like flag in the config preferences is
	 * true.
	 */
	private ImageView newMessageIcon;

	/**
	 * Refreshed from UserManager on each resume; non-null means signed in for every click check.
	 */
	private UserInfo currentUser;

	private final String pageName = getClass().getSimpleName();

	private void initViews(View rootView) {
		portrait = (ImageView) rootView.findViewById(R.id.portrait);
		nicknameView = (TextView) rootView.findViewById(R.id.click_to_login);// 点击登陆或者用户昵称id
		editProfileView = (TextView) rootView.findViewById(R.id.login_to_more_action);
		videoCountView = (TextView) rootView.findViewById(R.id.video_count_pf);
		collectionCountView = (TextView) rootView.findViewById(R.id.collection_count_pf);
		followCountView = (TextView) rootView.findViewById(R.id.follow_count_pf);
		messageLayout = (RelativeLayout) rootView.findViewById(R.id.message_pf);
		videoParentLayout = rootView.findViewById(R.id.video_parent_pf);
		followParentLayout = rootView.findViewById(R.id.follow_parent_pf);
		collectionParentLayout = rootView.findViewById(R.id.collection_parent_pf);
		videoParentLayout.setOnTouchListener(this);
		followParentLayout.setOnTouchListener(this);
		collectionParentLayout.setOnTouchListener(this);
		watchRecordLayout = (RelativeLayout) rootView.findViewById(R.id.watch_record_pf);
		offlineDownloadLayout = (RelativeLayout) rootView.findViewById(R.id.offline_download_pf);
		suggestLayout = (RelativeLayout) rootView.findViewById(R.id.suggest_pf);
		settingLayout = (RelativeLayout) rootView.findViewById(R.id.setting_pf);
		newMessageIcon = (ImageView) rootView.findViewById(R.id.iv_has_new_message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and kept in rootView; later calls return the same view with its
		// listeners, so the wiring below runs once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_personal, null);
			initViews(rootView);

			portrait.setOnClickListener(this);
			editProfileView.setOnClickListener(this);
			messageLayout.setOnClickListener(this);
			videoParentLayout.setOnClickListener(this);
			followParentLayout.setOnClickListener(this);
			collectionParentLayout.setOnClickListener(this);
			nicknameView.setOnClickListener(this);
			watchRecordLayout.setOnClickListener(this);
			offlineDownloadLayout.setOnClickListener(this);
			suggestLayout.setOnClickListener(this);
			settingLayout.setOnClickListener(this);
		}

		return rootView;
	}

	/**
	 * Signed in means the user read in the last onResume was non-null.
	 */
	private boolean isLoggedIn() {
		return currentUser != null;
	}

	private void goToLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Each case first passes its own key to Utils.isCanClick and does nothing when that
		// returns false.
		switch (v.getId()) {
		case R.id.portrait:// 头像

			if (Utils.isCanClick("portrait")) {
				if (isLoggedIn()) {
					Intent intent = new Intent(getActivity(), PersonalHomePageActivity.class);
					intent.putExtra("intent_key_userid", currentUser.userId);
					startActivity(intent);
				} else {
					goToLogin();
				}
			}
			break;
		// Only a signed-out user gets a response here; a signed-in tap does nothing.
		case R.id.click_to_login:// 呢称
			if (Utils.isCanClick("click_to_login")) {
				if (!isLoggedIn()) {
					MobclickAgent.onEvent(getActivity(), "gotoLoginAndRegister");
					goToLogin();
				}
			}
			break;
		case R.id.login_to_more_action:// 编辑资料
			if (Utils.isCanClick("login_to_more_action")) {
				if (isLoggedIn()) {
					Intent intent = new Intent(getActivity(), InformationActivity.class);
					// Started for a result with request code 101.
					startActivityForResult(intent, 101);
				} else {
					goToLogin();
				}
			}
			break;
		case R.id.video_parent_pf:// 我的视频
			if (Utils.isCanClick("video_parent_pf")) {
				if (isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MyVideoActivity.class);
					// The count text is parsed back to an int; after onResume updateUserInfo has
					// written either a non-negative count or "0", e.g. an uploadCount of -1 is
					// shown and passed as 0.
					intent.putExtra("intent_key_count", Integer.parseInt(videoCountView.getText() + ""));
					startActivity(intent);
				} else {
					goToLogin();
				}
			}
			break;
		case R.id.follow_parent_pf:// 我的关注
			if (Utils.isCanClick("follow_parent_pf")) {
				if (isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MyFollowActivity.class);
					startActivity(intent);
				} else {
					goToLogin();
				}
			}
			break;
		case R.id.collection_parent_pf:// 我的收藏
			if (Utils.isCanClick("collection_parent_pf")) {
				if (isLoggedIn()) {
					Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
					startActivity(intent);
				} else {
					goToLogin();
				}
			}
			break;
		case R.id.message_pf:// 消息
			if (Utils.isCanClick("message_pf")) {
				if (isLoggedIn()) {

					Intent intent = new Intent(getActivity(), MessageActivity.class);

					startActivity(intent);
				} else {
					goToLogin();
				}
			}
			break;
		// This entry and the three below open without a sign-in check.
		case R.id.watch_record_pf:// 观看记录
			if (Utils.isCanClick("watch_record_pf")) {
				Intent intent = new Intent(getActivity(), WatchRecordActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.offline_download_pf:// 我的缓存
			if (Utils.isCanClick("offline_download_pf")) {
				Intent intent = new Intent(getActivity(), OfflineDownloadActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.suggest_pf:// 意见建议
			if (Utils.isCanClick("suggest_pf")) {
				Intent intent = new Intent(getActivity(), SuggestionActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.setting_pf:
			if (Utils.isCanClick("setting_pf")) {
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				startActivity(intent);
			}
			break;
		}

	}

	/**
	 * view must be a LinearLayout whose children are all TextViews, or the casts throw; it is used
	 * on the three count blocks.
	 */
	protected void setChildrenTextColor(View view, int color) {
		LinearLayout layout = ((LinearLayout) view);
		for (int i = 0; i < layout.getChildCount(); i++) {
			TextView child = (TextView) layout.getChildAt(i);
			child.setTextColor(color);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page start is reported before the user is read, and only when the page is marked
		// visible.
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(true, false);
		}
		// Registered here and unregistered in onPause, so the subscription covers only the resumed
		// period.
		EventBus2.register(this);
		// Reading from UserManager first lets the page show stored values at once; queryMyUserInfo
		// below then asks for fresh details.
		currentUser = UserManager.getInstance().getCurUser();
		updateUserInfo(currentUser);

		if (currentUser != null) {
			editProfileView.setTextColor(Color.parseColor("#c2c2c2"));

			boolean hasNewMsg = new PreferenceStore(getActivity(), "config").getBoolean("has_new_like", false);
			if (hasNewMsg) {
				newMessageIcon.setVisibility(View.VISIBLE);
			} else {
				newMessageIcon.setVisibility(View.GONE);
			}
			// Its MyUserInfoDetailResponse reaches onEventMainThread at the end of this class.
			BizModelManager.getInstance().getBizModel(UserModel.class).queryMyUserInfo();
		} else {
			newMessageIcon.setVisibility(View.GONE);
			editProfileView.setTextColor(Color.parseColor("#1c1c1c"));
		}
	}

	@Override
	public void onPause() {
		// Unregistered before super.onPause, ending the subscription started in onResume.
		EventBus2.unregister(this);
		super.onPause();
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(false, false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			// This reports the new hint while the fragment is resumed.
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
				MobclickAgent.onPageStart(pageName); // 统计页面
			}
		} else {
			if (pageName != null) {
				MobclickAgent.onPageEnd(pageName);
			}
		}
	}

	@Override
	public void onDestroy() {
		// rootView outlives the view lifecycle because onCreateView reuses it; detaching it from
		// its old parent lets it be added to a new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		super.onDestroy();
	}

	/**
	 * Coordinates of the last press and release, shared by the three count blocks and used to tell
	 * a tap from a swipe.
	 */
	float touchDownX = 0;
	float touchDownY = 0;
	float touchUpX = 0;
	float touchUpY = 0;

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchDownX = event.getX();
			touchDownY = event.getY();
			// Highlights the block's text on press; returning false lets the view's own handling
			// run, so it keeps receiving the gesture and can later fire onClick.
			setChildrenTextColor(v, getResources().getColor(R.color.tab_text_highlight_color));
			return false;
		}
		case MotionEvent.ACTION_UP: {
			touchUpX = event.getX();
			touchUpY = event.getY();

			final Handler handler = new PersonalColorHandler(this, v);

			// A move over 10 pixels on either axis counts as a swipe: down at (100, 50) and up at
			// (108, 63) differ by 13 vertically, so the text goes back to black and returning true
			// consumes the release, so onClick does not fire.
			if (Math.abs(touchUpX - touchDownX) > 10 || Math.abs(touchUpY - touchDownY) > 10) {// 说明是滑动
				setChildrenTextColor(v, getResources().getColor(R.color.font_color_black));
				return true;
			}
			// PersonalColorHandler and DelayedMessageRunnable are posted on a tap; they carry this
			// fragment and the view.
			handler.post(new DelayedMessageRunnable(this, handler));
			// Returning false lets the release reach the view, so the tap goes on to onClick.
			return false;
		}
		case MotionEvent.ACTION_MOVE:
			return false;
		default:
			// Any other action, such as a cancel, resets the text to black.
			setChildrenTextColor(v, getResources().getColor(R.color.font_color_black));
			return false;
		}
	}

	/**
	 * A non-null user is stored back into UserManager as the current user and fills every view;
	 * null resets them to the signed-out prompts and the default portrait.
	 */
	private void updateUserInfo(UserInfo userInfo) {

		if (userInfo != null) {
			UserManager.getInstance().setCurUser(userInfo);
			// Negative counts are shown as 0, e.g. an uploadCount of -3 displays 0; the same rule
			// holds for the favourite and follow counts.
			if (userInfo.uploadCount >= 0) {
				videoCountView.setText(userInfo.uploadCount + "");
			} else {
				videoCountView.setText("0");
			}

			if (userInfo.favoriteCount >= 0) {
				collectionCountView.setText(userInfo.favoriteCount + "");
			} else {
				collectionCountView.setText("0");
			}

			if (userInfo.followCount >= 0) {
				followCountView.setText(userInfo.followCount + "");
			} else {
				followCountView.setText("0");
			}

			nicknameView.setText(userInfo.nickName);

			// A portrait bitmap held by UserManager is used directly; otherwise it is loaded from
			// avatarUrl as a round image sized to the view's measured size, which is 0 before the
			// first layout pass.
			if (UserManager.getInstance().getCurPortrait() != null) {
				portrait.setImageBitmap(UserManager.getInstance().getCurPortrait());
			} else {
				BizModelManager.getInstance().getBizModel(ImageLoader.class).setImageAsync(portrait, userInfo.avatarUrl, Utils.getUserMessagePortraitPath(userInfo.avatarUrl), portrait.getMeasuredWidth(), portrait.getMeasuredHeight(), Utils.BITMAP_TYPE.ROUND, null);
			}

			Drawable drawable = null;
			// gender 0 takes the girl icon and every other value the boy icon.
			if (userInfo.gender == 0) {
				drawable = getActivity().getResources().getDrawable(R.drawable.girl);
				// setCompoundDrawables draws with the drawable's bounds, so each icon is first
				// given its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

			} else {
				drawable = getActivity().getResources().getDrawable(R.drawable.boy);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			}
			nicknameView.setCompoundDrawables(null, null, drawable, null);
			nicknameView.setCompoundDrawablePadding(6);

			Drawable edit = getResources().getDrawable(R.drawable.edit);
			edit.setBounds(0, 0, edit.getMinimumWidth(), edit.getMinimumHeight());
			editProfileView.setTextColor(Color.parseColor("#c2c2c2"));
			editProfileView.setCompoundDrawables(edit, null, null, null);
			editProfileView.setCompoundDrawablePadding(5);
			editProfileView.setText(getResources().getString(R.string.personal_setting));

		} else {

			videoCountView.setText("0");
			collectionCountView.setText("0");
			followCountView.setText("0");
			nicknameView.setText(getString(R.string.click_to_login_register));
			nicknameView.setCompoundDrawables(null, null, null, null);
			editProfileView.setText(getString(R.string.login_for_more_action));
			editProfileView.setCompoundDrawables(null, null, null, null);

			portrait.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.women));

		}

	}

	public void onEventMainThread(MyUserInfoDetailResponse result) {
		// Only status 0 updates the views; a successful response with a null user info resets the
		// page to the signed-out look.
		if (result.getStatusCode() == 0) {
			UserInfo userInfo = result.getUserInfo();
			updateUserInfo(userInfo);
		}

	}

}
