/*
 * Builds a full-size ad image with a close control in the top-end corner, then on request lays a
 * badge over it whose shape depends on a float type. The constructor adds the image and the close
 * layout as the first two children. setFloatAdInfo stores the ad info, removes any earlier badge
 * and inserts a new one between those two children, so at most one badge is shown at a time.
 * cleanAdInfo only drops the stored info and leaves the current badge on screen.
 */
package com.transsion.gamead;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.transsion.core.CoreUtil;
import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.proguard.Logger;
import com.transsion.gamecore.util.GameSDKUtils;

public class FloatAdView extends FrameLayout {
    /**
     * Holds the last value given to setFloatAdInfo, including null; cleanAdInfo resets it without
     * touching any view.
     */
    private AdInfo adInfo;

    private final LinearLayout closeLayout;

    private final AppCompatImageView adView;

    /**
     * Badge currently attached at child index 1. It is kept so the next setFloatAdInfo can remove
     * it before adding a replacement, and it stays null until the first non-null ad info arrives.
     */
    ViewGroup floatContainer;
    public FloatAdView(@NonNull Context context, int closeStyle) {
        super(context);
        GameSDKUtils.LOG.d("FloatView create");
        // The image is added first, so it sits at the bottom of the stack, and FIT_XY stretches it
        // to fill the whole view whatever its aspect ratio.
        adView = new AppCompatImageView(context);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(adView);

        closeLayout = new LinearLayout(context);
        closeLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity with no vertical part puts the close control in the top-end corner, drawn
        // over the image.
        params.gravity = Gravity.END;
        closeLayout.setLayoutParams(params);
        // 0x80000000 is black at half alpha, giving a translucent strip behind the close text and
        // icon.
        closeLayout.setBackgroundColor(0x80000000);
        closeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // 4dp is converted to pixels and truncated by the int cast, so a density of 2.0 gives 8px.
        // It is used for the label margins and the icon's end margin.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        // Style 4 shows only a dark close icon on a transparent background; any other value shows
        // a white close label followed by a 10dp close icon on the translucent strip.
        if (closeStyle != 4) {
            AppCompatTextView closeText = new AppCompatTextView(context);
            LinearLayout.LayoutParams closeTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            closeTextParams.setMargins(padding, padding, padding, padding);
            closeText.setLayoutParams(closeTextParams);
            closeText.setTextColor(0xffffffff);
            closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            closeText.setText(R.string.close);
            closeLayout.addView(closeText);
            AppCompatImageView closeImage = new AppCompatImageView(context);
            int closeImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context
                    .getResources().getDisplayMetrics());
            LinearLayout.LayoutParams closeImageParams = new LinearLayout.LayoutParams(closeImageSize, closeImageSize);
            closeImageParams.setMarginEnd(padding);
            closeImage.setLayoutParams(closeImageParams);
            closeImage.setImageResource(R.drawable.vector_game_sdk_close);
            closeLayout.addView(closeImage);
        } else {
            AppCompatImageView closeImage = new AppCompatImageView(context);
            int closeImageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context
                    .getResources().getDisplayMetrics());
            LinearLayout.LayoutParams closeImageParams = new LinearLayout.LayoutParams(closeImageSize, closeImageSize);
            closeImage.setLayoutParams(closeImageParams);
            closeImage.setImageResource(R.drawable.ic_close_dark);
            closeLayout.addView(closeImage);
            // This overrides the translucent colour set above, so style 4 shows the bare icon.
            closeLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        addView(closeLayout);
    }

    public AppCompatImageView getAdView() {
        return adView;
    }

    public LinearLayout getCloseLayout() {
        return closeLayout;
    }

    public AdInfo getFloatAdInfo() {
        return adInfo;
    }

    public void cleanAdInfo() {
        Logger.logDebug("GAD_Float", "Clean float ad info.");
        adInfo = null;
    }

    /**
     * When the info is non-null, the badge is rebuilt for floatType: 1 and 3 give a bottom-start
     * strip with an icon and a label, 2 gives a 46dp column on the end edge, and any other value
     * gives a bottom-start icon tile. A null info is stored and the method returns early, leaving
     * any existing badge in place.
     */
    public void setFloatAdInfo(int floatType, AdInfo adInfo) {
        this.adInfo = adInfo;
        if (adInfo != null) {
            Logger.logDebug("GAD_Float", "Float ad type = " + floatType + ", float ad info = " + adInfo);
        } else {
            return;
        }
        GameSDKUtils.LOG.d("FloatView set ad info");
        // Removing the old badge first keeps index 1 between the image and the close layout;
        // without it, repeated calls would stack badges.
        if (floatContainer != null) {
            FloatAdView.this.removeView(floatContainer);
        }
        // The badge views are built from CoreUtil's context, not from the context passed to the
        // constructor.
        Context context = CoreUtil.getContext();
        // The 12dp value is reused as the square size of the strip's icon, for example 24px at
        // density 2.0.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context
                .getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context
                .getResources().getDisplayMetrics());
        if (floatType == 1 || floatType == 3) {
            LinearLayout floatLayout = new LinearLayout(context);
            floatContainer = floatLayout;
            floatLayout.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.START;
            floatContainer.setLayoutParams(params);
            floatLayout.setGravity(Gravity.CENTER_VERTICAL);
            floatContainer.setBackgroundColor(0x80000000);
            AppCompatImageView floatAdIcon = new AppCompatImageView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(textSize, textSize);
            params2.setMarginStart(padding);
            floatAdIcon.setLayoutParams(params2);
            // adType 0 and 3 show the download icon and 1 shows the play icon. Any other value
            // leaves the icon without an image, but it is still added and still takes its 12dp
            // square.
            switch (adInfo.adType) {
                case 0:
                case 3:
                    floatAdIcon.setImageResource(R.drawable.game_download);
                    break;
                case 1:
                    floatAdIcon.setImageResource(R.drawable.game_play);
                    break;
                default:
            }
            floatContainer.addView(floatAdIcon);
            AppCompatTextView floatAdText = new AppCompatTextView(context);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.setMargins(padding, padding, padding, padding);
            floatAdText.setLayoutParams(params3);
            floatAdText.setTextColor(0xffffffff);
            floatAdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // With no default case here, an adType other than 0, 1 or 3 leaves the label empty.
            switch (adInfo.adType){
                case 0:
                case 3:
                    floatAdText.setText("AD Download");
                    break;
                case 1:
                    floatAdText.setText("AD Play");
                    break;
            }
            floatContainer.addView(floatAdText);
        } else if (floatType == 2) {
            // Type 2 builds a fixed-width column, 46dp wide and as tall as this view, anchored to
            // the end edge with its content pushed to the bottom.
            FrameLayout floatLayout = new FrameLayout(context);
            floatContainer = floatLayout;
            floatLayout.setBackgroundColor(0x80000000);
            int whWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, context
                    .getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(whWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
            floatContainer.setLayoutParams(params);
            LinearLayout.LayoutParams params2;

            LinearLayout lyContainer = new LinearLayout(context);
            lyContainer.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params4.gravity = Gravity.BOTTOM;
            floatContainer.addView(lyContainer, params4);

            AppCompatImageView floatAdIcon = new AppCompatImageView(context);
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context
                    .getResources().getDisplayMetrics());
            // The icon box is three times 8dp, so 24dp square; CENTER_INSIDE shrinks the drawable
            // only when it is larger than the box.
            params2 = new LinearLayout.LayoutParams(iconSize * 3, iconSize * 3);
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            floatAdIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            switch (adInfo.adType) {
                case 0:
                case 3:
                    floatAdIcon.setImageResource(R.drawable.game_download);
                    break;
                case 1:
                    floatAdIcon.setImageResource(R.drawable.game_play);
                    break;
                default:
                    break;
            }
            lyContainer.addView(floatAdIcon, params2);
            AppCompatTextView floatAdText = new AppCompatTextView(context);
            floatAdText.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A top margin of minus one padding (-4dp) pulls the AD label up against the icon,
            // with 4dp of space below it.
            params3.setMargins(0, padding * -1, 0, padding);
            params3.gravity = Gravity.CENTER_HORIZONTAL;
            floatAdText.setTextColor(0xffffffff);
            floatAdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            floatAdText.setText("AD");
            lyContainer.addView(floatAdText, params3);
            // This badge type also clears the close layout's background, and no code here sets
            // that background again for later badges.
            closeLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Any floatType other than 1, 2 or 3 ends up here: a bottom-start tile that holds only
            // the type icon.
            LinearLayout floatLayout = new LinearLayout(context);
            floatContainer = floatLayout;
            floatLayout.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.START;
            floatContainer.setLayoutParams(params);
            floatLayout.setGravity(Gravity.CENTER_VERTICAL);
            AppCompatImageView floatAdIcon = new AppCompatImageView(context);
            int iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context
                    .getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The icon gets 8dp of padding on every side, and the 0x66000000 background (black at
            // 40% alpha) set below is drawn across that padding.
            floatAdIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            floatAdIcon.setLayoutParams(params2);
            switch (adInfo.adType) {
                case 0:
                case 3:
                    floatAdIcon.setImageResource(R.drawable.game_download);
                    break;
                case 1:
                    floatAdIcon.setImageResource(R.drawable.game_play);
                    break;
                default:
            }
            floatAdIcon.setBackgroundColor(0x66000000);
            floatContainer.addView(floatAdIcon);

        }

        // Index 1 places the container above the ad image and below the close layout.
        addView(floatContainer, 1);
    }

}
