package com.transsion.sdk.oneid.data;

/**
 * Base of the OneID info records (EnvironInfo).
 */
public abstract class OneBaseInfo {
}
