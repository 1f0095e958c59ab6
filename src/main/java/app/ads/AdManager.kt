/*
 * Loads and shows AdMob and Facebook Audience Network ads (native, banner and interstitial),
 * trying one network first and the other as fallback in the order set by adType. Native and banner
 * loaders take the target FrameLayout. A failure callback from one network calls the other
 * network's loader only when adType makes that network the fallback, so each chain makes at most
 * two requests. Both interstitials are created in init and reloaded by their own callbacks after
 * use. showInterstitial records an action that is passed to listener once an interstitial is
 * closed (AdMob) or displayed (Facebook).
 */
package app.ads

import android.content.Context
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.prilavex.stationclock.R

class AdManager(val context: Context) {
    /**
     * Null until init runs; each reload assigns a new instance, so a shown ad object is replaced
     * rather than shown again.
     */
    var fbInterstitial: InterstitialAd? = null
    var admobInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    /**
     * Sets the network order: 1 tries AdMob first with Facebook as fallback, 2 tries Facebook
     * first with AdMob as fallback; any other value makes showInterstitial and showNativeAd do
     * nothing.
     */
    private var adType = 1
    /**
     * Action passed to listener.onTick after an interstitial; -1 until showInterstitial first
     * stores one.
     */
    private var pendingAction = -1
    var listener: ClockTickListener? = null

    /**
     * Starts both interstitial loads at construction so one may already be loaded by the first
     * showInterstitial call.
     */
    init {
        loadFacebookInterstitial()
        loadAdmobInterstitial()
    }

