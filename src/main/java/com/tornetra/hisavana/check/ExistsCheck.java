/*
 * Factory for the hisavana adapters. The mediation calls init once, then asks for an ad of a given
 * format. Each getter wraps the network in the matching Hisavana class, which loads only when the
 * mediation starts it. Null answers mean that part is absent: there is no native view holder, no
 * rewarded video and no bidder.
 */
package com.tornetra.hisavana.check;

import android.content.Context;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.hisavana.excuter.HisavanaBanner;
import com.tornetra.hisavana.excuter.HisavanaInterstitial;
import com.tornetra.hisavana.excuter.HisavanaNative;
import com.tornetra.hisavana.excuter.HisavanaSplash;

/**
 * The in-house network hisavana (source 1): its api.adx ads load from the hisavana ad server on
 * demand, so init has nothing to start. It offers no rewarded video.
 */
public class ExistsCheck implements IBaseAdSummary {

    @Override
    public void init(Context context, AdSourceConfig config) {
        AdLogUtil.Log().d("sdk_init", "ExistsCheck --> hisavana");
    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int bannerSize) {
        // bannerSize is not passed on; the banner is built from the network's code seat id alone.
        return new HisavanaBanner(context, network);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return new HisavanaInterstitial(context, network);
    }

    @Override
    public BaseNative getNative(Context context, Network network, int adt) {
        // Only the native getter passes its adt argument on, to mark the kind of native ad.
        return new HisavanaNative(context, network, adt);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return new HisavanaSplash(context, network);
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        // When this null reaches AdSeat.start, the network counts as answered without an ad.
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        // Null makes AdSeat start this network's ad at once, without a price query, and its loaded
        // ad gets a LoadedAd as its bid info.
        return null;
    }
}
