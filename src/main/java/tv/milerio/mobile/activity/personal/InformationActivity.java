/*
 * Shows the current user's portrait, nickname, gender and email, and lets the user change portrait
 * and gender; the nickname and email rows hand off to their own listeners. A new portrait comes
 * from the camera or gallery and goes through a square crop. It is then saved locally and cached,
 * an upload token is requested, and the file is uploaded when GetUploadTokenResponse arrives. A
 * successful PlainStatusResult then re-queries user info. Server replies reach the EventBus2
 * handlers between onCreate and onDestroy. The user field is refilled from UserManager on every
 * onResume, and photoPath survives recreation through the saved instance state.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.GetUploadTokenResponse;
import tv.milerio.mobile.bizmodel.event.MyUserInfoDetailResponse;
import tv.milerio.mobile.bizmodel.event.PlainStatusResult;
import tv.milerio.mobile.bizmodel.event.StatusOnlyResult;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

public class InformationActivity extends Activity {

	/**
	 * Request code shared by camera capture and gallery pick; both results go on to cropping.
	 */
	private static final int REQUEST_PICK_IMAGE = 3023;
	private static final int REQUEST_CROP = 1;
	/**
	 * Resolved once when the class loads; openCamera builds the capture path from it.
	 */
	public static final File externalStorageDir = Environment.getExternalStorageDirectory();
	String photoPath;
	UserInfo user;
	private TextView titleView;
	private RelativeLayout portraitLayout;
	private ImageView portraitView;
	private LinearLayout nicknameLayout;
	private TextView nicknameView;
	private RelativeLayout genderLayout;
	private ImageView genderView;
	private RelativeLayout emailLayout;
	private TextView emailView;
	private TextView emailUnverifiedView;

	UserModel bizModel;
	/**
	 * Gender awaiting the server's confirmation, -1 until set; a successful StatusOnlyResult
	 * copies it into user and the cache.
	 */
	int pendingGender = -1;
	private String pageName = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored so that a camera capture which recreated the activity can still be cropped
			// from the file at photoPath.
			photoPath = savedInstanceState.getString("photoPath");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_setting);
		EventBus2.register(this);
		bizModel = BizModelManager.getInstance().getBizModel(UserModel.class);
		bindViews();
		setListeners();
	}
	private void setListeners(){
		this.findViewById(R.id.title_btn).setOnClickListener(new InformationBackClickListener(this));
		genderLayout.setOnClickListener(new InformationActivity.GenderClickListener());
		portraitLayout.setOnClickListener(new InformationActivity.PortraitClickListener());
		nicknameLayout.setOnClickListener(new NicknameClickListener(this));
		emailLayout.setOnClickListener(new EmailVerifyClickListener(this));
	}
	
	private void loadUserInfo() {
		user = UserManager.getInstance().getCurUser();
		refreshViews();
	}

	public void onEventMainThread(MyUserInfoDetailResponse response){
		if(response.getStatusCode() == 0){
			if(response.getUserInfo().actived == 1){
				emailView.setText(getString(R.string.personal_email_no_ver));
				emailView.setTextColor(getResources().getColor(R.color.font_email_verification));
			}else {
				emailView.setText(user.email);
				emailUnverifiedView.setVisibility(View.GONE);
			}
		}
	}
	
	public void onEventMainThread(StatusOnlyResult result) {
		// A false return from errorStatusDispose ends handling here.
		if (!Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
			return;
		}
		if (result.getStatusCode() != 0) {
			Utils.showToast(getString(R.string.serviceerror), Toast.LENGTH_SHORT);
		} else {
			// 1 shows the boy icon and any other value the girl icon; applyGender then stores the
			// value and writes the cache.
			if (pendingGender == 1) {
				genderView.setImageDrawable(getResources().getDrawable(R.drawable.boy));
			} else {
				genderView.setImageDrawable(getResources().getDrawable(R.drawable.girl));
			}
			user.gender = pendingGender;
			applyGender(pendingGender);
		}
	}
	
	public void onEventMainThread(GetUploadTokenResponse response) {
		if (response.getStatusCode() != 0) {
			Utils.showToast(getString(R.string.serviceerror), Toast.LENGTH_SHORT);
		} else {
			Logger.debug(InformationActivity.this, "Dana onGetUploadToken getStatusCode():%d, avatarKey:%s",
					response.getStatusCode(), response.getAvatarKey());
			String avatarKey = response.getAvatarKey();
			String avatarUploadToken = response.getAvatarUploadToken();
			// The token and key from the reply are sent with the local portrait file; without a
			// network the upload is skipped silently.
			if (Utils.isNetWorkAvailable()) {
				bizModel.uploadPortrait(avatarUploadToken, avatarKey, Utils.userPortraitFile);
			}
		}
	}

	public void onEventMainThread(PlainStatusResult result) {
		// Status 0 triggers a fresh user-info query, whose reply lands in the
		// MyUserInfoDetailResponse handler.
		if (result.getStatusCode() == 0) {
			if (Utils.isNetWorkAvailable())
				bizModel.queryMyUserInfo();
		} else {
			Utils.showToast(getString(R.string.serviceerror), Toast.LENGTH_SHORT);
		}
	}
	@Override
	protected void onDestroy() {
		EventBus2.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// photoPath is set just before the camera starts, so it must outlive a recreation while
		// the camera is in front.
		outState.putString("photoPath", photoPath);
	}
	
	private void bindViews() {
		titleView = (TextView)findViewById(R.id.title_textlogin);
		titleView.setText(R.string.personal_setting);
		portraitView = (ImageView)findViewById(R.id.portrait_edit);
		portraitLayout = (RelativeLayout)findViewById(R.id.portrait_root_edit);
		nicknameLayout = (LinearLayout)findViewById(R.id.nickname_root_edit);
		nicknameView = (TextView)findViewById(R.id.nickname_edit);
		genderView = (ImageView)findViewById(R.id.gender_edit);
		genderLayout = (RelativeLayout)findViewById(R.id.gender_root_edit);
		emailLayout = (RelativeLayout)findViewById(R.id.email_root_edit);
		emailView = (TextView)findViewById(R.id.email_edit);
		emailUnverifiedView = (TextView)findViewById(R.id.email_no_verification);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results from either request are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_PICK_IMAGE:
			// A capture written to EXTRA_OUTPUT may come back with a null intent; startCrop then
			// falls back to photoPath.
			startCrop(data);
			break;
		case REQUEST_CROP:
			if (data != null) {
				// The crop was asked for return-data, so the cropped bitmap arrives in the "data"
				// extra.
				Bitmap photo = data.getParcelableExtra("data");
				if (photo != null) {
					// The square bitmap is saved as it is; only the copy shown on screen and held
					// by UserManager is made round.
					savePortrait(photo);
					Bitmap photo2 = Utils.toRoundBitmap(photo);
					portraitView.setImageBitmap(photo2);
					
					UserManager.getInstance().setCurPortrait(photo2);
					// The upload starts with a token request, and its reply continues the flow in
					// the GetUploadTokenResponse handler.
					requestUploadToken();
				}
			}

			break;
		default:
			break;
		}
	}

	private void requestUploadToken() {
		if (Utils.isNetWorkAvailable()) {
			bizModel.getUploadPortraitToken();
		}
	}

	private void startCrop(Intent photoIntent) {
		Uri imageUri = null;
		if (photoIntent != null) {
			imageUri = photoIntent.getData();
		} else {
			imageUri = Uri.fromFile(new File(photoPath));
		}
		// Any exception while building or starting the crop shows personal_photo_error instead of
		// propagating.
		try {
			Intent intent = buildCropIntent(imageUri);
			startActivityForResult(intent, REQUEST_CROP);
		} catch (Exception e) {
			Utils.showToast(getResources().getString(R.string.personal_photo_error), Toast.LENGTH_LONG);
		}
	}

	private static Intent buildCropIntent(Uri imageUri) {
		// Asks for a 1:1 aspect and a 300 by 300 output, so the portrait comes back square.
		// return-data asks for the bitmap inside the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		// crop等于真表示当前intend用于剪切
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	final void openCamera() {
		try {
			// Fixed file on external storage, overwritten by each capture; the path is kept for
			// startCrop and the instance state.
			photoPath = externalStorageDir + "/portrait.png";
			Intent intent = createActionIntent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		} catch (ActivityNotFoundException e) {
			Utils.showToast(getResources().getString(R.string.personal_photo_error), Toast.LENGTH_LONG);
		}
	}
	private static Intent createActionIntent(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		return intent;
	}

	final void openGallery() {
		try {
			Intent pickIntent = buildPickIntent();
			startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
		} catch (ActivityNotFoundException e) {
			Utils.showToast(getResources().getString(R.string.personal_photo_error), Toast.LENGTH_LONG);
		}
	}
	
	private static Intent buildPickIntent() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		return i;
	}
	
	private void savePortrait(Bitmap bm) {
		if (user != null) {
			// The avatar URL is pointed at the local portrait file and the cache is updated before
			// SaveBitmapTask writes the bitmap on a separate thread.
			final String path = Utils.userPortraitFile;
			user.avatarUrl = path;
			CacheManager.getInstance().getUserInfoCache(user.userId + "")
					.cacheUserInfoExceptPortrait(user);
			new Thread(new SaveBitmapTask(this, path, bm)).start();
		}
	}

	private void applyGender(int gender) {
		if (user != null) {
			user.gender = gender;
			CacheManager.getInstance().getUserInfoCache(user.userId + "")
					.cacheUserInfoExceptPortrait(user);
			// Gender 0 or 2 maps to the girl icon; every other value, including 1 and -1, maps to
			// the boy icon.
			if (user.gender == 0 || user.gender == 2) {
				// female
				genderView.setImageDrawable(getResources().getDrawable(R.drawable.girl));
			} else {
				// male
				genderView.setImageDrawable(getResources().getDrawable(R.drawable.boy));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		
		// The query reply arrives later as an event; meanwhile loadUserInfo shows UserManager's
		// current user straight away.
		bizModel.queryMyUserInfo();
		loadUserInfo();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	private void refreshViews() {
		if (user != null) {
			nicknameView.setText(user.nickName);
			if (user.gender == 0 || user.gender == 2) {
				genderView.setImageDrawable(getResources().getDrawable(
						R.drawable.girl));
			} else {
				genderView.setImageDrawable(getResources().getDrawable(
						R.drawable.boy));
			}
			// actived == 1 shows the personal_email_no_ver text in the verification colour; any
			// other value shows the address and hides the unverified label.
			if(user.actived == 1){
				emailView.setText(getString(R.string.personal_email_no_ver));
				emailView.setTextColor(getResources().getColor(R.color.font_email_verification));
			} else {
				emailView.setText(user.email);
				emailUnverifiedView.setVisibility(View.GONE);
			}
		}
		
		// The portrait comes from UserManager even when user is null; a null portrait leaves the
		// view as laid out.
		if(UserManager.getInstance().getCurPortrait() != null){
			portraitView.setImageBitmap(UserManager.getInstance().getCurPortrait());
		}
	}

	final class GenderClickListener implements View.OnClickListener {
		final InformationActivity activity = InformationActivity.this;
		private GenderClickListener() {}

		@Override
		public void onClick(View view) {
			if (!Utils.isCanClick("onGenderLayoutClick")) {
				return;
			}
			LayoutInflater inflater = getLayoutInflater();
			// Inflates the gender dialog and wires its man and woman rows to listeners that are
			// handed the open dialog.
			View genderDialogView = inflater.inflate(R.layout.dialog_gender,
					(ViewGroup) findViewById(R.id.gender_dialog));
			AlertDialog alert = new AlertDialog.Builder(InformationActivity.this).setView(genderDialogView).show();
			RelativeLayout menLayout = (RelativeLayout) genderDialogView
					.findViewById(R.id.gender_man);
			RelativeLayout womenLayout = (RelativeLayout) genderDialogView
					.findViewById(R.id.gender_woman);
			menLayout.setOnClickListener(new MaleClickListener(this, alert));
			womenLayout.setOnClickListener(new FemaleClickListener(this, alert));
		}
	}
	final class PortraitClickListener implements View.OnClickListener {
		final InformationActivity activity = InformationActivity.this;
		private PortraitClickListener() {}

		@Override
		public void onClick(View view) {
			if (!Utils.isCanClick("onPortraitLayoutClick")) {
				return;
			}
			LayoutInflater inflater = getLayoutInflater();
			// Same pattern for the portrait dialog: the photo row goes to PhotoClickListener and
			// the take-photo row to TakePhotoClickListener, each given the dialog.
			View changeTypeDialogView = inflater.inflate(
					R.layout.dialog_portrait,
					(ViewGroup) findViewById(R.id.protrait_dialog));
			AlertDialog alert = new AlertDialog.Builder(InformationActivity.this)
					.setView(changeTypeDialogView)
					.show();
			RelativeLayout flickrLayout = (RelativeLayout) changeTypeDialogView
					.findViewById(R.id.portrait_photo);
			RelativeLayout phoneLayout = (RelativeLayout) changeTypeDialogView
					.findViewById(R.id.portrait_takephoto);
			flickrLayout.setOnClickListener(new PhotoClickListener(this,
					alert));
			phoneLayout
					.setOnClickListener(new TakePhotoClickListener(this,
							alert));
		}
	}

}
