package com.tornetra.mediation.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.interfacz.IBidWithNotify;
import com.tornetra.common.interfacz.QueryPriceListener;
import com.tornetra.common.interfacz.TAdListener;
import com.tornetra.common.interfacz.TInnerAdListener;
import com.tornetra.mediation.config.TAdManager;
import com.tornetra.mediation.price.PriceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The code seat behind one T* ad. A load makes an ad of each network the cloud config gives the
 * seat through its adapter's ExistsCheck (after the network's bidder, when it has one, priced it)
 * and loads them all; each loaded network goes into the PriceCache, which keeps the best-priced
 * one. Once every network has answered, the listener hears onLoad, or onError when none loaded
 * (a seat with no network configured fails at once). The best-priced loaded ad is the one shown.
 */
class AdSeat {
    static final TAdErrorCode NO_NETWORK = new TAdErrorCode(TAdErrorCode.AD_IS_EMPTY_CODE,
            "no network configured for this code seat");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Makes the seat's format of ad through a network's ExistsCheck. */
    interface Maker {
        BaseAd make(IBaseAdSummary summary, Context context, Network network);
    }

    private final Context context;
    private final String codeSeatId;
    private final int adt;
    private final Maker maker;
    // Read when each answer is delivered, so a destroyed ad (body null) hears nothing.
    TAdRequestBody requestBody;
    int bannerSize;
    private final Map<Network, BaseAd> ads = new HashMap<>();
    // Held while they query: a bidder (InMobi's) keeps only weak references to itself and its listener.
    private final List<BaseQueryPrice> bidders = new ArrayList<>();
    private PriceCache prices = new PriceCache();
    private int round;
    // The round's best ad, which the seat shows: only its show events reach the listener (the other
    // networks' ads load too); an impression it gave before the round was done is passed on then.
    private BaseAd shown;
    private final Set<BaseAd> impressed = new HashSet<>();
    private int pending;
    private TAdErrorCode lastError;

    AdSeat(Context context, String codeSeatId, int adt, Maker maker) {
        this.context = context;
        this.codeSeatId = codeSeatId;
        this.adt = adt;
        this.maker = maker;
    }

    /** The best-priced ad of the round when it is done loading (the banner attaches its view here). */
    void loaded(BaseAd best) {
    }

    private TAdListener listener() {
        return requestBody == null ? null : requestBody.getAdListener();
    }

    void load() {
        destroyAds();
        final int thisRound = round;
        List<Network> networks = TAdManager.getNetworks(codeSeatId);
        if (networks == null || networks.isEmpty()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (thisRound == round && listener() != null) {
                        listener().onError(NO_NETWORK);
                    }
                }
            });
            return;
        }
        prices = new PriceCache();
        pending = networks.size();
        lastError = TAdErrorCode.AD_FILL_FAILED;
        for (final Network network : networks) {
            network.setAdt(adt);
            network.setBidInfo(null);
            final IBaseAdSummary summary = TAdManager.getAdSummary(network.getSource());
            final BaseQueryPrice bidder = summary == null ? null : summary.getQueryPrice();
            if (bidder == null) {
                start(summary, network);
                continue;
            }
            bidders.add(bidder);
            bidder.setBannerSize(bannerSize);
            bidder.setQueryPriceListener(new QueryPriceListener() {
                @Override
                public void onQueryPriceSuccess(List<Network> priced) {
                    if (thisRound == round) {
                        start(summary, network);
                    }
                }

                @Override
                public void onQueryPriceFailed() {
                    if (thisRound == round) {
                        answered();
                    }
                }
            });
            bidder.queryPrice(context, network);
        }
    }

    private void start(IBaseAdSummary summary, Network network) {
        BaseAd ad = summary == null ? null : maker.make(summary, context, network);
        if (ad == null) {
            answered();
            return;
        }
        ads.put(network, ad);
        ad.setListener(new NetworkListener(network, ad));
        ad.loadAd();
    }

    private void answered() {
        if (--pending > 0) {
            return;
        }
        BaseAd best = best();
        if (best != null) {
            shown = best;
            loaded(best);
            if (listener() != null) {
                listener().onLoad();
                if (impressed.contains(best)) {
                    listener().onShow(best.getAdSource());
                }
            }
        } else if (listener() != null) {
            listener().onError(lastError);
        }
    }

    /** The loaded ad of the best-priced network, null when none. */
    BaseAd best() {
        Network network = prices.getNetwork(codeSeatId);
        return network == null ? null : ads.get(network);
    }

    /** The best ad to show, its network told it won; null (and onShowError) when there is none. */
    BaseAd take() {
        BaseAd best = best();
        if (best == null) {
            if (listener() != null) {
                listener().onShowError(TAdErrorCode.ERROR_AD_IS_NULL);
            }
            return null;
        }
        best.getNetwork().getBidInfo().notifyWin();
        shown = best;
        return best;
    }

    void destroy() {
        requestBody = null;
        destroyAds();
    }

    private void destroyAds() {
        round++;
        for (BaseAd ad : ads.values()) {
            ad.destroyAd();
        }
        ads.clear();
        bidders.clear();
        shown = null;
        impressed.clear();
        prices = new PriceCache();
    }

    /** A loaded ad of a network without a bidder: its price stays valid while the ad is. */
    private static class LoadedAd implements IBidWithNotify {
        private final BaseAd ad;

        LoadedAd(BaseAd ad) {
            this.ad = ad;
        }

        @Override
        public void notifyWin() {
        }

        @Override
        public void notifyLoss() {
        }

        @Override
        public String getPayload() {
            return null;
        }

        @Override
        public boolean isExpired() {
            return ad.isExpired();
        }
    }

    /** One network's ad's callbacks: its load answer to the round, its show events to the listener. */
    private class NetworkListener extends TInnerAdListener {
        private final Network network;
        private final BaseAd ad;
        private boolean answered;

        NetworkListener(Network network, BaseAd ad) {
            this.network = network;
            this.ad = ad;
        }

        @Override
        public void onLoad(int adCount) {
            if (answered) {
                return;
            }
            answered = true;
            if (network.getBidInfo() == null) {
                network.setBidInfo(new LoadedAd(ad));
            }
            prices.cachePrice(codeSeatId, network);
            answered();
        }

        @Override
        public void onError(TAdErrorCode adErrorCode) {
            if (answered) {
                return;
            }
            answered = true;
            lastError = adErrorCode;
            answered();
        }

        @Override
        public void onShow(int source, AdNativeInfo info) {
            if (ad != shown) {
                impressed.add(ad);
            } else if (listener() != null) {
                listener().onShow(source);
            }
        }

        @Override
        public void onClicked(int source, AdNativeInfo info) {
            if (ad == shown && listener() != null) {
                listener().onClicked(source);
            }
        }

        @Override
        public void onClosed(int source) {
            if (ad == shown && listener() != null) {
                listener().onClosed(source);
            }
        }

        @Override
        public void onShowError(TAdErrorCode adErrorCode) {
            if (listener() != null) {
                listener().onShowError(adErrorCode);
            }
        }

        @Override
        public void onRewarded() {
            if (listener() != null) {
                listener().onRewarded();
            }
        }
    }
}
