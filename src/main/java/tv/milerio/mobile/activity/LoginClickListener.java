/*
 * Validates the login form and, if it passes, starts a login through the UserModel business model
 * and shows the loading dialog. The checks run in a fixed order, and the first one that fails
 * shows its toast and ends the tap.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.utils.Utils;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Counted before the throttle, so dropped taps are logged too.
        MobclickAgent.onEvent(activity, "login");
        if (Utils.isCanClick("login")){
            String nameString = activity.loginNameInput.getText().toString();
            String password = activity.passwordInput.getText().toString();
            if (StringUtils.isNullOrEmpty(nameString)) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.emailnotempty), Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isNullOrEmpty(password)) {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.passwordnotempty), Toast.LENGTH_SHORT).show();
            } else {
                // The length bounds are inclusive, so 6 and 16 pass while 5 and 17 fail. Length is
                // checked before the email format, so a bad address entered with a short password
                // reports the password error.
                int length = password.length();
                if (length < 6 || length > 16) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.password_format_error), Toast.LENGTH_SHORT).show();
                } else {
                    if (!StringUtils.isValidEmailPattern(nameString)) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.email_format_error), Toast.LENGTH_SHORT).show();
                    } else {
                        // The name is kept on the activity before the login request goes out.
                        activity.loginName = nameString;
                        BizModelManager.getInstance().getBizModel(UserModel.class).login(nameString, password);
                        // The dialog is shown after login() returns.
                        activity.loadingDialog.show();
                    }
                }
            }
        }
    }
}
