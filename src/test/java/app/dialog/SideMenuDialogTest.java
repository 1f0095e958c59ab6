/*
 * Drives MainActivity under Robolectric through its side menu. Each test starts the activity,
 * opens the menu with the action bar's home item, clicks one of its buttons and checks what
 * follows, mostly the next started intent read from the activity's shadow. Those intents are taken
 * off a queue in order, so each check reads the intent from the tap just before it. Preferences
 * written through AppSettings before or between taps steer the outcome, and the language test
 * relaunches the activity from the intent it produced.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.settings.AppSettings;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.chip.Chip;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.MainActivity;
import com.prilavex.stationclock.db.StationClockDatabase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu opened from the action bar's home button, and the language sheet. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuDialogTest {

    /**
     * Set by each start and read by tap, chosen and the tests, so it always holds the latest
     * activity.
     */
    private MainActivity activity;

    private MainActivity start(Intent intent) {
        // Nulls the static database instance before every build so a start does not carry over a
        // value left by an earlier one.
        StationClockDatabase.INSTANCE = null;
        // Written before setup so the activity already finds this preference true while it starts.
        AppSettings.putBoolean("prefKeyBatteryOptimization", true);
        // setup() takes the activity through create, start, resume and visible, so the menu can be
        // clicked right away.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return activity;
    }

    private void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the package's launcher intent, as a user would.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static void idle() {
        // Runs the paused main looper ahead by two seconds, executing every task posted within
        // that span, such as dialog and fragment transactions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the home button, then the side menu's button id. */
    private void tap(int id) {
        // The home item opens the side menu dialog tagged "sideMenuDialog".
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        // Fails with an exception if no fragment has that tag or it has no view yet, which is why
        // the looper is idled first.
        View menu = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sideMenuDialog")).requireView();
        menu.findViewById(id).performClick();
        // Idles again so any dialog, sheet or intent the button triggers exists before the caller
        // checks it.
        idle();
    }

    private Intent chosen(String title) {
        // Takes the next started intent off the shadow's queue; the chooser's title and wrapped
        // intent come out of its extras.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareMoreAppsAndFeedbackStartTheirIntents() {
        start();
        tap(R.id.btnshare);
        // Sharing wraps an ACTION_SEND in a chooser titled with the sharevia string.
        Intent share = chosen(activity.getString(R.string.sharevia));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store address string with the package name appended directly.
        assertEquals(activity.getString(R.string.app_playstore_url) + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.btnmoreapps);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps opens a VIEW intent directly, with no chooser.
        assertEquals(activity.getString(R.string.developer_account), more.getDataString());

        tap(R.id.btnfeedback);
        Intent mail = chosen(activity.getString(R.string.send_email));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.contact_mailto), mail.getDataString());
        assertEquals(activity.getString(R.string.contact_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactUsMailsWithDeviceDetailsElseOffersASendChooser() {
        start();
        // With no app registered for the mailto address, contact us falls back to a SEND chooser
        // carrying the email body.
        tap(R.id.btncontactus);
        Intent send = chosen(activity.getString(R.string.send_email));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.email_body), send.getStringExtra(Intent.EXTRA_TEXT));

        Intent mailto = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse(activity.getString(R.string.contact_mailto)));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        // Registers a mail app for exactly this SENDTO intent, so the package manager reports one
        // and the next tap takes the other branch.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mailto, mailApp);
        tap(R.id.btncontactus);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The direct mail's text carries the device details, here checked by its "SDK_INT :"
        // label.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("SDK_INT :"));
    }

    @Test
    public void supportTheDeveloperShowsALoadedVideoElseLoadsOne() {
        start();
        idle();
        // After this, the first tap below leaves nothing showing but the activity's ad reports
        // loaded; the second tap then shows that same ad object.
        RewardedVideoAd.giveAd();
        tap(R.id.btnsupporttodeveloper);
        assertNull(RewardedVideoAd.getShowing());
        assertTrue(activity.rewardedAd.isLoaded());
        tap(R.id.btnsupporttodeveloper);
        assertSame(activity.rewardedAd, RewardedVideoAd.getShowing());
        // Closes the showing ad and idles so the close is processed before the test ends.
        RewardedVideoAd.closeShowing(null);
        idle();
    }

    @Test
    public void upgradeProOpensItsSheetOnlyWhileUnpaid() {
        start();
        tap(R.id.btnupgradepro);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("upgradeProDialog") instanceof UpgradeProDialog);

        // Once the purchase flag is true, reopening the menu hides the upgrade button instead of
        // offering the sheet.
        AppSettings.putBoolean("appPurchase", true);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        View menu = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sideMenuDialog")).requireView();
        assertEquals(View.GONE, menu.findViewById(R.id.btnupgradepro).getVisibility());
    }

    /** The text of the settings item on the action bar. */
    private String settingsItem() {
        // Idles first so a pending update of the action bar text is applied before it is read.
        idle();
        return ((TextView) activity.findViewById(R.id.menusetting)).getText().toString();
    }

    @Test
    public void choosingArabicRestartsTheMainScreenInArabic() {
        start();
        assertEquals("Settings", settingsItem());
        tap(R.id.btnlanguage);
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("languageDialog")).requireView();
        // English is the checked chip before any choice is stored.
        assertTrue(((Chip) sheet.findViewById(R.id.chenglish)).isChecked());
        sheet.findViewById(R.id.charabic).performClick();
        // Choosing Arabic stores 1 under "appLanguage"; the default 0 passed here makes a missing
        // write fail the check.
        assertEquals(1, AppSettings.getInt("appLanguage", 0));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent targets MainActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Builds a fresh activity from that intent, standing in for the relaunch the system would
        // perform.
        start(restart);
        // Both the settings item and the activity title now read in Arabic.
        assertEquals("الإعدادات", settingsItem());
        assertEquals("ساعة المحطة", activity.getTitle().toString());
        tap(R.id.btnlanguage);
        sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("languageDialog")).requireView();
        assertTrue(((Chip) sheet.findViewById(R.id.charabic)).isChecked());
        assertFalse(((Chip) sheet.findViewById(R.id.chenglish)).isChecked());
    }
}
