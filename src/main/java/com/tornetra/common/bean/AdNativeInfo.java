package com.tornetra.common.bean;

/**
 * The native info the adapters fill; the mediation hands it on as a TAdNativeInfo.
 */
public class AdNativeInfo extends TAdNativeInfo {
}
