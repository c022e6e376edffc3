/*
 * Plain response envelope: CB compares status with "success" and passes data on.
 */
package com.transsion.gamecore.bean;

public class ResponseFormat<T> {
    public String status;
    public T data;
}
