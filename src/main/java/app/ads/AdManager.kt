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
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.prilavex.stationclock.R
import e.e.b.b.a.d
import e.e.b.b.a.e_2
import e.e.b.b.a.g_2
import e.e.b.b.a.j_2
import e.e.b.b.d.n.t
import e.e.b.b.g.a.b92
import e.e.b.b.g.a.e1
import e.e.b.b.g.a.f92
import e.e.b.b.g.a.g82
import e.e.b.b.g.a.m3
import e.e.b.b.g.a.m92
import e.e.b.b.g.a.u82
import e.e.b.b.g.a.u9
import e.e.b.b.g.a.v3
import h.b.k.h_2

class AdManager(val context: Context) {
    var fbInterstitial: InterstitialAd? = null
    var admobInterstitial: j_2? = null
    /**
     * With 1, AdMob is tried first and Facebook is the fallback; 2 reverses the order. Each
     * failure handler falls back only when its own network is primary, so a failed pair stops
     * after a single fallback instead of alternating forever.
     */
    private var adType = 1
    /**
     * This stays -1 until showInterstitial stores an action. It is passed to listener.onTick when
     * an interstitial callback fires.
     */
    private var pendingAction = -1
    var listener: ClockTickListener? = null

    /**
     * Both interstitials begin loading at construction so one may already be ready at the first
     * show.
     */
    init {
        loadFacebookInterstitial()
        loadAdmobInterstitial()
    }