    /**
     * Inflates the AdMob native layout on each call and requests one unified native ad. On success
     * the asset views are bound and the layout replaces the container's content; on failure the
     * container is hidden and, with adType 1, the Facebook native ad is tried in the same
     * container.
     */
    fun loadAdmobNative(adContainer: FrameLayout) {
        try {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val adView = inflater.inflate(R.layout.admob_ad_content, null) as UnifiedNativeAdView

            val loaderBuilder = AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_AD_UNIT_ID")
            val nativeAdLoadedListener = object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd?) {
                    if (unifiedNativeAd != null) {
                        // Asset views are registered on the UnifiedNativeAdView before setNativeAd
                        // so the SDK can track clicks and impressions on them.
                        adView.headlineView = adView.findViewById(R.id.contentad_headline)
                        adView.iconView = adView.findViewById(R.id.ad_app_icon)
                        adView.advertiserView = adView.findViewById(R.id.native_ad_sponsored_label)
                        adView.bodyView = adView.findViewById(R.id.contentad_body)
                        adView.mediaView = adView.findViewById<MediaView>(R.id.contentad_imagevideo)
                        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)

                        val headlineTextView = adView.headlineView as TextView
                        headlineTextView.text = unifiedNativeAd.headline

                        val bodyTextView = adView.bodyView as TextView
                        bodyTextView.text = unifiedNativeAd.body

                        (adView.callToActionView as TextView).text = unifiedNativeAd.callToAction

                        val advertiserTextView = adView.advertiserView as TextView
                        advertiserTextView.text = unifiedNativeAd.advertiser

                        // An empty call-to-action string hides the button with GONE, so the layout
                        // collapses its space.
                        if (unifiedNativeAd.callToAction == "") {
                            (adView.callToActionView as TextView).visibility = View.GONE
                        } else {
                            (adView.callToActionView as TextView).visibility = View.VISIBLE
                        }

                        // The icon is optional in a native ad; without one the icon view is taken
                        // out of the layout.
                        if (unifiedNativeAd.icon != null) {
                            adView.iconView.visibility = View.VISIBLE
                            (adView.iconView as ImageView).setImageDrawable(unifiedNativeAd.icon.drawable)
                        } else {
                            adView.iconView.visibility = View.GONE
                        }

                        // setNativeAd comes after every asset is filled in, binding the ad to the
                        // view hierarchy populated above.
                        adView.setNativeAd(unifiedNativeAd)
                    }
                    // The container is emptied and made visible here, which also undoes the hidden
                    // state left by an earlier failed load.
                    adContainer.removeAllViews()
                    adContainer.addView(adView)
                    adContainer.visibility = View.VISIBLE
                }
            }
            loaderBuilder.forUnifiedNativeAd(nativeAdLoadedListener)

            val adListener = object : com.google.android.gms.ads.AdListener() {
                // With adType 1 AdMob is the first choice, so its failure falls back to Facebook;
                // with adType 2 Facebook has already failed first and the chain stops here.
                override fun onAdFailedToLoad(errorCode: Int) {
                    adContainer.visibility = View.GONE
                    if (adType == 1)
                        loadFacebookNative(adContainer)
                }
            }
            loaderBuilder.withAdListener(adListener)

            val adOptions = NativeAdOptions.Builder().build()
            loaderBuilder.withNativeAdOptions(adOptions)

            val adLoader = loaderBuilder.build()

            adLoader.loadAd(AdRequest.Builder().build())

        } catch (ex: Exception) {
        }
    }

    /**
     * Requests one Facebook native ad and, once it loads, inflates its layout into the container.
     * On error it falls back to AdMob only when adType is 2, which keeps the two native loaders
     * from calling each other back and forth.
     */
    fun loadFacebookNative(adContainer: FrameLayout) {
        val nativeAd = NativeAd(context, "YOUR_FB_NATIVE_PLACEMENT_ID")
        val loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(object : NativeAdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                if (adType == 2)
                    loadAdmobNative(adContainer)
            }

            override fun onMediaDownloaded(ad: Ad?) {
            }

            override fun onAdLoaded(ad: Ad?) {
                if (ad == null) {
                    return
                }
                // Ignores callbacks for any ad other than the one this call created.
                if (nativeAd != ad) {
                    return
                }
                nativeAd.unregisterView()
                val inflater = LayoutInflater.from(context)
                val adView = inflater.inflate(R.layout.fb_ad_content, null)
                adContainer.removeAllViews()
                adContainer.addView(adView)
                val adIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
                val adTitle = adView.findViewById<TextView>(R.id.native_ad_title)
                val adMedia = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
                val adSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
                val adBody = adView.findViewById<TextView>(R.id.native_ad_body)
                val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
                val adCallToAction = adView.findViewById<Button>(R.id.native_ad_call_to_action)
                adTitle.text = nativeAd.advertiserName
                adBody.text = nativeAd.adBodyText
                adSocialContext.text = nativeAd.adSocialContext
                // Unlike the AdMob layout, a missing call to action keeps its space (INVISIBLE)
                // instead of collapsing.
                adCallToAction.visibility =
                        if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                adCallToAction.text = nativeAd.adCallToAction
                sponsoredLabel.text = nativeAd.sponsoredTranslation

                // Only the title and the call-to-action button react to clicks; the media and icon
                // views are passed separately to registerViewForInteraction.
                val clickableViews = ArrayList<View>()
                clickableViews.add(adTitle)
                clickableViews.add(adCallToAction)
                nativeAd.registerViewForInteraction(adView, adMedia, adIcon, clickableViews)
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

            override fun onAdClicked(ad: Ad?) {
            }

        }).build()
        nativeAd.loadAd(loadAdConfig)
    }

    /**
     * Builds an anchored adaptive AdMob banner sized to the screen width in dp. When it loads, it
     * empties both containers and places the banner in the bottom one; on failure with adType 1
     * the Facebook banner is tried.
     */
    fun loadAdmobBanner(activity: AppCompatActivity, adBottomContainer: FrameLayout?, adTopContainer: FrameLayout?) {
        try {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            val adWidthPixels = outMetrics.widthPixels
            // Width in dp: for example, 1080 px at density 2.625 gives 411.43, truncated to 411.
            val adWidth = (adWidthPixels / density).toInt()

            val adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            val adView = com.google.android.gms.ads.AdView(context)
            adView.adSize = adSize
            adView.adUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID"
            adView.loadAd(AdRequest.Builder().build())
            adView.adListener = object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.e("Banner werror", errorCode.toString())
                    if (adType == 1)
                        loadFacebookBanner(activity, adBottomContainer, adTopContainer)
                }

                // Emptying the top container removes a Facebook banner that may have been placed
                // there, so only one banner is on screen.
                override fun onAdLoaded() {
                    try {
                        adTopContainer?.removeAllViews()
                        adBottomContainer?.removeAllViews()
                        adBottomContainer?.addView(adView)
                    } catch (ex: Exception) {
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("Error", ex.message.toString())
        }
    }

    /**
     * Facebook counterpart of loadAdmobBanner: a 50 dp high banner that goes into the top
     * container after the bottom one is emptied, falling back to AdMob on error only when adType
     * is 2.
     */
    fun loadFacebookBanner(activity: AppCompatActivity, adBottomContainer: FrameLayout?, adTopContainer: FrameLayout?) {
        try {
            var adView = AdView(context, "YOUR_FB_BANNER_PLACEMENT_ID",
                    AdSize.BANNER_HEIGHT_50)
            val loadAdConfig = adView.buildLoadAdConfig().withAdListener(object : AdListener {
                override fun onAdClicked(ad: Ad?) {
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    // Ad error callback
                    Log.e("Banner werror", error?.errorMessage.toString())
                    if (adType == 2)
                        loadAdmobBanner(activity, adBottomContainer, adTopContainer)
                }

                override fun onAdLoaded(ad: Ad?) {
                    try {
                        adBottomContainer?.removeAllViews()
                        adTopContainer?.removeAllViews()
                        adTopContainer?.addView(adView)
                    } catch (ex: Exception) {
                    }
                }

                override fun onLoggingImpression(ad: Ad?) {
                }

            }).build()
            // Request an ad
            adView.loadAd(loadAdConfig)
        } catch (c: Exception) {
            Log.e("Error", c.message.toString())
        }
    }

    /**
     * Creates a fresh AdMob interstitial and starts loading it. onAdClosed repeats this, so a new
     * ad is already loading before the pending action is handed to listener.
     */
    fun loadAdmobInterstitial() {
        admobInterstitial = com.google.android.gms.ads.InterstitialAd(context)
        admobInterstitial?.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID")
        val adRequest = AdRequest.Builder().build()
        admobInterstitial?.loadAd(adRequest)
        admobInterstitial?.setAdListener(object : com.google.android.gms.ads.AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
            }

            override fun onAdClosed() {
                loadAdmobInterstitial()
                listener?.onTick(pendingAction)
            }
        })
    }

    /**
     * Creates and loads a Facebook interstitial. Unlike the AdMob one, the reload and
     * onTick(pendingAction) happen when the ad is displayed, not when it is dismissed.
     */
    fun loadFacebookInterstitial() {
        fbInterstitial = InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID")
        val loadAdConfig = fbInterstitial?.buildLoadAdConfig()?.withAdListener(object : InterstitialAdListener {
            override fun onAdClicked(ad: Ad?) {
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
                loadFacebookInterstitial()
                listener?.onTick(pendingAction)
            }

            override fun onAdLoaded(ad: Ad?) {

            }

            override fun onError(ad: Ad?, adError: AdError?) {
                Log.e("Loading Error", adError?.errorMessage.toString())
            }

            override fun onInterstitialDismissed(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }

        })?.build()
        fbInterstitial?.loadAd(loadAdConfig)
    }

    /**
     * Reports true when either interstitial is loaded, checking Facebook first. A null instance is
     * created and starts loading, but that new ad cannot count as ready in the same call.
     */
    fun isInterstitialReady(): Boolean {
        if (fbInterstitial != null) {
            if (fbInterstitial?.isAdLoaded!!)
                return true
        } else {
            loadFacebookInterstitial()
        }
        if (admobInterstitial != null) {
            if (admobInterstitial?.isLoaded!!)
                return true
        } else {
            loadAdmobInterstitial()
        }
        return false
    }

    /**
     * Stores action for the close or display callback, then shows the first loaded interstitial in
     * adType order (1: AdMob then Facebook, 2: Facebook then AdMob). If neither is loaded, nothing
     * is shown and onTick is not called for this action.
     */
    fun showInterstitial(action: Int) {
        pendingAction = action
        if (adType == 1) {
            if (admobInterstitial != null) {
                if (admobInterstitial?.isLoaded!!) {
                    admobInterstitial?.show()
                    return
                }
            } else {
                loadAdmobInterstitial()
            }
            if (fbInterstitial != null) {
                if (fbInterstitial?.isAdLoaded!!) {
                    fbInterstitial?.show()
                    return
                }
            } else {
                loadFacebookInterstitial()
            }
        } else if (adType == 2) {
            if (fbInterstitial != null) {
                if (fbInterstitial?.isAdLoaded!!) {
                    fbInterstitial?.show()
                    return
                }
            } else {
                loadFacebookInterstitial()
            }
            if (admobInterstitial != null) {
                if (admobInterstitial?.isLoaded!!) {
                    admobInterstitial?.show()
                    return
                }
            } else {
                loadAdmobInterstitial()
            }
        }
    }

    /**
     * Starts the native load chain with adType's first-choice network; each loader handles the
     * fallback itself.
     */
    fun showNativeAd(adContainer: FrameLayout) {
        if (adType == 1) {
            loadAdmobNative(adContainer)
        } else if (adType == 2) {
            loadFacebookNative(adContainer)
        }
    }
}
