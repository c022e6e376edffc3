/*
 * Request body sent to the API: a param string and a nullable retry count.
 */
package com.transsion.gamecore.bean;

public class RequestFormat {
    public String param;
    public Integer retryCount;

    @Override
    public String toString() {
        return "RequestFormat{" +
                "params='" + param + '\'' +
                '}';
    }
}
