/*
 * Wraps a tracker reply whose JSON data object fills config as a TrackerConfig; status and message
 * carry no name annotation, unlike config.
 */
package com.transsion.push.bean;

import com.transsion.json.annotations.TserializedName;

public class TrackerResponse {
    public int status;
    public String message;
    @TserializedName(name = "data")
    public TrackerConfig config; // 具体参数

    @Override
    public String toString() {
        return "TrackerResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", config=" + config +
                '}';
    }
}
