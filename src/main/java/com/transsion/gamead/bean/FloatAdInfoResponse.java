/*
 * Float-ad list response; when a payload omits them, status keeps STATE_DISABLE (2), total keeps 0
 * and list stays null.
 */
package com.transsion.gamead.bean;

import java.util.List;

public class FloatAdInfoResponse {

    // 禁用
    public static final int STATE_DISABLE = 2;
    // 启用
    public static final int STATE_ENABLE = 1;

    public List<AdInfo> list;
    public int status = STATE_DISABLE;
    public int total = 0;

    @Override
    public String toString() {
        return "FloatAdInfoResponse{" +
                "list=" + list +
                ", status=" + status +
                ", total=" + total +
                '}';
    }
}
