package com.transsion.push.bean;

/**
 * A built notification kept by NotificationViews under its type and layout style.
 */
public class PushNotification {
    private int type;
    private int styleId;

    public int getType() {
        return type;
    }

    public int getStyleId() {
        return styleId;
    }
}
