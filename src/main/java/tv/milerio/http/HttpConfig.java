/*
 * Holds one process-wide instance that keeps an Android Context set by callers; getInstance
 * creates it lazily under the class lock, and construction also sets the hostname verifier on the
 * shared SSL socket factory.
 */
package tv.milerio.http;

import android.content.Context;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpConfig {
    private static HttpConfig instance;
    private Context context;

    public static synchronized HttpConfig getInstance() {
        if (instance == null) {
            instance = new HttpConfig();
        }
        return instance;
    }

    private HttpConfig() {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    public void setContext(Context c) {
        context = c;
    }

    public Context context() {
        return context;
    }
}
