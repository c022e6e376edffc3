package com.tornetra.common.mock;

import com.tornetra.common.bean.Network;
import com.tornetra.common.utils.AdLogUtil;

/**
 * Debug records of the mediation's decisions, written to the log under a code.
 */
public class RecordTestInfo {
    public static final int LOG_CODE11 = 11;

    public static void LogMsg(String msg, int code) {
        AdLogUtil.Log().d("RecordTestInfo", code + " " + msg);
    }

    public static String getLogMsg(Network network) {
        return network == null ? "null" : "source=" + network.getSource() + ",codeSeatId="
                + network.getCodeSeatId() + ",price=" + network.getPrice();
    }
}
