/*
 * Application class that, when the process starts, runs c.a with a new a_2 object, initializes
 * mobile ads with the app id string resource, stores itself as the static instance and then starts
 * OneSignal with in-focus notifications shown as notifications. Screens can then load one of five
 * bundled fonts by index or reach the shared PrefManager.
 */
package com.prilavex.stationclock;

import a.a.a.a.c;

import android.app.Application;
import android.graphics.Typeface;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.prilavex.stationclock.util.PrefManager;

public class AppStationClocks extends Application {

    private static AppStationClocks instance = null;

    /**
     * Get instance of Application.
     *
     * @return Instance
     */
    public static synchronized AppStationClocks getInstance() {
        // Holds null until onCreate has run.
        return instance;
    }

    /**
     * Get preference manager instance.
     *
     * @return PrefManager
     */
    public static synchronized PrefManager getPrefManager() {
        return PrefManager.getInstance();
    }

    public Typeface getTypeface(int iTypeface) {
        Typeface typeFace;
        // Indexes 0 to 4 load a font asset whose path is a string resource, creating a new
        // Typeface on every call; any other index, such as -1 or 5, falls back to SANS_SERIF.
        switch (iTypeface) {

            case 0:
                typeFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.english_MyriadPro_Regular));
                break;
            case 1:
                typeFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLoveLetters));
                break;
            case 2:
                typeFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfDigitaldreamSkew));
                break;
            case 3:
                typeFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfMonumentA));
                break;
            case 4:
                typeFace = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.tfLittleLordFontleroy));
                break;
            default:
                typeFace = Typeface.SANS_SERIF;
                break;
        }
        return typeFace;
    }

    public void onCreate() {
        super.onCreate();

        c.a(this, new com.b.a.a_2());

        MobileAds.initialize(AppStationClocks.this, getString(R.string.appid));
        instance = this;

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).a(true).init();
    }
}
