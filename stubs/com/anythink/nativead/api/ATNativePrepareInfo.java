// Stand-in for the TopOn SDK (com.anythink): plain test ads, no network.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Only clickViewList is read in these stubs, by NativeAd.prepare, while the TopOn SDK also uses
 * the other views it is given.
 */
public class ATNativePrepareInfo {
    View titleView;
    View descView;
    View ctaView;
    View adFromView;
    View adLogoView;
    View mainImageView;
    View parentView;
    FrameLayout.LayoutParams choiceViewLayoutParams;
    List<View> clickViewList;

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescView(View view) {
        descView = view;
    }

    public void setCtaView(View view) {
        ctaView = view;
    }

    public void setAdFromView(View view) {
        adFromView = view;
    }

    public void setAdLogoView(View view) {
        adLogoView = view;
    }

    public void setMainImageView(View view) {
        mainImageView = view;
    }

    public void setParentView(View view) {
        parentView = view;
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
        choiceViewLayoutParams = params;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }
}
