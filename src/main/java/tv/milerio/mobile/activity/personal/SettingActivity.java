/*
 * Settings screen that shows values saved in the "config" PreferenceStore and attaches a separate
 * listener object to each row: push toggle, networking toggle, share, version check, storage
 * choice, cache clearing and logout. Every listener is constructed with this activity, and many
 * view and model fields are package-visible rather than private. Each resume runs a version check
 * when the network is available, and showUpdateDialog builds the update prompt. onActivityResult
 * forwards single-sign-on results to the share dialog's social service.
 */
package tv.milerio.mobile.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.VersionModel;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.ShareDialog;

/**
 * 设置界面
 */
public class SettingActivity extends Activity {

        static String STORAGE_INTERNAL = "internal";
        static String STORAGE_EXTERNAL = "external";
        @SuppressLint("SdCardPath")
        private static final String CACHE_PATH = "/data/data/" + "com.devdiv.android.asynimagelist" + "/files/caches";
        private static final String APP_DIR = "MileRio";

        /**
         * Not assigned in this class; onActivityResult dereferences it, so it must be set before
         * any sign-on result arrives.
         */
        ShareDialog shareDialog;
        private TextView settingsText;
        TextView pushStatusText;
        TextView storageText;
        TextView cacheSizeText;
        TextView versionText;
        private TextView quitButton;//登出按钮
        RelativeLayout aboutUsSecondLayout;
        private RelativeLayout aboutUsLayout;
        private RelativeLayout cacheLayout;
        private RelativeLayout storageLayout;
        private CheckBox pushSwitch;
        private CheckBox networkSwitch;
        PreferenceStore configStore;
        /**
         * The simple class name, used as the page name for the MobclickAgent page start and end
         * calls in onResume and onPause.
         */
        private final String pageName = getClass().getSimpleName();
        private UserInfo currentUser;
        VersionModel versionModel;
        String currentVersion;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.activity_setting);

                // Null when no user is signed in; in that case the logout button is hidden further
                // down.
                currentUser = UserManager.getInstance().getCurUser();
                configStore = new PreferenceStore(this, "config");

                initViews();

                // 关闭设置界面
                settingsText.setOnClickListener(new CloseClickListener(this));
                // Push defaults to on when the key was never stored. The text and switch are set
                // before the listener is attached, so this initial setChecked does not trigger it.
                if (configStore.getBoolean("isPushMessage", true))// 若信息推送开启
                {
                        pushStatusText.setText(getResources().getString(R.string.pnFork2));
                        pushSwitch.setChecked(true);
                } else {
                        pushStatusText.setText(getResources().getString(R.string.pnFork1));
                        pushSwitch.setChecked(false);
                }
                // 设置是否接受推送消息
                pushSwitch.setOnCheckedChangeListener(new PushMessageCheckListener(this));

                // 网络设置开关
                boolean isNetworking = configStore.getBoolean("isNetworking", false);
                // Networking defaults to off and is likewise restored before its listener is
                // attached, so restoring it fires no change event.
                networkSwitch.setChecked(isNetworking);
                networkSwitch.setOnCheckedChangeListener(new NetworkingCheckListener(this));

                // 分享应用
                aboutUsLayout.setOnClickListener(new ShareAppClickListener(this));

                // 版本变量配置
                versionModel = BizModelManager.getInstance().getBizModel(VersionModel.class);
                // currentVersion stays in a field for the version-check listeners; the label shows
                // the current-version string followed by this name.
                currentVersion = Utils.getCurrentVersionName();
                versionText.setText(getResources().getString(R.string.currentVersion) + currentVersion);
                aboutUsSecondLayout.setOnClickListener(new UpToDateClickListener(this));

                // 内外存存储选择
                String storageInfo = configStore.getString("storeMessage", getResources().getString(R.string.storageSet1));
                // Shows the saved storage label, or the first storage option's string when nothing
                // was saved.
                storageText.setText(storageInfo);
                storageLayout.setOnClickListener(new StorageDialogClickListener(this));

                // 清除缓存
                String CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "milerio";
                // The local CACHE_PATH hides the static field of the same name. This
                // external-storage "milerio" directory is the one measured here and handed to the
                // clear-cache listener. Its size is computed once in onCreate and is not refreshed
                // on resume.
                String cacheSize = Utils.getFileSizeFormat(Utils.getDirSize(new File(CACHE_PATH)));
                cacheSizeText.setText(cacheSize);
                cacheLayout.setOnClickListener(new ExitDialogClickListener(this, CACHE_PATH));

                // 登出按钮
                if (currentUser == null) {
                        // INVISIBLE hides the button but keeps its layout space; no logout
                        // listener is attached when nobody is signed in.
                        quitButton.setVisibility(View.INVISIBLE);
                }
                else quitButton.setOnClickListener(new LogoutClickListener(this));
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
        }

        @Override
        protected void onPause() {
                super.onPause();
                // Page end is recorded before the session pause, mirroring the start-then-resume
                // order in onResume.
                MobclickAgent.onPageEnd(pageName);
                MobclickAgent.onPause(this);
        }

        @Override
        protected void onResume() {
                super.onResume();
                MobclickAgent.onPageStart(pageName); // 统计页面
                MobclickAgent.onResume(this);
                // 主动检查升级
                if (NetworkUtils.isNetworkAvailable()) {
                        // Skipped when offline; otherwise VersionModel reports to a
                        // VersionCheckCallback built with this activity, on every resume.
                        versionModel.hasNewVersion(new VersionCheckCallback(this));
                }
        }

        private void initViews() {
                settingsText = (TextView) findViewById(R.id.settings_text);// 关闭按钮，收起设置栏
                pushStatusText = (TextView) findViewById(R.id.pnFork1);
                storageText = (TextView) findViewById(R.id.selectsettings);
                cacheSizeText = (TextView) findViewById(R.id.clearsize);
                versionText = (TextView) findViewById(R.id.testversion);
                pushSwitch = (CheckBox) findViewById(R.id.pushSwitcher);
                networkSwitch = (CheckBox) findViewById(R.id.nsSwitcher);
                aboutUsLayout = (RelativeLayout) findViewById(R.id.aboutUsForkrelativelayout);
                aboutUsSecondLayout = (RelativeLayout) findViewById(R.id.aboutUsFork2relativelayout);
                storageLayout = (RelativeLayout) findViewById(R.id.dsForkrelativelayout);
                cacheLayout = (RelativeLayout) findViewById(R.id.dsFork2relativelayout);
                quitButton = (TextView) findViewById(R.id.quitbtn);
        }

        /**
         * Reuses the exit-dialog layout as the update prompt: the cue text asks whether to
         * download, the two buttons read yes and no, and the update-content text is made visible
         * with versionDesc.
         */
        final void showUpdateDialog(String versionDesc) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View updateDialogView = inflater.inflate(R.layout.activity_exit, null);

                TextView updateCueText = (TextView) updateDialogView.findViewById(R.id.exittext);//对话框提示
                TextView updateLoadText = (TextView) updateDialogView.findViewById(R.id.exitload);//确定下载按钮
                TextView updateCancelText = (TextView) updateDialogView.findViewById(R.id.exitcancel);//取消下载按钮
                TextView updateInfoText = (TextView) updateDialogView.findViewById(R.id.updatecontent);//更新内容介绍

                updateCueText.setText(this.getResources().getString(R.string.isdownloadupdate));
                updateLoadText.setText(this.getResources().getString(R.string.yes));
                updateCancelText.setText(this.getResources().getString(R.string.no));

                // show() returns the displayed dialog, so both button listeners get this exact
                // instance to act on or dismiss.
                AlertDialog updateDialog = new AlertDialog.Builder(this)
                                .setView(updateDialogView).show();
                updateInfoText.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns a null versionDesc into the text "null"
                // instead of passing null to setText.
                updateInfoText.setText("" + versionDesc);
                updateLoadText.setOnClickListener(new UpdateConfirmListener(this, updateDialog));
                updateCancelText.setOnClickListener(new DismissClickListener(this, updateDialog));
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode,
                        Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                /** SSO授权回调 */
                UMSsoHandler ssoHandler = shareDialog.getUMSocialService().getConfig().getSsoHandler(requestCode) ;
                // Only request codes for which the share service has an SSO handler are forwarded;
                // all others are ignored.
                if(ssoHandler != null){
                        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
        }

}