    fun loadAdmobNative(adContainer: FrameLayout) {
        try {
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val adView = inflater.inflate(R.layout.admob_ad_content, null) as UnifiedNativeAdView

            t.a(context as Any, "context cannot be null" as Any)
            val clientApi: u82 = f92.j.b
            val loaderBuilder = b92(clientApi, context, "YOUR_ADMOB_NATIVE_AD_UNIT_ID", u9())
                    .a(context, false) as m92
            val nativeAdLoadedListener = object : e.e.b.b.a.s.j_2.a {
                override fun a(unifiedNativeAd: e.e.b.b.a.s.j_2?) {
                    if (unifiedNativeAd != null) {
                        adView.headlineView = adView.findViewById(R.id.contentad_headline)
                        adView.iconView = adView.findViewById(R.id.ad_app_icon)
                        adView.advertiserView = adView.findViewById(R.id.native_ad_sponsored_label)
                        adView.bodyView = adView.findViewById(R.id.contentad_body)
                        adView.mediaView = adView.findViewById<MediaView>(R.id.contentad_imagevideo)
                        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)

                        val headlineTextView = adView.headlineView as TextView
                        val nativeAdImpl = unifiedNativeAd as m3
                        val headline: String? = try {
                            nativeAdImpl.a.e()
                        } catch (ex: RemoteException) {
                            t.c("", ex)
                            null
                        }
                        headlineTextView.text = headline

                        val bodyTextView = adView.bodyView as TextView
                        val body: String? = try {
                            nativeAdImpl.a.g()
                        } catch (ex: RemoteException) {
                            t.c("", ex)
                            null
                        }
                        bodyTextView.text = body

                        (adView.callToActionView as TextView).text = unifiedNativeAd.a()

                        val advertiserTextView = adView.advertiserView as TextView
                        var advertiser: String? = null
                        try {
                            advertiser = nativeAdImpl.a.s()
                        } catch (ex: RemoteException) {
                            t.c("", ex)
                        }
                        advertiserTextView.text = advertiser

                        // An empty call-to-action string hides the button.
                        if (unifiedNativeAd.a() == "") {
                            (adView.callToActionView as TextView).visibility = View.GONE
                        } else {
                            (adView.callToActionView as TextView).visibility = View.VISIBLE
                        }

                        // The icon view is hidden when the ad has no icon image.
                        if (nativeAdImpl.c != null) {
                            adView.iconView.visibility = View.VISIBLE
                            (adView.iconView as ImageView).setImageDrawable(nativeAdImpl.c.b_3)
                        } else {
                            adView.iconView.visibility = View.GONE
                        }

                        adView.setNativeAd(unifiedNativeAd)
                    }
                    // This runs whether or not an ad was delivered, and it replaces anything
                    // already in the container.
                    adContainer.removeAllViews()
                    adContainer.addView(adView)
                    adContainer.visibility = View.VISIBLE
                }
            }
            try {
                loaderBuilder.a(v3(nativeAdLoadedListener))
            } catch (ex: RemoteException) {
                t.d("Failed to add google native ad listener", ex)
            }

            val adListener = object : e.e.b.b.a.b() {
                override fun a(errorCode: Int) {
                    // The container is hidden on failure. Facebook is tried only when AdMob is
                    // primary, which ends the chain.
                    adContainer.visibility = View.GONE
                    if (adType == 1)
                        loadFacebookNative(adContainer)
                }
            }
            try {
                loaderBuilder.a(g82(adListener))
            } catch (ex: RemoteException) {
                t.d("Failed to set AdListener.", ex)
            }

            val adOptions = e.e.b.b.a.s.c.a().a()
            try {
                loaderBuilder.a(e1(adOptions))
            } catch (ex: RemoteException) {
                t.d("Failed to specify native ad options", ex)
            }

            var adLoader: e.e.b.b.a.c? = null
            try {
                adLoader = e.e.b.b.a.c(context, loaderBuilder.z1())
            } catch (ex: RemoteException) {
                t.c("Failed to build AdLoader.", ex)
            }

            // If building the loader failed, this throws and the outer catch swallows it, so no
            // request is made.
            adLoader!!.a(d.a().a())

        } catch (ex: Exception) {
        }
    }

    fun loadFacebookNative(adContainer: FrameLayout) {
        val nativeAd = NativeAd(context, "YOUR_FB_NATIVE_PLACEMENT_ID")
        nativeAd.buildLoadAdConfig().withAdListener(object : NativeAdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                // This falls back only when Facebook is primary, so it does not call back into the
                // AdMob path that led here.
                if (adType == 2)
                    loadAdmobNative(adContainer)
            }

            override fun onMediaDownloaded(ad: Ad?) {
            }

            override fun onAdLoaded(ad: Ad?) {
                if (ad == null) {
                    return
                }
                // Callbacks for any other ad object are ignored.
                if (nativeAd != ad) {
                    return
                }
                // The view is unregistered first so the ad is not still bound to an earlier view
                // when it is registered again.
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
                // INVISIBLE keeps the button's space so the layout does not shift.
                adCallToAction.visibility =
                        if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                adCallToAction.text = nativeAd.adCallToAction
                sponsoredLabel.text = nativeAd.sponsoredTranslation

                // Only the title and the call-to-action button respond to clicks.
                val clickableViews = ArrayList<View>()
                clickableViews.add(adTitle)
                clickableViews.add(adCallToAction)
                nativeAd.registerViewForInteraction(adView, adMedia, adIcon, clickableViews)
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

            override fun onAdClicked(ad: Ad?) {
            }

        })
        nativeAd.loadAd()
    }

    fun loadAdmobBanner(activity: h_2, adBottomContainer: FrameLayout?, adTopContainer: FrameLayout?) {
        try {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            val adWidthPixels = outMetrics.widthPixels
            // The screen width is converted to dp and truncated. For example, 1080 px at density
            // 2.75 gives 392.
            val adWidth = (adWidthPixels / density).toInt()

            val adSize = e_2.a(context, adWidth)
            val adView = g_2(context)
            adView.adSize = adSize
            adView.adUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID"
            adView.a(d.a().a())
            adView.adListener = object : e.e.b.b.a.b() {
                override fun a(errorCode: Int) {
                    Log.e("Banner werror", errorCode.toString())
                    if (adType == 1)
                        loadFacebookBanner(activity, adBottomContainer, adTopContainer)
                }

                // Both containers are cleared so only one banner shows. An AdMob banner goes to
                // the bottom container and a Facebook banner to the top.
                override fun d() {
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

    fun loadFacebookBanner(activity: h_2, adBottomContainer: FrameLayout?, adTopContainer: FrameLayout?) {
        try {
            var adView = AdView(context, "YOUR_FB_BANNER_PLACEMENT_ID",
                    AdSize.BANNER_HEIGHT_50)
            adView.buildLoadAdConfig().withAdListener(object : AdListener {
                override fun onAdClicked(ad: Ad?) {
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    // Ad error callback
                    Log.e("Banner werror", error?.errorMessage.toString())
                    // This falls back only when Facebook is primary, which stops the two banner
                    // loaders from calling each other repeatedly.
                    if (adType == 2)
                        loadAdmobBanner(activity, adBottomContainer, adTopContainer)
                }

                // A Facebook banner replaces anything in either container and goes to the top.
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

            })
            // Request an ad
            adView.loadAd()
        } catch (c: Exception) {
            Log.e("Error", c.message.toString())
        }
    }

    fun loadAdmobInterstitial() {
        admobInterstitial = j_2(context)
        admobInterstitial?.a("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID")
        val adRequest = d.a().a()
        admobInterstitial?.a(adRequest)
        admobInterstitial?.a(object : e.e.b.b.a.b() {
            override fun a(errorCode: Int) {
            }

            // The next interstitial is requested at once so a later show has an ad, and then the
            // pending action is forwarded.
            override fun a() {
                loadAdmobInterstitial()
                listener?.onTick(pendingAction)
            }
        })
    }

    fun loadFacebookInterstitial() {
        fbInterstitial = InterstitialAd(context, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID")
        fbInterstitial?.buildLoadAdConfig()?.withAdListener(object : InterstitialAdListener {
            override fun onAdClicked(ad: Ad?) {
            }

            // Loading the replacement as soon as this one is displayed keeps one ready for the
            // next show.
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

        })
        fbInterstitial?.loadAd()
    }

    /**
     * This returns true if either network has an ad loaded. A null slot starts a load, but this
     * call still returns false.
     */
    fun isInterstitialReady(): Boolean {
        if (fbInterstitial != null) {
            if (fbInterstitial?.isAdLoaded!!)
                return true
        } else {
            loadFacebookInterstitial()
        }
        if (admobInterstitial != null) {
            if (admobInterstitial?.a()!!)
                return true
        } else {
            loadAdmobInterstitial()
        }
        return false
    }

    /**
     * The action is stored before anything is shown so the interstitial callback reports it. If
     * neither network has an ad loaded, nothing is shown and the listener never receives this
     * action. A null slot starts a load for a later call.
     */
    fun showInterstitial(action: Int) {
        pendingAction = action
        if (adType == 1) {
            if (admobInterstitial != null) {
                if (admobInterstitial?.a()!!) {
                    admobInterstitial?.b()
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
                if (admobInterstitial?.a()!!) {
                    admobInterstitial?.b()
                    return
                }
            } else {
                loadAdmobInterstitial()
            }
        }
    }

    /**
     * The native network is chosen by adType. Any fallback happens inside the loaders.
     */
    fun showNativeAd(adContainer: FrameLayout) {
        if (adType == 1) {
            loadAdmobNative(adContainer)
        } else if (adType == 2) {
            loadFacebookNative(adContainer)
        }
    }
}
