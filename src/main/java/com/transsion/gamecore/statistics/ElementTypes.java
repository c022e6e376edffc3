package com.transsion.gamecore.statistics;

/**
 * Constant element_type values; GameCoreStatTracker uses ACCOUNT for login and account creation
 * and CHANNEL for channel sync.
 */
public interface ElementTypes {
    String PAY_SDK = "paySdk";
    String BASE_CONFIG = "baseConfig";
    String GAME_CONFIG = "gameConfig";
    String ADCONFIG = "adconfig";
    String ORDER = "order";
    String CHANNEL = "channel";
    String ARIES = "aries";
    String PRODUCT = "product";
    String ACCOUNT = "account";

    String FLOAT_AD = "floatAd";
}
