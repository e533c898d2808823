/*
 * Loads an anchored adaptive banner into an adView that the caller must assign before calling
 * loadBanner, because it is lateinit. loadBanner sets the unit ID and the size from getAdSize,
 * then requests an ad. getAdSize turns the usable window width from pixels into dp, and
 * getScreenWidth measures that width differently from API 30 on.
 */
package com.lanvomex.kenoanalyzer

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class Utilities_Admob(val activity: Activity) {
    val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    lateinit var adView: AdView

    fun loadBanner() {
        // Create an ad request
        adView.adUnitId = AD_UNIT_ID
        val adSize = getAdSize()
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        // Start loading the ad
        adView.loadAd(adRequest)
    }
    fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val widthPixels = getScreenWidth()
        val density = activity.resources.displayMetrics.density
        // For example, 1080 px at density 2.75 gives 392.7, which toInt truncates to 392.
        val adWidth = (widthPixels / density).toInt()

        // Get adaptive banner ad size and return it to setup the adView.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    fun getScreenWidth():  Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Subtracts the left and right system-bar insets from the window bounds, counting the
            // bars even when they are hidden.
            return activity.windowManager.currentWindowMetrics.bounds.width() - activity.windowManager.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()).left -
                    activity.windowManager.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()).right
        }
        else {
            // Below API 30 the display width is used as is, with no insets subtracted.
            val outMetrics = DisplayMetrics()
            val display = activity.windowManager.defaultDisplay
            display.getMetrics(outMetrics)

            return outMetrics.widthPixels
        }
    }
}
