/*
 * Edits the signed-in user's nickname. The field is prefilled from UserManager's current user, and
 * a save click checks the text and sends it with UserModel.updateNickname. The EmptyStatusResult
 * reply, delivered through EventBus2, decides the outcome. The typed value waits in newNickname
 * between the click and the reply. On success the name goes into the user object and the user-info
 * cache, then the screen closes; a failure code shows a toast and leaves the screen open.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.EmptyStatusResult;
import tv.milerio.mobile.bizmodel.event.MyUserInfoDetailResponse;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

public class EditNicknameActivity extends Activity{

	private TextView saveView;
	private EditText nicknameEdit;
	private UserInfo user;
	private String newNickname;
	/**
	 * Screen name passed to MobclickAgent in onPageStart and onPageEnd, taken from the runtime
	 * class.
	 */
	private String pageName = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_edit_nickname);
		bindViews();
		user = UserManager.getInstance().getCurUser();
		this.findViewById(R.id.title_btn).setOnClickListener(new EditNicknameFinishListener(EditNicknameActivity.this));
		if(user != null){
			if(user.nickName != null && !user.nickName.equals("")){
				nicknameEdit.setText(user.nickName);
				// Puts the cursor after the last character, so typing appends to the prefilled
				// nickname.
				nicknameEdit.setSelection(user.nickName.length());
			}
		}
		saveView.setOnClickListener(new SaveClickListener());
		// Registration here is paired with the unregister in onDestroy.
		EventBus2.register(this);
	}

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

	public void onEventMainThread(MyUserInfoDetailResponse response){

	}
	public void onEventMainThread(EmptyStatusResult result){
		// errorStatusDispose judges the service and HTTP status; when it returns false the result
		// is dropped here.
		if (!Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
			return;
		}
		switch (result.getStatusCode()) {
		case 0:
			// Status 0 persists the name through saveNickname, which also rewrites the cached user
			// info, and then closes the screen.
			saveNickname(newNickname);
			user.nickName = newNickname;
			finish();
			break;
		case 20601://已经存在
			Utils.showToast(getString(R.string.nicknameisexist), Toast.LENGTH_SHORT);
			break;
		case 20602:
			Utils.showToast(getString(R.string.nickname_update_too_often), Toast.LENGTH_SHORT);
			break;
		case 20710:
			Utils.showToast(getString(R.string.nicknameillegal), Toast.LENGTH_SHORT);
			break;
		// Any code other than 0, 20601, 20602 and 20710 gets the generic service-error toast.
		default:
			Utils.showToast(getString(R.string.serviceerror), Toast.LENGTH_SHORT);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		EventBus2.unregister(this);
		super.onDestroy();
	}

	private void saveNickname(String nickName) {
		if (user != null) {
			user.nickName = nickName;
			// The cache is keyed by the user id turned into a string, and this write leaves the
			// portrait out.
			CacheManager.getInstance().getUserInfoCache(user.userId + "")
					.cacheUserInfoExceptPortrait(user);
		}
	}
	
	private void bindViews(){
		saveView = (TextView)findViewById(R.id.nickname_save);
		nicknameEdit = (EditText)findViewById(R.id.nickname);
	}
	
	private final class SaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (!Utils.isCanClick("onSaveClickListener")) {
				return;
			}
			if (user == null) {
				return;
			}
			newNickname = nicknameEdit.getText() + "";
			if (newNickname == null||newNickname.equals("")) {
				Utils.showToast(getString(R.string.nickname_cannot_empty), Toast.LENGTH_SHORT);
				return;
			}
			// After the empty check, accepted lengths are 2 to 16: "ab" passes, while "a" or a
			// 17-character name shows nickname_limit. length() counts UTF-16 units.
			if (newNickname.length() == 1|| newNickname.length() > 16) {
				Utils.showToast(getString(R.string.nickname_limit), Toast.LENGTH_SHORT);
				return;
			}
			// With no network nothing is sent and no message is shown.
			if(Utils.isNetWorkAvailable()){
				BizModelManager.getInstance().getBizModel(UserModel.class).updateNickname(newNickname);
			}
		}
	}
}
