package com.tornetra.common.bean;

/**
 * The layout and view ids a native ad is bound to.
 */
public class CommonViewBinder {
    public int layoutId;
    public int titleId;
    public int descriptionId;
    public int mediaId;
    public int adChoicesView;
    public int callToActionId;
}
