/*
 * Stand-in for the ad SDK's banner view (ads are not rebuilt). It loads nothing from any network:
 * it is a plain empty view as tall as its ad size, and it tells its listener that it has loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import fl.m2.f;
import fl.m2.g;

public class BaseAdView extends View
{
    private String adUnitId;
    private g adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The "load" ends on the main thread, after the caller has placed the view. */
    public void loadAd(f request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Nothing runs in a plain view, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null || adSize.d_2 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.a * density);
        setMeasuredDimension(width, adSize == null ? 0 : Math.round(adSize.b * density));
    }
}
