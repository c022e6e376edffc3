package com.transsion.push.bean;

/**
 * One push message as FCM delivers it (keys in PushMessageKey): its ids, the notification's content
 * and images, and the target a click opens.
 */
public class PushMessage {
    public long messageId;
    public int type;
    public long timeStamp;
    public String packageName;
    public String rpkg;
    public String appName;
    public int notiType;
    public String notiTitle;
    public String notiDes;
    public String notiBtn;
    public String notiIcon;
    public String notiImgEx;
    public String notiSmallIcon;
    public String openContent;
    public String transData;
}
