/*
 * Validates the registration form and submits it to UserModel. The checks run in order: network,
 * the Utils.isCanClick guard, username, email, then password. The first failure shows a toast and
 * returns, so each click shows at most one message. Only when every check passes does it store the
 * email in loginName, put the password in pendingNickname, call register and show the loading
 * dialog.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.utils.Utils;

class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The "registing" event is logged on every click, before any check runs, including clicks
        // that later fail.
        MobclickAgent.onEvent(activity, "registing");
        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline clicks return here, before the isCanClick guard is consulted.
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.neterro_followed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utils.isCanClick("register")) {
            return;
        }

        String username = activity.usernameInput.getText().toString();
        if (StringUtils.isNullOrEmpty(username)) {
            Utils.showToast(activity.getResources().getString(R.string.usernamenotempty), Toast.LENGTH_SHORT);
            return;
        }

        // The username must be 2 to 16 characters inclusive and contain neither '@' nor '#'. For
        // example, "ab" passes while "a" and "a@b" fail. Unlike the email and password checks, a
        // username failure logs no extra analytics event.
        int length = username.length();
        if (length < 2 || length > 16 || username.contains("@") || username.contains("#")) {
            Utils.showToast(activity.getResources().getString(R.string.username_format_error), Toast.LENGTH_SHORT);
            return;
        }

        String email = activity.emailInput.getText().toString();
        if (StringUtils.isNullOrEmpty(email)) {
            Utils.showToast(activity.getResources().getString(R.string.emailnotempty), Toast.LENGTH_SHORT);
            MobclickAgent.onEvent(activity.getApplicationContext(), "registing", "邮箱为空");
            return;
        }

        if (!StringUtils.isValidEmailPattern(email)) {
            Utils.showToast(activity.getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT);
            MobclickAgent.onEvent(activity.getApplicationContext(), "registing", "邮箱格式错误");
            return;
        }

        String password = activity.passwordInput.getText().toString();
        if (StringUtils.isNullOrEmpty(password)) {
            Utils.showToast(activity.getResources().getString(R.string.passwordnotempty), Toast.LENGTH_SHORT);
            MobclickAgent.onEvent(activity.getApplicationContext(), "registing", "密码为空");
            return;
        }

        // The password must be 6 to 16 characters inclusive and must not begin with a space. A
        // trailing space is allowed, so " abcdef" fails while "abcdef " passes.
        length = password.length();
        if (length < 6 || length > 16 || password.startsWith(" ")) {
            Utils.showToast(activity.getResources().getString(R.string.password_format_error), Toast.LENGTH_SHORT);
            MobclickAgent.onEvent(activity.getApplicationContext(), "registing", "密码格式错误");
            return;
        }

        // Both activity fields are set before register is called. The third argument to register
        // is pendingNickname, which has just been set to the password.
        activity.loginName = email;
        activity.pendingNickname = password;
        BizModelManager.getInstance().getBizModel(UserModel.class).register(username, email, activity.pendingNickname);
        // The isShowing check keeps a repeat submit from calling show on a dialog that is already
        // up.
        if (!activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }


}
