/*
 * Holds the code-seat part of a request: placement id, type, requested ad count, size, game name
 * and scene, extra info and priority. Values are written only through setters.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * 请求体 codeSeat 部分
 */
public class CodeSeatDTO {
    private String id;
    private int type;
    /**
     * adCount is stored as given, with no range check.
     */
    private int adCount;
    private int width;
    private int height;
    private String gameName;
    private String gameScene;
    /**
     * setExtInfo keeps the caller's map reference, so later changes to that map show up here.
     */
    private java.util.Map<String, Object> extInfo;
    private int adPriority;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameScene(String gameScene) {
        this.gameScene = gameScene;
    }

    public void setExtInfo(java.util.Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setAdPriority(int adPriority) {
        this.adPriority = adPriority;
    }
}
