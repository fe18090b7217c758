/*
 * Opens the retrieve-password screen from the login screen, carrying over what was typed as the
 * email. A malformed address gets a local toast and the screen stays in its first state; a
 * registered one switches to the second state at once, after which the success toast arrives and
 * the backend's mailbox page holds the reset mail. The send link opens that mailbox in a WebView.
 * A second attempt from the same login screen, with a well-formed address that has no account,
 * ends on the fail toast.
 */
package tv.milerio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.account.Account.tap;
import static tv.milerio.mobile.account.Account.type;
import static tv.milerio.mobile.account.LoginTest.assertToast;
import static tv.milerio.mobile.account.LoginTest.awaitToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.RetrievePasswordActivity;
import tv.milerio.mobile.activity.VerifyEmailActivity;

/** Password retrieval from the login screen: the email check, the request sent, and "check mail". */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordTest {

    @BeforeClass
    public static void host() {
        // Called only for its side effect; the mailbox URL below is built from the same base
        // address.
        AppHost.backend();
    }

    @Test
    public void retrieveFromLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        type(login.findViewById(R.id.login_name), "ria.milerio.test");
        tap(login.findViewById(R.id.forget_password));
        RetrievePasswordActivity retrieve = AppHost.next(RetrievePasswordActivity.class, 5000);
        TextView email = (TextView) retrieve.findViewById(R.id.email_address);
        // The text typed in the login field is copied unchanged, even though it is not a valid
        // address.
        assertEquals("ria.milerio.test", email.getText().toString());

        tap(retrieve.findViewById(R.id.confirm));
        // This check is local, so its toast is already shown and the first state stays visible.
        assertToast(R.string.email_format_error);
        assertEquals(View.VISIBLE, retrieve.findViewById(R.id.state1).getVisibility());

        type(email, "ria@milerio.test");
        tap(retrieve.findViewById(R.id.confirm));
        // The screen switches to the second state before the server answers; the success toast
        // follows later.
        assertEquals(View.GONE, retrieve.findViewById(R.id.state1).getVisibility());
        assertEquals(View.VISIBLE, retrieve.findViewById(R.id.state2).getVisibility());
        awaitToast(R.string.email_send_success);
        String mailbox = AppHost.backend() + "/web/mail?email=ria%40milerio.test";
        assertTrue(Account.page(mailbox).contains("Reset your password"));

        tap(retrieve.findViewById(R.id.retrieve_password_email_send));
        VerifyEmailActivity verify = AppHost.next(VerifyEmailActivity.class, 5000);
        WebView web = (WebView) verify.findViewById(R.id.webview);
        // The WebView must be given exactly the same mailbox URL.
        AppHost.idleUntil("the mailbox page", 10000, () -> mailbox.equals(shadowOf(web).getLastLoadedUrl()));

        // A well-formed address with no account: the server refuses, the screen says the mail was not sent.
        tap(login.findViewById(R.id.forget_password));
        // The login screen was never finished, so the same link opens a new retrieve screen.
        RetrievePasswordActivity again = AppHost.next(RetrievePasswordActivity.class, 5000);
        type(again.findViewById(R.id.email_address), "nobody@milerio.test");
        tap(again.findViewById(R.id.confirm));
        // The refusal comes from the server, so the fail toast is polled for.
        awaitToast(R.string.email_send_fail);
    }
}
