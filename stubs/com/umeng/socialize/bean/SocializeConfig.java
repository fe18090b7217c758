// Stand-in for the umeng social SDK (com.umeng.socialize.bean.SocializeConfig): no platform is authorised
// through SSO here, so there is no SSO handler for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
