/*
 * Signs up a fresh account, opens its profile, waits for the email to show as not verified, then
 * taps the email row to reach the verification screen. Activation mails are counted on the
 * backend's mailbox page: one before the resend button is tapped, two after. The request-sent
 * page's link then opens a web view, which must load that same mailbox page.
 */
package tv.milerio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.account.Account.tap;

import android.content.Intent;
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
import tv.milerio.mobile.activity.VerifyEmailActivity;
import tv.milerio.mobile.activity.personal.EmailVerificationedActivity;
import tv.milerio.mobile.activity.personal.InformationActivity;

/** Email verification from the profile of a new account: the activation mail sent again, and the mailbox page in the web view. */
@RunWith(RobolectricTestRunner.class)
public class VerifyEmailTest {
    /**
     * Path of the backend's mailbox page for the signed-up address, with its @ URL-encoded; both
     * the mail count and the web view's expected URL are built from it.
     */
    private static final String MAILBOX = "/web/mail?email=newbie%40milerio.test";

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void resendAndOpenMailbox() throws Exception {
        Account.signUp("Newbie", "newbie@milerio.test", "newbie123").finish();
        InformationActivity profile = Robolectric.buildActivity(InformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)).setup().get();
        AppHost.idleUntil("the email shown as not verified", 10000, () -> profile.getString(R.string.personal_email_no_ver)
                .equals(((TextView) profile.findViewById(R.id.email_edit)).getText().toString()));
        tap(profile.findViewById(R.id.email_root_edit));
        EmailVerificationedActivity verification = AppHost.next(EmailVerificationedActivity.class, 5000);
        assertEquals("newbie@milerio.test", ((TextView) verification.findViewById(R.id.email)).getText().toString());
        assertEquals(1, activationMails());

        tap(verification.findViewById(R.id.verify_email_root));
        // The request-sent page appears in the same activity, so the wait is for its check_email
        // view to exist rather than for a new screen.
        AppHost.idleUntil("the request-sent page", 10000, () -> verification.findViewById(R.id.check_email) != null);
        assertEquals(2, activationMails());

        tap(verification.findViewById(R.id.check_email));
        VerifyEmailActivity mailbox = AppHost.next(VerifyEmailActivity.class, 5000);
        WebView web = (WebView) mailbox.findViewById(R.id.webview);
        AppHost.idleUntil("the mailbox page", 10000,
                () -> (AppHost.backend() + MAILBOX).equals(shadowOf(web).getLastLoadedUrl()));
    }

    private static int activationMails() throws Exception {
        // Splitting on the phrase with limit -1 keeps trailing empty parts, so a page holding it
        // twice, even at its very end, gives three parts and a count of 2.
        return Account.page(AppHost.backend() + MAILBOX).split("Activate your account", -1).length - 1;
    }
}
