/*
 * Floating comment editor shown over a comment list owned by CustomHeaderCommentFragment, sharing
 * that fragment's static rootView, cachedText, adapter and loadEnabled flag. onCreate hides the
 * fragment's placeholder edit bar, restores cached text, reads the BundleData extra and registers
 * on EventBus2. The send result arrives in onEventMainThread, which either prepends the new
 * comment to the list or shows an error toast, then closes the editor. Resume and pause broadcast
 * states 2 and 1 to the video player. A close caused by back or a configuration change clears
 * shouldNotifyPause, so that pause is not broadcast.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.VideoCommentResult;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.fragment.CustomHeaderCommentFragment;
import tv.milerio.mobile.utils.Utils;

public class EditFloatingActivity extends Activity {

	protected boolean keyboardShown = true;
	/**
	 * itemData
	 */
	protected CommentInfo commentInfo;

	private List<CommentInfo> comments;

	private boolean resumed = true;

	boolean keyboardHidden = true;

	private boolean flag = false;

	/**
	 * 输入框
	 */
	EditText commentInput;

	/**
	 * 评论输入模型
	 */
	private UserModel commentBizModel;

	/**
	 * 输入的评论文本
	 */
	String tempPreviousEditContent;

	public static final String BUNDLE_DATA_KEY = "bundleData";

	/**
	 * 传递过来的bundleData
	 */
	CustomHeaderCommentFragment.BundleData bundleData;

	/**
	 * 评论发送文本
	 */
	private TextView sendButton;

	private RelativeLayout contentRoot;

	private RelativeLayout pseudoParent;

	private LinearLayout bottomBar;

	UserInfo currentUser;

	private int offy;
	private String pageName = this.getClass().getSimpleName();
	private RelativeLayout rootLayout;
	private int tempFooterClickPosition;
	private LinearLayout temp;
	private int keyboardHeight;
	boolean shouldNotifyPause = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With a mask of -1 every window flag bit is replaced, so the window keeps FLAG_FULLSCREEN
		// and drops all others; the feature request above must still come before setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, -1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editbox);
		currentUser = UserManager.getInstance().getCurUser();
		bottomBar = (LinearLayout) findViewById(R.id.et_bottom);
		// The fragment's static rootView must already exist; the placeholder edit bar found there
		// stays hidden while this editor is open and is shown again in closeEditor.
		pseudoParent = (RelativeLayout) CustomHeaderCommentFragment.rootView.findViewById(R.id.pesudo_editparent);
		pseudoParent.setVisibility(View.GONE);
		int i = bottomBar.getLayoutParams().height;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels, screenWidth = dm.widthPixels;
		Rect r = new Rect();
		Window window = this.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(r);
		int statusBarHeight = r.top;
		int contentViewTop = window.findViewById(android.R.id.content).getTop();
		int titleBarHeight = contentViewTop - statusBarHeight;
		// Adding titleBarHeight makes this equal to contentViewTop. Example: screen 1920, content
		// top 72 and bottom bar 144 give keyboardHeight 1920 - 72 - 144 = 1704.
		statusBarHeight += titleBarHeight;
		keyboardHeight = screenHeight - statusBarHeight - i;
		rootLayout = (RelativeLayout) findViewById(R.id.et_root);
		rootLayout.setOnTouchListener(new CommentTouchListener(this, i));
		contentRoot = rootLayout;
		commentBizModel = BizModelManager.getInstance().getBizModel(UserModel.class);
		if (null != getIntent()) {
			bundleData = (CustomHeaderCommentFragment.BundleData) getIntent().getSerializableExtra(BUNDLE_DATA_KEY);
		}
		sendButton = (TextView) findViewById(R.id.send_comment);
		commentInput = (EditText) findViewById(R.id.write_comment);
		contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
		if (CustomHeaderCommentFragment.cachedText != "") {
			// Restores the text cached by the fragment and puts the cursor after its last
			// character.
			commentInput.setText(CustomHeaderCommentFragment.cachedText);
			commentInput.setSelection(CustomHeaderCommentFragment.cachedText.length());
		}
		commentInput.setOnClickListener(new EditFloatingCloseListener(this));
		sendButton.setOnClickListener(new CommentSendClickListener(this));
		// Lets onEventMainThread receive VideoCommentResult; paired with the unregister in
		// onDestroy.
		EventBus2.register(this);
	}

	/**
	 * update pause state
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Re-armed on every resume, because back presses and configuration changes clear it before
		// the pause that follows.
		shouldNotifyPause = true;
		// 友盟统计
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		// 发广播更新服务
		broadcastPauseState(2);
	}

	@Override
	protected void onPause() {
		// 友盟统计
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(EditFloatingActivity.this);
		// A close through back or a configuration change skips the pause broadcast and clears
		// VideoDetailActivity.skipResumeOnce instead.
		if (shouldNotifyPause) {
			// 发广播更新服务
			broadcastPauseState(1);
		} else {
			VideoDetailActivity.skipResumeOnce = false;
		}
		super.onPause();
	}

	/**
	 * general callback
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			shouldNotifyPause = false;
			closeEditor();
		}
		// The event still goes to super, whose default back handling also finishes the activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(this);
	}

	/**
	 * Keyboard hidden or show to dispose
	 */
	public void detectKeyBoradHeight() {
		// Measures only while the keyboard is considered hidden, so checks stop once a shown state
		// is found and resume after hideKeyboard. Example: root height 1920 and visible frame 72
		// to 1000 give 1920 - 928 = 992, above the 100 pixel threshold, so the keyboard counts as
		// shown.
		if (keyboardHidden) {
			Rect r = new Rect();
			contentRoot.getWindowVisibleDisplayFrame(r);
			int screenHeight = contentRoot.getRootView().getHeight();
			int keyboardHeight = screenHeight - (r.bottom - r.top);
			if (keyboardHeight > 100) {
				keyboardHidden = false;
				keyboardShown = true;
			} else {
				keyboardHidden = true;
				keyboardShown = false;
			}
		}
	}

	/**
	 * Handles the result of sending a comment.
	 *
	 * @param sendCommentResult
	 */
	public void onEventMainThread(VideoCommentResult sendCommentResult) {

		// Status codes are examined only when errorStatusDispose returns true; otherwise the
		// editor stays open.
		if (Utils.errorStatusDispose(sendCommentResult.getStatusCode(), sendCommentResult.getHttpStatusCode(), this)) {

			if (sendCommentResult.getStatusCode() == 0) {
				// Status 0 means success: the commentInfo set before sending is inserted at the
				// top of the caller's list, which is then handed to the fragment's adapter.
				bundleData.oldList.add(0, commentInfo);
				comments = bundleData.oldList;
				CustomHeaderCommentFragment.getAdapter().setData(comments);
			} else if (sendCommentResult.getStatusCode() == 40400) {
				Utils.showToast(getString(R.string.commenttovideoillegal) + "", Toast.LENGTH_SHORT);
			} else if (sendCommentResult.getStatusCode() == 20000) {
				Utils.showToast(getString(R.string.userTokenInvalid) + "", Toast.LENGTH_SHORT);
			} else {
				Utils.showToast(getString(R.string.serviceerror) + "", Toast.LENGTH_SHORT);
			}
			closeEditor();
		}

	}

	/**
	 * Returns false and shows a toast when the same user sent the same comment
	 * less than a minute ago, true otherwise.
	 */
	final boolean hasDuplicateComment() {
		List<CommentInfo> currentList = CustomHeaderCommentFragment.getAdapter().getData();
		if (currentList.size() == 0 || currentList == null) {
			return true;
		} else {
			for (CommentInfo items : CustomHeaderCommentFragment.getAdapter().getData()) {
				// Times are in milliseconds. A new comment at 120000 against an existing one at
				// 70000 differs by 50000, under the 60000 window, so a matching user name and
				// content count as a repeat.
				if (commentInfo.timstamp - items.timstamp < 60000L && commentInfo.userName.equals(items.userName)
						&& commentInfo.commentContent.equals(items.commentContent)) {
					Utils.showToast(getString(R.string.commentrepety), Toast.LENGTH_SHORT);
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * send comment
	 */
	final void sendComment() {
		// Clears the fragment's static loadEnabled flag before the request goes out through the
		// service carried in bundleData.
		CustomHeaderCommentFragment.loadEnabled = false;
		bundleData.mCommentInfoService.sendComments(commentBizModel, commentInfo.commentContent);
	}

	/**
	 * general callback
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		shouldNotifyPause = false;
		closeEditor();
	}

	/**
	 * Broadcasts the pause state to the video player.
	 *
	 * @param state
	 */
	private void broadcastPauseState(int state) {
		// The action string and the intent_key_ispause extra must match what the video player's
		// receiver listens for; 1 is sent on pause and 2 on resume.
		Intent intent = new Intent("tv.milerio.mobile.videoplay");
		intent.putExtra("intent_key_ispause", state);
		this.sendBroadcast(intent);
	}

	/**
	 * CloseEdit
	 */
	final void closeEditor() {
		pseudoParent.setVisibility(View.VISIBLE);
		finish();
		// Runs after finish, so the editor closes with no enter animation and slides out to the
		// bottom.
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	/**
	 * Closekeyboard
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		// Resetting these flags lets detectKeyBoradHeight measure again.
		keyboardHidden = true;
		keyboardShown = false;
	}

}
