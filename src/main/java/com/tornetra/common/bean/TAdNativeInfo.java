/*
 * Holds one loaded native ad. An adapter fills the text fields, icon, image list, price, ad type,
 * time to live, source and the NativeAdWrapper around the network's own ad object. The rest of the
 * mediation reads back what it needs through getters.
 */
package com.tornetra.common.bean;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad's material, with the wrapper of the network's ad object.
 */
public class TAdNativeInfo {
    private String adId;
    private String title;
    private String description;
    private String adCallToAction;
    private String rating;
    private String saleprice;
    private String socialContext;
    private String sponsoredTranslation;
    private String adCreateId;
    private Image icon;
    /**
     * Starts as an empty list, so getImageList is non-null unless setImageList is given null.
     */
    private List<Image> imageList = new ArrayList<>();
    /**
     * Links the material to the network's ad and the adapter that loaded it; AdUtil.release
     * destroys through it, and HisavanaNative casts its getNativeAd back to TaNativeInfo when
     * registering views.
     */
    private NativeAdWrapper<?> nativeAdWrapper;
    /**
     * The network's price for this ad; HisavanaNative stores the server's first price here, which
     * may be 0.
     */
    private double ecpmPrice;
    private int adType;
    /**
     * Time to live in seconds, as the network config gives it.
     */
    private int ttl;
    /**
     * The network's source number, for example 1 for hisavana.
     */
    private int adSource;

    /**
     * One picture of the ad: its URL, a drawable that stays null when no decoded image was at
     * hand, and its size.
     */
    public static class Image {
        private Drawable drawable;
        private String url;
        private int width;
        private int height;
        private double ratio;

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdCallToAction(String adCallToAction) {
        this.adCallToAction = adCallToAction;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public void setSocialContext(String socialContext) {
        this.socialContext = socialContext;
    }

    public void setSponsoredTranslation(String sponsoredTranslation) {
        this.sponsoredTranslation = sponsoredTranslation;
    }

    public void setAdCreateId(String adCreateId) {
        this.adCreateId = adCreateId;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    /**
     * Stores the given list itself, so later changes made to that list show up here.
     */
    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public NativeAdWrapper<?> getNativeAdWrapper() {
        return nativeAdWrapper;
    }

    public void setNativeAdWrapper(NativeAdWrapper<?> nativeAdWrapper) {
        this.nativeAdWrapper = nativeAdWrapper;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }
}
