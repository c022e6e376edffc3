/*
 * Integer codes for banner sizes, numbered 0 to 3, not ordered by height.
 */
package com.tornetra.common.constant;

public interface BannerSize {

    //320x50
    int SIZE_320x50 = 0;
    //320x100
    int SIZE_320x100 = 1;
    //320x250
    int SIZE_320x250 = 2;
    //320x90
    int SIZE_320x90 = 3;

}
