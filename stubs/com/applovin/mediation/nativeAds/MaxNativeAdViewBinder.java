// Stand-in for the AppLovin SDK and MAX (com.applovin): plain test ads, no network.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    final int layoutId;
    int titleId;
    int bodyId;
    int iconId;
    int callToActionId;

    private MaxNativeAdViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(int layoutId) {
            binder = new MaxNativeAdViewBinder(layoutId);
        }

        public Builder setTitleTextViewId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            binder.bodyId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            binder.iconId = id;
            return this;
        }

        /**
         * This stub drops the media and options container ids, so render fills neither of them.
         */
        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
