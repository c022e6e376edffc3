/*
 * Price query result: a list of Network entries on success, and no data on failure.
 */
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.Network;

import java.util.List;

public interface QueryPriceListener {
    public void onQueryPriceSuccess(List<Network> networks);
    public void onQueryPriceFailed();
}
