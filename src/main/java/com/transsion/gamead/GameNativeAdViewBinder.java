/*
 * Carries either a layout resource id or a root view for a native ad, plus the ids of its title,
 * call-to-action, icon, media, description, rating, ad choices, price and store views. It is
 * assembled through the nested Builder, whose fluent setters record ids and whose build() passes
 * the Builder to the private constructor. That constructor fills the binder's public final fields,
 * so the binder does not change after it is built. Any id that is never set stays 0.
 */
package com.transsion.gamead;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public class GameNativeAdViewBinder {
    /**
     * Only one of layoutId and mainView carries a value, depending on which Builder constructor
     * was used; the other stays 0 or null.
     */
    public final int layoutId;
    public final View mainView;
    public final int titleId;
    public final int callToActionId;
    public final int iconId;
    public final int mediaId;
    public final int descriptionId;
    public final int ratingId;
    public final int adChoicesId;
    public final int priceId;
    public final int storeId;

    /**
     * Each public field takes the Builder's value at the moment build() is called, so later setter
     * calls on the same Builder do not affect this binder.
     */
    private GameNativeAdViewBinder(Builder builder) {

        this.layoutId = builder.layoutId;
        this.mainView = builder.mainView;
        this.titleId = builder.titleId;
        this.callToActionId = builder.callToActionId;
        this.iconId = builder.iconId;
        this.mediaId = builder.mediaId;
        this.descriptionId = builder.descriptionId;
        this.ratingId = builder.ratingId;
        this.adChoicesId = builder.adChoicesId;
        this.priceId = builder.priceId;
        this.storeId = builder.storeId;

    }

    public final static class Builder {
        private int layoutId;
        private View mainView;
        private int titleId;
        private int callToActionId;
        private int iconId;
        private int mediaId;
        private int descriptionId;
        private int sponsoredId;
        private int ratingId;
        private int likesId;
        private int downloadsId;
        private List<Integer> actionIds;
        private int contextMode;
        private int adChoicesId;
        private int priceId;
        private int storeId;

        /**
         * Starts from a layout resource id, leaving mainView null.
         */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Starts from an existing view, leaving layoutId at 0.
         */
        public Builder(View mainView) {
            this.mainView = mainView;
        }

        public final Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public final Builder mediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public final Builder descriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public final Builder sponsoredId(int sponsoredId) {
            this.sponsoredId = sponsoredId;
            return this;
        }

        public final Builder ratingId(int ratingId) {
            this.ratingId = ratingId;
            return this;
        }

        public final Builder likesId(int likesId) {
            this.likesId = likesId;
            return this;
        }

        public final Builder downloadsId(int downloadsId) {
            this.downloadsId = downloadsId;
            return this;
        }

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list, so adding or removing
         * elements later throws UnsupportedOperationException.
         */
        public final Builder actionIds(Integer... actionIds) {
            this.actionIds = Arrays.asList(actionIds);
            return this;
        }

        public final Builder contextMode(int contextMode) {
            this.contextMode = contextMode;
            return this;
        }

        /**
         * Stores the given view id in adChoicesId.
         */
        public final Builder adChoicesView(int viewId) {
            this.adChoicesId = viewId;
            return this;
        }

        public final Builder priceId(int priceId) {
            this.priceId = priceId;
            return this;
        }

        public Builder storeId(int storeId) {
            this.storeId = storeId;
            return this;
        }

        /**
         * A new binder is created on every call, so one Builder can produce several binders with
         * the same ids.
         */
        public final GameNativeAdViewBinder build() {
            return new GameNativeAdViewBinder(this);
        }
    }
}
