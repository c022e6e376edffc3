// Stand-in for the Unity Ads SDK (com.unity3d.ads, com.unity3d.services.banners): plain test ads, no network.
package com.unity3d.services.banners;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvedor.screwlogic.host.ads.TestAd;

/** A plain solid "Test ad" view of the banner's size. */
public class BannerView extends TextView {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private final String placementId;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        TestAd.style(this);
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new android.view.ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerClick(this);
        });
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void load() {
        TestAd.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(placementId)) listener.onBannerFailedToLoad(this, new BannerErrorInfo("NO_FILL", "No placement id"));
            else listener.onBannerLoaded(this);
        });
    }

    /**
     * Only drops the listener here; the SDK's destroy also releases the banner's content.
     */
    public void destroy() {
        listener = null;
    }
}
