/*
 * Encrypted response envelope: EncryptCB compares status with "success" and decodes data.
 */
package com.transsion.gamecore.bean;

public class EncryptResponseFormat {
    public String data;
    public String status;
}
