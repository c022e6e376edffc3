/*
 * Adapts hisavana's TNative to BaseNative. initNative creates the loader with a listener that
 * turns each returned TaNativeInfo into an AdNativeInfo, adds them to mNatives and reports them
 * through adLoaded. onNativeAdStartLoad then requests mAdCount ads. registerViewForInteraction
 * hands the content view and click views to TNative, along with the TaNativeInfo recovered from
 * the info's wrapper. destroyAd releases the loader.
 */
package com.tornetra.hisavana.excuter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.hisavana.sdk.api.adx.TNative;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.cloud.hisavana.sdk.common.http.DownLoadRequest;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdNativeInfo;

import java.util.ArrayList;
import java.util.List;

/** hisavana's native ads (TNative): their material, images downloaded, and views registered through TNative. */
public class HisavanaNative extends BaseNative {
    private TNative mNative;

    public HisavanaNative(Context context, Network network, int adt) {
        super(context, network, adt);
    }

    @Override
    protected void initNative() {
        mNative = new TNative(mNetwork.getCodeSeatId());
        mNative.setListener(new HisavanaListener(this) {
            @Override
            public void onAdLoaded(List<TaNativeInfo> ads) {
                List<TAdNativeInfo> natives = new ArrayList<>();
                for (TaNativeInfo ad : ads) {
                    natives.add(toNativeInfo(ad));
                }
                // The converted infos are kept in mNatives as well as handed to adLoaded.
                mNatives.addAll(natives);
                // The first ad's price stands for the whole batch, and only a positive price
                // replaces the configured one; for example, prices 0.8 then 1.2 set 0.8. An empty
                // list keeps the configured price.
                if (!ads.isEmpty() && ads.get(0).getAdItem().getFirstPrice() > 0) {
                    setEcpmPrice(ads.get(0).getAdItem().getFirstPrice());
                }
                adLoaded(natives);
            }
        });
    }

    private AdNativeInfo toNativeInfo(TaNativeInfo ad) {
        AdNativeInfo info = new AdNativeInfo();
        info.setAdId(ad.getAdItem().getUuid());
        info.setTitle(ad.getTitle());
        info.setDescription(ad.getDescription());
        info.setAdCallToAction(ad.getAdItem().getButtonText());
        info.setAdCreateId(String.valueOf(ad.getAdItem().getAdCreativeId()));
        // Exactly one image, the ad's main image, goes into the list, and no icon is set.
        AdNativeInfo.Image image = new AdNativeInfo.Image();
        image.setUrl(ad.getAdItem().getAdImgUrl());
        // Only an already cached copy is used; when there is none, the Image carries its URL and a
        // null drawable.
        byte[] bytes = DownLoadRequest.getCachedImage(image.getUrl());
        if (bytes != null) {
            image.setDrawable(new BitmapDrawable(mContext.get().getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
        }
        List<TAdNativeInfo.Image> images = new ArrayList<>();
        images.add(image);
        info.setImageList(images);
        // Each info keeps its own ad's first price, even when that price is 0.
        info.setEcpmPrice(ad.getAdItem().getFirstPrice());
        info.setAdType(mAdt);
        info.setAdSource(getAdSource());
        // Destroying the wrapper releases nothing; the hisavana objects go only when destroyAd
        // destroys mNative.
        info.setNativeAdWrapper(new NativeAdWrapper<TaNativeInfo>(ad, this) {
            @Override
            public void destroy() {
            }
        });
        return info;
    }

    @Override
    protected void onNativeAdStartLoad() {
        // The count is set before loadAd so that it applies to this request.
        mNative.setAdCount(mAdCount);
        mNative.loadAd();
    }

    @Override
    public void registerViewForInteraction(ViewGroup adContentView, List<View> clickViews, AdNativeInfo info) {
        logTrigerShow(info);
        // The cast holds for infos made by toNativeInfo, whose wrapper always holds a
        // TaNativeInfo.
        mNative.registerViews(adContentView, clickViews, (TaNativeInfo) info.getNativeAdWrapper().getNativeAd());
    }

    @Override
    public void unregisterView(AdNativeInfo info) {
    }

    @Override
    public void destroyAd() {
        // Base cleanup runs first, then the loader is destroyed and cleared, so views must be
        // registered before this.
        super.destroyAd();
        if (mNative != null) {
            mNative.destroy();
            mNative = null;
        }
    }
}
