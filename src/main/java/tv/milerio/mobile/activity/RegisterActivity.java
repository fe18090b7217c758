/*
 * Registration screen: collects username, email and password, submits through listener classes,
 * and reacts to server results delivered on the main thread by EventBus2. A registration response
 * with HTTP 200 and status 0 saves the login name and requests the user's details. When they
 * arrive, the screen starts the push alias task on a background thread, requests the followed-game
 * and favorite-video lists, opens RegisterSuccActivity and finishes. The list results are written
 * to the local database only when registeredUser is set and the list is non-empty.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.event.BaseResponseEvent;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.DebugUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.event.UserFavoriteListResult;
import tv.milerio.mobile.bizmodel.event.MyUserInfoDetailResponse;
import tv.milerio.mobile.bizmodel.event.UserLikeGameListResult;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

public class RegisterActivity extends Activity {
	private static final String APP_NAME = "milerio";
	EditText usernameInput;
	EditText emailInput;
	EditText passwordInput;

	View usernameParent;
	View emailParent;
	View passwordParent;

	private TextView userLicenseButton;
	private TextView privacyLicenseButton;
	private final String userTermsUrl = "/web/user_terms?terms_type=app";
	private final String privacyPolicyUrl = "/web/privacy_policy?policy_type=app";
	Dialog loadingDialog;
	private UserInfo registeredUser;
	/** 注册成功的用户名 */
	String loginName;

	String pendingNickname;
	/**
	 * Simple class name passed to Umeng as the page name in onPageStart and onPageEnd.
	 */
	private String pageName = getClass().getSimpleName();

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		((TextView) findViewById(R.id.title_textlogin))
				.setText(R.string.register);

		usernameInput = (EditText) findViewById(R.id.username);
		// focusListener is a field initializer, so it already exists when onCreate runs; all three
		// inputs share one instance.
		usernameInput.setOnFocusChangeListener(focusListener);

		emailInput = (EditText) findViewById(R.id.email_address);
		emailInput.setOnFocusChangeListener(focusListener);

		passwordInput = (EditText) findViewById(R.id.password);
		passwordInput.setOnFocusChangeListener(focusListener);

		usernameParent = findViewById(R.id.rl_username_parent);
		emailParent = findViewById(R.id.rl_email_address_parent);
		passwordParent = findViewById(R.id.rl_password_parent);
		userLicenseButton = (TextView) findViewById(R.id.btn_user_license);
		privacyLicenseButton = (TextView) findViewById(R.id.btn_privacy_license);
		loadingDialog = Utils.createLoadingDialog(this,
				getString(R.string.str_loading));
		findViewById(R.id.title_btn).setOnClickListener(
				new RegisterBackListener(this));
		findViewById(R.id.register_btn).setOnClickListener(
				new RegisterSubmitListener(this));
		userLicenseButton.setOnClickListener(new RegisterTermsListener(this));
		privacyLicenseButton.setOnClickListener(new RegisterPrivacyListener(
				this));

		// Registered once the views exist; each event type is routed to the onEventMainThread
		// overload with that parameter type.
		EventBus2.register(this);

	}

	/**
	 * A non-200 HTTP status closes the loading dialog and shows a retry toast. Status 0 means
	 * success. Any other status maps to a message, for example 20402 to emailhasregister and 20601
	 * to nicknameisexist, with serviceerror for codes not listed.
	 */
	public void onEventMainThread(BaseResponseEvent event) {
		if (event.getHttpStatusCode() != 200) {
			loadingDialog.cancel();
			Toast.makeText(this, R.string.request_fail_retry,
					Toast.LENGTH_SHORT).show();
		} else if (event.getStatusCode() == 0) {
			// On success the loading dialog stays up; it is closed only when the user detail
			// response arrives.
			DebugUtils.saveLoginName(getApplicationContext(), loginName);

			BizModelManager.getInstance().getBizModel(UserModel.class)
					.queryMyUserInfo();
		} else {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			String tip = "";
			switch (event.getStatusCode()) {
			case 20710:
				tip += this.getString(R.string.nicknameillegal);
				break;
			case 20402:
				tip += this.getString(R.string.emailhasregister);
				break;
			case 20601:
				tip += this.getString(R.string.nicknameisexist);
				break;
			default:
				tip += this.getString(R.string.serviceerror);
				break;
			}
			Utils.showToast(tip, Toast.LENGTH_SHORT);
		}
	}

	public void onEventMainThread(MyUserInfoDetailResponse event) {
		// The dialog is closed before the null check, so a response without user info leaves the
		// screen open with no message.
		if (loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		if (event.getUserInfo() != null) {
			// 注册推送
			runRegisterTask(event.getUserInfo().userId);

			// Set before the list queries go out so that the list handlers below pass their
			// registeredUser check.
			registeredUser = event.getUserInfo();

			// 查询关注的游戏和收藏的视频
			subscribeUserLists();
			startActivity(new Intent(this, RegisterSuccActivity.class));

			// Finishing removes the registration screen, so back from the success screen does not
			// return here.
			finish();
		}
	}

	private void subscribeUserLists() {
		BizModelManager.getInstance().getBizModel(GameModel.class)
				.queryUserFollowList();
		BizModelManager.getInstance().getBizModel(GameVideoBizModel.class)
				.queryUserFavoriteList();
	}

	/**
	 * Saves the followed game ids only when errorStatusDispose accepts the statuses, the status is
	 * 0, the list is non-empty and a user has been registered here.
	 */
	public void onEventMainThread(UserLikeGameListResult event) {
		if (Utils.errorStatusDispose(event.getStatusCode(),
				event.getHttpStatusCode(), this)) {
			if (0 == event.getStatusCode()
					&& event.getGameList() != null
					&& event.getGameList().size() > 0 && registeredUser != null) {

				VideoUserActionService dbManager = Utils
						.getManager(getApplicationContext());
				// The ids are copied into a fresh list before being saved.
				List<Integer> temInfos = new ArrayList<Integer>();
				for (Integer info : event.getGameList()) {
					temInfos.add(info);
				}
				// getManager can yield null, in which case nothing is stored.
				if (dbManager != null) {
					dbManager.saveAllFollowGames(temInfos);
				}
			}
		}
	}

	public void onEventMainThread(UserFavoriteListResult event) {
		if (Utils.errorStatusDispose(event.getStatusCode(),
				event.getHttpStatusCode(), this)) {
			if (0 == event.getStatusCode()
					&& event.getVideoIdList() != null
					&& event.getVideoIdList().size() > 0 && registeredUser != null) {
				VideoUserActionService dbManager = Utils
						.getManager(getApplicationContext());
				if (dbManager != null) {
					dbManager.saveAllFavoriteVideos(event.getVideoIdList());
				}

			}
		}
	}

	private void runRegisterTask(int userId) {
		// PushAliasTask runs on its own plain thread, so its work stays off the main thread.
		new Thread(new PushAliasTask(this, userId)).start();
	}

	private View.OnFocusChangeListener focusListener = new RegisterFocusListener(
			this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the destroyed activity from receiving further result events.
		EventBus2.unregister(this);
	}

}
