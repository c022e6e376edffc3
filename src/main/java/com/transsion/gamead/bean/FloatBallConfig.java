/*
 * Float-ball settings that AdConfigRequestCallback builds with Gson from the merged configs and
 * htmls objects: two int flags and an activity string.
 */
package com.transsion.gamead.bean;

public class FloatBallConfig {
    public int float_open;
    public int float_red;
    public String activity;

    @Override
    public String toString() {
        return "FloatBallConfig{" +
                "float_open=" + float_open +
                ", float_red=" + float_red +
                ", activity='" + activity + '\'' +
                '}';
    }
}
