/*
 * Signs the user in and then loads the user's data. onCreate wires up the inputs and buttons,
 * pre-fills the last used login name and registers for bus events until onDestroy. A successful
 * login result saves the name, makes the cached user current and requests the user's own detail.
 * That reply cancels the loading dialog, queries the follow and favourite lists when they are due
 * and finishes the screen. The list replies save the followed game ids and favourite video ids to
 * the local store.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.event.LoginResultEvent;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.DebugUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.MyUserInfoDetailResponse;
import tv.milerio.mobile.bizmodel.event.UserFavoriteListResult;
import tv.milerio.mobile.bizmodel.event.UserLikeGameListResult;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

public class LoginActivity extends Activity {
	private static final String APP_TAG = "MileRio";

	EditText loginNameInput;
	EditText passwordInput;
	View passwordContainer;
	View loginNameContainer;
	Dialog loadingDialog;
	String loginName;
	/**
	 * Analytics page name (the simple class name), used by onPageStart and onPageEnd.
	 */
	private String pageName = getClass().getSimpleName();

	/**
	 * One listener instance shared by both inputs.
	 */
	private View.OnFocusChangeListener focusListener = new LoginFocusChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		PushAgent.getInstance(this).enable();
		TextView pageTitle = (TextView) findViewById(R.id.title_textlogin);
		loginNameContainer = findViewById(R.id.rl_login_name);
		passwordContainer = findViewById(R.id.login_password_parent);
		loginNameInput = (EditText) findViewById(R.id.login_name);
		loginNameInput.setOnFocusChangeListener(focusListener);
		passwordInput = (EditText) findViewById(R.id.login_password);
		passwordInput.setOnFocusChangeListener(focusListener);
		loadingDialog = Utils.createLoadingDialog(LoginActivity.this, getString(R.string.str_loading));
		String previousName = DebugUtils.getLoginName(getApplicationContext());

		// With a saved name, only the password is left to type, so focus moves there.
		if (!StringUtils.isNullOrEmpty(previousName)) {
			loginNameInput.setText(previousName);
			passwordInput.requestFocus();
		}

		findViewById(R.id.title_btn).setOnClickListener(new LoginCloseListener(this));
		loginButton = (TextView) findViewById(R.id.login);
		loginButton.setOnClickListener(new LoginClickListener(this));

		findViewById(R.id.forget_password).setOnClickListener(new ForgetPasswordClickListener(this));
		TextView register = (TextView) findViewById(R.id.register);
		// The register text is HTML-formatted from a string resource.
		register.setText(Html.fromHtml(getString(R.string.hava_no_account_click_register)));
		register.setOnClickListener(new RegisterClickListener(this));

		loginNameInput.addTextChangedListener(new LoginTextWatcher(this));

		// Registered for the activity's whole lifetime, not just while resumed, and unregistered
		// in onDestroy.
		EventBus2.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng analytics
	    MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// umeng analytics
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	public void onEventMainThread(LoginResultEvent event) {

		// Any HTTP status other than 200 ends the attempt here, before the service status is read.
		if (event.getHttpStatusCode() != 200) {
			loadingDialog.cancel();
			Toast.makeText(this, R.string.request_fail_retry, Toast.LENGTH_SHORT).show();
			return;
		}

		switch (event.getStatusCode()) {
		case 0:
			DebugUtils.saveLoginName(getApplicationContext(), loginName);
			// The user id is turned into the string key of the user info cache.
			String id = "" + event.getLoginInfo().userId;
			userInfo = CacheManager.getInstance().getUserInfoCache(id).getUserInfo();
			// Only a cached user becomes current here. Either way the user's own detail is
			// requested, and the loading dialog stays up until that reply comes.
			if (userInfo != null) {
				syncUserData(userInfo.userId);
				UserManager.getInstance().setCurUser(userInfo);
			}
			BizModelManager.getInstance().getBizModel(UserModel.class).queryMyUserInfo();

			String msg = "" + getString(R.string.login_success);
			break;

		// The two listed codes each show their own message, and any other non-zero code shows a
		// generic service error. Each failure cancels the dialog.
		case 20400:
			loadingDialog.cancel();
			msg = "" + getString(R.string.useremailnotexist);
			Utils.showToast(msg, Toast.LENGTH_SHORT);
			break;

		case 20500:
			loadingDialog.cancel();
			msg = "" + getString(R.string.userpasswordnotmatch);
			Utils.showToast(msg, Toast.LENGTH_SHORT);
			break;
		default:
			loadingDialog.cancel();
			msg = "" + getString(R.string.serviceerror);
			Utils.showToast(msg, Toast.LENGTH_SHORT);
		}

	}

	/*
	 * 登录成功后请求一次关注，收藏列表
	 */
	private void refreshFollowAndFavorites() {
		CacheManager cacheManager = CacheManager.getInstance();
		// Each list is queried only when its middle refresh interval has passed. Only the follow
		// list's refresh time is stamped here.
		if (cacheManager.isRefreshingForMiddle(CacheManager.userFollowListKey)) {
			cacheManager.setRefreshTime(CacheManager.userFollowListKey);
			BizModelManager.getInstance().getBizModel(GameModel.class).queryUserFollowList();
		}
		if (cacheManager.isRefreshingForMiddle(CacheManager.favoriteVideosKey)) {
			BizModelManager.getInstance().getBizModel(GameVideoBizModel.class).queryUserFavoriteList();

		}

	}

	/**
	 * Reply to queryMyUserInfo. It cancels the dialog whatever the status. On status 0 with a
	 * user, it keeps that user for the list handlers, starts the list refresh and closes the
	 * screen; otherwise the screen stays open.
	 */
	public void onEventMainThread(MyUserInfoDetailResponse event) {
		if (loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		switch (event.getStatusCode()) {
		case 0:

			if (event.getUserInfo() != null) {
				syncUserData(event.getUserInfo().userId);
				userInfo = event.getUserInfo();
				refreshFollowAndFavorites();
				finish();
			}

			break;
		default:
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.request_fail_retry), Toast.LENGTH_SHORT).show();
			break;
		}

	}

	private void syncUserData(int userId) {
		// Runs on a new thread, away from the main thread. It starts once for the login result
		// when the user is cached and again for the detail reply.
		new Thread(new PushAliasRunnable(this, userId)).start();
	}

	private TextView loginButton;

	private UserInfo userInfo;

	public void onEventMainThread(UserLikeGameListResult event) {
		// Stops when errorStatusDispose rejects the status.
		if (!Utils.errorStatusDispose(event.getStatusCode(), event.getHttpStatusCode(), this)) {
			return;
		}
		if (event.getStatusCode() != 0) { // 获取关注游戏列表失败
			return;
		}
		// An empty or missing list leaves the local store as it is.
		if (event.getGameList() != null && event.getGameList().size() > 0) {
			if (userInfo == null) { // 内存中丢失了用户对象，本地就不做处理了
				return;
			} else {
				VideoUserActionService dbManager = Utils.getManager(getApplicationContext());
				// The ids are copied into a new list before they are saved.
				List<Integer> gameIdList = new ArrayList<Integer>();
				for (Integer gameId : event.getGameList()) {
					gameIdList.add(gameId);
				}
				if (dbManager != null)
					dbManager.saveAllFollowGames(gameIdList);

			}
		}
	}

	public void onEventMainThread(UserFavoriteListResult event) {
		// Unlike the follow-list handler, this one does not pass through errorStatusDispose.
		if (event.getStatusCode() != 0) { // 获取收藏视频列表失败
			return;
		}
		if (event.getVideoIdList() != null && event.getVideoIdList().size() > 0) {
			if (userInfo == null) { // 内存中丢失了用户对象，本地就不做处理了
				return;
			} else {
				VideoUserActionService dbManager = Utils.getManager(getApplicationContext());
				if (dbManager != null) {
					// The reply's own list is handed to the store without a copy.
					dbManager.saveAllFavoriteVideos(event.getVideoIdList());

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(this);
	}

}
