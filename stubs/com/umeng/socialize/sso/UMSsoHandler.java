// Stand-in for the umeng social SDK (com.umeng.socialize.sso.UMSsoHandler): the SSO authorisation result hook.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
