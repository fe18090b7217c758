// Stand-in for the umeng social SDK (com.umeng.socialize.utils.Log): only its logging switch.
package com.umeng.socialize.utils;

public class Log {

    public static boolean LOG = false;
}
