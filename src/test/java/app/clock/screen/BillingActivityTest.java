/*
 * Tests the pro purchase flow of MainActivity. Products and purchases are seeded through
 * BillingClient's static methods before the activity starts. The activity then starts from its
 * launcher intent and the main looper is advanced. Results are read from the augmentedSkuDetails
 * table, the upgrade sheet's buttons, the shown dialogs, the "appPurchase" setting, the started
 * intents and the count of HomeMenuDialog fragments. setUp clears the database singleton before
 * each test; tearDown destroys the last started activity and closes the database.
 */
package app.clock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dialog.HomeMenuDialog;
import app.settings.AppSettings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.InterstitialAd;
import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.MainActivity;
import com.prilavex.stationclock.db.StationClockDatabase;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pro purchase, from the start of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    /**
     * These are the two product ids that the tests expect the app to offer.
     */
    private static final String TWO = "com.prilavex.stationclock.twodoller";
    private static final String RICH = "com.prilavex.stationclock.rich";

    private Application app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singleton makes the next getInstance build a new database, rather than
        // reuse the instance from an earlier test.
        StationClockDatabase.INSTANCE = null;
        // True marks the battery question as answered, so the sheet that BatteryOptimizDialogTest
        // covers does not open at start.
        AppSettings.putBoolean("prefKeyBatteryOptimization", true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // controller holds only the most recent start; tests that start twice destroy the
            // first activity themselves.
            controller.pause().stop().destroy();
        }
        if (StationClockDatabase.INSTANCE != null) {
            StationClockDatabase.INSTANCE.close();
        }
        StationClockDatabase.INSTANCE = null;
    }

    private void putProduct(String sku, String type, String price) throws Exception {
        // SkuDetails is built from a JSON string with the product id, type, price, title and
        // description.
        BillingClient.putSkuDetails(app, new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type
                + "\",\"price\":\"" + price + "\",\"title\":\"Pro\",\"description\":\"No ads\"}"));
    }

    private MainActivity start() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The controller is kept so that tearDown, or a later step of the test, can destroy this
        // activity.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Two seconds of looper time let the work posted at start finish before the test reads any
        // results.
        idle(2);
        return controller.get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Opens the side menu from the toolbar and taps its upgrade button: the upgrade sheet. */
    private View openUpgradeSheet(MainActivity activity) {
        // android.R.id.home is the toolbar's home item, which opens the side menu.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle(2);
        Fragment sideMenu = activity.getSupportFragmentManager().findFragmentByTag("sideMenuDialog");
        sideMenu.requireView().findViewById(R.id.btnupgradepro).performClick();
        idle(2);
        // The upgrade sheet is a DialogFragment tagged "upgradeProDialog"; requireView throws if
        // it never opened.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("upgradeProDialog")).requireView();
    }

    /** The message of the purchase dialog shown last, or null when none was shown. */
    private static String purchaseMessage() {
        String message = null;
        // Every dialog shown so far is checked, and the last one that is still showing and has the
        // purchase message view wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.findViewById(R.id.dialog_tvMessagePurchase);
            if (view != null && dialog.isShowing()) {
                message = view.getText().toString();
            }
        }
        return message;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startStoresTheOfferedProProductsOnly() throws Exception {
        // Four products are seeded: the two offered ids, one unknown id, and one subscription.
        putProduct(TWO, "inapp", "$1.99");
        putProduct(RICH, "inapp", "$49.99");
        putProduct("com.prilavex.stationclock.other", "inapp", "$3.00");
        putProduct("com.prilavex.stationclock.tendoller", "subs", "$9.99");
        start();

        Cursor rows = StationClockDatabase.getInstance().getOpenHelper().getReadableDatabase()
                .query("SELECT sku, price, canPurchase FROM augmentedSkuDetails ORDER BY price");
        // Only the two offered in-app products are stored; the unknown id and the subscription are
        // left out.
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals(TWO, rows.getString(0));
        assertEquals("$1.99", rows.getString(1));
        assertEquals(1, rows.getInt(2));
        rows.moveToNext();
        assertEquals(RICH, rows.getString(0));
        rows.close();
    }

    @Test
    public void upgradeSheetShowsTheStoredPricesOrNoneWhenNothingIsOffered() throws Exception {
        View empty = openUpgradeSheet(start());
        // With no products seeded, the button shows the generic buy text instead of a price.
        assertEquals(app.getString(R.string.upgrade_pro_buy), text(empty, R.id.btntwodoller));
        // The first activity is destroyed before the second start overwrites controller.
        controller.pause().stop().destroy();

        putProduct(TWO, "inapp", "$1.99");
        putProduct(RICH, "inapp", "$49.99");
        View sheet = openUpgradeSheet(start());
        assertEquals("$1.99", text(sheet, R.id.btntwodoller));
        assertEquals("$49.99", text(sheet, R.id.btnrichdoller));
        // The six-dollar button has no seeded product, so it falls back to the generic text.
        assertEquals(app.getString(R.string.upgrade_pro_buy), text(sheet, R.id.btnsixdoller));
    }

    @Test
    public void aCompletedPurchaseUnlocksProShowsSuccessStopsAdsAndOkRestartsTheMainScreen() throws Exception {
        putProduct(TWO, "inapp", "$1.99");
        // Purchases now succeed, and an interstitial ad is made ready, so the test below can show
        // that no ad is shown.
        BillingClient.setPurchaseSucceeds(app, true);
        InterstitialAd.giveAd();
        MainActivity activity = start();
        openUpgradeSheet(activity).findViewById(R.id.btntwodoller).performClick();
        idle(2);

        assertTrue(AppSettings.getBoolean("appPurchase", false));
        assertEquals(app.getString(R.string.msg_pro_success), purchaseMessage());
        // OK on the success dialog must start MainActivity again with FLAG_ACTIVITY_CLEAR_TASK
        // set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The ads stop: the fab opens the menu at once though an interstitial is ready.
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(InterstitialAd.getShowing());
        assertEquals(1, menus(activity));

        // The side menu of the restarted screen offers no upgrade.
        controller.pause().stop().destroy();
        // The new start reads the stored "appPurchase" and hides the upgrade button from the side
        // menu.
        MainActivity restarted = start();
        shadowOf(restarted).clickMenuItem(android.R.id.home);
        idle(1);
        Fragment sideMenu = restarted.getSupportFragmentManager().findFragmentByTag("sideMenuDialog");
        assertEquals(View.GONE, sideMenu.requireView().findViewById(R.id.btnupgradepro).getVisibility());
    }

    @Test
    public void aCancelledPurchaseOrAnUnreadyClientChangesNothing() throws Exception {
        putProduct(TWO, "inapp", "$1.99");
        MainActivity activity = start();
        // setPurchaseSucceeds was not called, so this purchase does not succeed and no message or
        // flag may appear.
        openUpgradeSheet(activity).findViewById(R.id.btntwodoller).performClick();
        idle(2);
        assertFalse(AppSettings.getBoolean("appPurchase", false));
        assertNull(purchaseMessage());

        // This swaps in a client that was built but never connected. Even with purchases set to
        // succeed, buying through it must only show the error toast.
        activity.billingClient = BillingClient.newBuilder(activity).setListener(activity).build();
        BillingClient.setPurchaseSucceeds(app, true);
        openUpgradeSheet(activity).findViewById(R.id.btntwodoller).performClick();
        idle(2);
        assertEquals(app.getString(R.string.opps_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(AppSettings.getBoolean("appPurchase", false));
        assertNull(purchaseMessage());
    }

    @Test
    public void anOwnedProductIsRestoredAtStartButAPendingOneIsNot() throws Exception {
        // purchaseState 2 is the billing library's pending state, so this purchase must not unlock
        // pro at start.
        BillingClient.putPurchase(app, "inapp", new Purchase("{\"productId\":\"" + TWO + "\",\"purchaseState\":2}", ""));
        start();
        assertFalse(AppSettings.getBoolean("appPurchase", false));
        assertNull(purchaseMessage());
        controller.pause().stop().destroy();

        // The RICH purchase carries no purchaseState; the test expects it to be restored as owned.
        BillingClient.putPurchase(app, "inapp", new Purchase("{\"productId\":\"" + RICH + "\"}", ""));
        start();
        assertTrue(AppSettings.getBoolean("appPurchase", false));
        assertEquals(app.getString(R.string.msg_restore_pro_success), purchaseMessage());
    }

    @Test
    public void shouldHandleClickDropsARepeatWithinASecond() {
        MainActivity activity = start();
        View fab = activity.findViewById(R.id.fab);
        // The second click comes at the same looper time as the first, so it falls inside the
        // one-second guard and is dropped.
        fab.performClick();
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, menus(activity));
        // After 1000 ms of looper time the guard lets the third click through, which makes a
        // second menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, menus(activity));
    }

    private static int menus(MainActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMenuDialog) {
                count++;
            }
        }
        return count;
    }
}
