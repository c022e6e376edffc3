/*
 * Keeps one Network per key, holding the highest bid seen while that bid stays unexpired.
 * cachePrice compares against the current valid entry and replaces it when the new price is at
 * least as high. Every read goes through getValidNetwork, which evicts expired entries and, for
 * source 8, also destroys the matching ad held by BidExecutorCacheManager.
 */
package com.tornetra.mediation.price;

import android.text.TextUtils;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.Network;
import com.tornetra.common.manager.BidExecutorCacheManager;
import com.tornetra.common.mock.RecordTestInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.HashMap;

public class PriceCache {

    private final HashMap<String, Network> map = new HashMap<>();

    /**
     * cache price ,if invoke success return true ,other false
     *
     * @param targetKey kay
     * @param network   price info
     * @return boolean
     */
    public boolean cachePrice(String targetKey, Network network) {
        if (network == null) {
            return false;
        }
        boolean isCachePriceSuccess = false;
        // An absent or expired entry counts as price 0, so any new network is accepted.
        Network self = getValidNetwork(targetKey);
        double price = 0;
        if (self != null) {
            price = self.getPrice();
        }
        // Ties replace: cached 5.0 and new 5.0 stores the new network, while cached 5.0 and new
        // 4.0 keeps the old one and returns false.
        if (price <= 0.0
                || price <= network.getPrice()) {
            putNetwork(targetKey, network);
            isCachePriceSuccess = true;
            if (AdLogUtil.isLogSwitchDebug()){
                RecordTestInfo.LogMsg("add price cache:"+RecordTestInfo.getLogMsg(network),RecordTestInfo.LOG_CODE11);
            }
        }
        return isCachePriceSuccess;
    }

    private void putNetwork(String targetKey, Network network) {
        if (TextUtils.isEmpty(targetKey) || network == null) {
            return;
        }
        map.put(targetKey, network);
    }

    private Network getValidNetwork(final String key) {
        if (TextUtils.isEmpty(key)){
            return null;
        }
        Network network = map.get(key);
        if (network == null) {
            return null;
        }
        // A network without bid info is treated as expired.
        if (network.getBidInfo() == null || network.getBidInfo().isExpired()) {
            map.remove(key);
            if (network.getSource() == 8) {
                // The ad cached under this network's seat id is removed and destroyed together
                // with the price entry.
                BaseAd baseAd = BidExecutorCacheManager.getInstance().removeData(network.getCodeSeatId());
                if (baseAd != null) {
                    baseAd.destroyAd();
                }
            }
            return null;
        }
        return network;
    }

    /**
     * 获取 网络对象 有过期逻辑 在这里处理
     *
     * @param key key
     * @return
     */
    public Network getNetwork(String key) {
        return getValidNetwork(key);
    }
}
