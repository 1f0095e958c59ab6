/*
 * Dispatches the main screen's menu clicks by item id to share, support, app-store, feedback,
 * contact, language or upgrade actions.
 */
package app.clock.screen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.dialog.UpgradeProDialog;
import app.listener.DialogItemClickListener;

import com.prilavex.stationclock.R;
import com.prilavex.stationclock.activity.MainActivity;

public final class MenuItemSelectListener implements DialogItemClickListener {

    public final MainActivity activity;

    public MenuItemSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int id) {

        // The shared text is the store URL string followed by the package name.
        if (id == R.id.btnshare) {
            Activity context = activity;
            // Any failure while building or starting the share chooser is only printed.
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType(context.getString(R.string.text_plain));
                String shareText = context.getString(R.string.app_playstore_url) + context.getPackageName();
                intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TEXT", shareText);
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.sharevia)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btnsupporttodeveloper) {
            // With no rewarded ad object nothing happens. An ad that has not loaded yet triggers a
            // load instead of being shown, so the user must tap again.
            if (activity.rewardedAd != null) {
                if (activity.rewardedAd.isLoaded()) {
                    activity.rewardedAd.show();
                } else {
                    activity.loadRewardedAd();
                }
            }
        } else if (id == R.id.btnmoreapps) {
            try {
                // The developer-account string is opened as a URI, and a missing handler is only
                // logged.
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(activity.getString(R.string.developer_account))));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btnfeedback) {
            activity.sendFeedbackEmail();
        } else if (id == R.id.btncontactus) {
            Activity context = activity;
            try {
                String body = context.getString(R.string.email_body);
                String model = "Model :" + Build.MODEL;
                String manufacturer = "MANUFACTURER :" + Build.MANUFACTURER;
                String brand = "BRAND :" + Build.BRAND;
                String sdkInt = "SDK_INT :" + Build.VERSION.SDK_INT;
                String release = "RELEASE :" + Build.VERSION.RELEASE;
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse(context.getString(R.string.contact_mailto)));
                intent.putExtra("android.intent.extra.EMAIL",
                        new String[]{context.getString(R.string.contact_email)});
                intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.email_subject));
                // The body is followed by five line breaks and then one "label :value" line each
                // for model, manufacturer, brand, SDK level and release, ending with a fixed
                // version-code line.
                intent.putExtra("android.intent.extra.TEXT",
                        body + "\n\n\n\n\n" + model + "\n" + manufacturer + "\n" + brand + "\n" + sdkInt + "\n"
                        + release + "\nVERSION_CODE :6");
                // resolveActivity returns null when no installed app accepts this SENDTO intent.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    // No app handles the mailto link: offer a plain send chooser instead
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    // The fallback text carries only the e-mail body, without the device details.
                    sendIntent.setType(context.getString(R.string.text_plain));
                    sendIntent.putExtra("android.intent.extra.EMAIL",
                            new String[]{context.getString(R.string.contact_email)});
                    sendIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.email_subject));
                    sendIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.email_body));
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.send_email)));
                }
            } catch (Exception e) {
                // Nothing else to try when no app can send the e-mail
            }
        } else if (id == R.id.btnlanguage) {
            MainActivity.showLanguageDialog(activity);
        } else if (id == R.id.btnupgradepro) {
            // MainActivity is passed where PurchaseLauncher expects a BillingActivity, so the
            // dialog's product clicks start purchases from this activity.
            new UpgradeProDialog(new PurchaseLauncher(activity)).show(activity.getSupportFragmentManager(), "upgradeProDialog");
        }
    }
}
