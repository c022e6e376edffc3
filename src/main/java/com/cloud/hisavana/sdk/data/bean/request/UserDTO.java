/*
 * Holds the user part of a request body: base station text plus latitude, longitude and coordinate
 * time, written through setters only.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * 请求体 user 部分
 */
public class UserDTO {
    private String baseStation;
    /**
     * Coordinates are doubles and stay 0.0 when never set.
     */
    private double latitude;
    private double longitude;
    private String coordTime;

    public void setBaseStation(String baseStation) {
        this.baseStation = baseStation;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCoordTime(String coordTime) {
        this.coordTime = coordTime;
    }
}
