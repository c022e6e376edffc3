/*
 * Restyles an inflated native ad view in place. A Builder collects optional text sizes, colors,
 * bold flags, a container background and call-to-action button settings, and build() freezes them
 * into an immutable TemplateStyle. transferTemplateStyle then applies them to the title, body and
 * call-to-action views it finds by id. Each setting has an unset marker: -1 for sizes, bold flags,
 * radius and stroke width, 0 for colors and background, and null for the shape. An unset value
 * leaves the view's own attribute alone, except on the button's gradient, which falls back to
 * resource defaults.
 */
package com.cloud.hisavana.sdk.ad.template;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cloud.hisavana.sdk.R;
import com.cloud.sdk.commonutil.util.CommonLogUtil;

public class TemplateStyle {
    /**
     * Copied from the Builder. Sizes, radius and stroke width use -1 as unset, and colors and
     * background use 0. Bold flags mean 1 for bold, 0 for normal, and any other value for
     * unchanged.
     */
    private final int background, titleSize, titleColor, titleBold, descSize, descColor,
            descBold, ctaCornerRadius, ctaBackgroundColor, ctaStrokeColor, ctaStrokeWidth,
            ctaTextSize, ctaTextColor, ctaTextBold;

    /**
     * When non-null, this replaces the call-to-action background outright, and the gradient color,
     * radius and stroke settings are then not applied.
     */
    private final Drawable ctaBackgroundShape;

    /**
     * Only reachable through Builder.build(). The int fields are copied, so later setter calls on
     * the same Builder do not alter a built style; the Drawable is the same object, not a copy.
     */
    private TemplateStyle(Builder builder) {
        titleSize = builder.titleSize;
        titleColor = builder.titleColor;
        titleBold = builder.titleBold;
        descSize = builder.descSize;
        descColor = builder.descColor;
        descBold = builder.descBold;
        background = builder.background;
        ctaCornerRadius = builder.ctaCornerRadius;
        ctaBackgroundColor = builder.ctaBackgroundColor;
        ctaStrokeColor = builder.ctaStrokeColor;
        ctaStrokeWidth = builder.ctaStrokeWidth;
        ctaTextSize = builder.ctaTextSize;
        ctaTextColor = builder.ctaTextColor;
        ctaTextBold = builder.ctaTextBold;
        ctaBackgroundShape = builder.ctaBackgroundShape;
    }

    /**
     * Mutates adView and returns it, or returns null for null input. Any of the three child views
     * missing from the layout is skipped, so a layout with only some of them is still styled.
     */
    public View transferTemplateStyle(View adView) {
        if (adView == null) return null;
        TextView titleTornetra = adView.findViewById(R.id.tornetra_native_ad_title);
        TextView descriptionTornetra = adView.findViewById(R.id.tornetra_native_ad_body);
        TextView callToActionViewTornetra =
                adView.findViewById(R.id.tornetra_call_to_action);

        // A background of 0 means unset, so a color value of 0 cannot be applied through this
        // field.
        if (background != 0) {
            adView.setBackgroundColor(background);
        }

        // 需要更改的title字段
        if (titleTornetra != null) {
            // setTextSize(float) takes scaled pixels, so a titleSize of 14 gives 14sp.
            if (titleSize != -1) {
                titleTornetra.setTextSize(titleSize);
            }
            if (titleColor != 0) {
                titleTornetra.setTextColor(titleColor);
            }
            // A flag of 1 switches to the default typeface in bold and 0 switches to normal. The
            // default -1 keeps whatever typeface the layout set.
            if (titleBold == 1) {
                titleTornetra.setTypeface(null, Typeface.BOLD);
            } else if (titleBold == 0) {
                titleTornetra.setTypeface(null, Typeface.NORMAL);
            }
        }

        // 需要更改的description字段
        if (descriptionTornetra != null) {
            if (descSize != -1) {
                descriptionTornetra.setTextSize(descSize);
            }
            if (descColor != 0) {
                descriptionTornetra.setTextColor(descColor);
            }
            if (descBold == 1) {
                descriptionTornetra.setTypeface(null, Typeface.BOLD);
            } else if (descBold == 0) {
                descriptionTornetra.setTypeface(null, Typeface.NORMAL);
            }
        }

        // 需要更改的callToActionView字段
        if (callToActionViewTornetra != null) {
            // A caller-supplied shape wins. Otherwise the existing background is restyled only if
            // it is a GradientDrawable, so a plain color or image background is left untouched.
            if (ctaBackgroundShape != null) {
                callToActionViewTornetra.setBackground(ctaBackgroundShape);
            } else {
                if (callToActionViewTornetra.getBackground() instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable =
                            (GradientDrawable) callToActionViewTornetra.getBackground();
                    try {
                        // An unset background color (0) falls back to the SDK resource color
                        // rather than keeping the layout's fill.
                        gradientDrawable.setColor(ctaBackgroundColor == 0 ?
                                adView.getContext().getResources().getColor(R.color.tornetra_ad_color_0051E1) : ctaBackgroundColor);
                        if (ctaCornerRadius != -1) {
                            // An explicit radius is in pixels. -1 uses the resource dimension,
                            // which getDimension already returns in pixels.
                            gradientDrawable.setCornerRadius(ctaCornerRadius);
                        } else {
                            gradientDrawable.setCornerRadius(adView.getContext().getResources().getDimension(R.dimen.tornetra_ad_dimen_4));
                        }
                        // A stroke is drawn only when both width and color are set; otherwise the
                        // stroke is reset to width 0. For example, width 2 with color 0 yields no
                        // visible border.
                        if (ctaStrokeWidth != -1) {
                            if (ctaStrokeColor != 0) {
                                gradientDrawable.setStroke(ctaStrokeWidth, ctaStrokeColor);
                            } else {
                                gradientDrawable.setStroke(0, adView.getContext().getResources().getColor(R.color.tornetra_ad_color_787878));
                            }
                        } else {
                            gradientDrawable.setStroke(0, adView.getContext().getResources().getColor(R.color.tornetra_ad_color_787878));
                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing resource, is only logged. The lines after
                        // the catch still reattach the drawable with whatever changes succeeded.
                        CommonLogUtil.Log().d("TemplateStyle", Log.getStackTraceString(e));
                    }
                    // Clearing first makes the next call see a different drawable, since
                    // View.setBackground returns early when given the drawable it already holds.
                    // invalidate then redraws with the mutated gradient.
                    callToActionViewTornetra.setBackground(null);
                    callToActionViewTornetra.setBackground(gradientDrawable);
                    callToActionViewTornetra.invalidate();
                }
            }
            // Text settings apply to the button both when a shape was supplied and when the
            // gradient was restyled.
            if (ctaTextSize != -1) {
                callToActionViewTornetra.setTextSize(ctaTextSize);
            }
            if (ctaTextColor != 0) {
                callToActionViewTornetra.setTextColor(ctaTextColor);
            }
            if (ctaTextBold == 1) {
                callToActionViewTornetra.setTypeface(null, Typeface.BOLD);
            } else if (ctaTextBold == 0) {
                callToActionViewTornetra.setTypeface(null, Typeface.NORMAL);
            }
        }
        return adView;
    }

    /**
     * Mutable, chainable collector. Fields start at the unset markers, so any setter that is not
     * called leaves that attribute alone.
     */
    public static final class Builder {
        private int titleSize = -1;
        private int titleColor;
        private int titleBold = -1;
        private int descSize = -1;
        private int descColor;
        private int descBold = -1;
        private int ctaCornerRadius = -1;
        private int ctaBackgroundColor;
        private int ctaStrokeColor;
        private int ctaStrokeWidth = -1;
        private int ctaTextSize = -1;
        private int ctaTextColor;
        private int ctaTextBold = -1;
        private int background;
        private Drawable ctaBackgroundShape;

        public final Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public final Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * Takes an int flag, not a boolean: 1 for bold, 0 for normal, and other values are
         * ignored.
         */
        public final Builder isTitleBold(int titleBold) {
            this.titleBold = titleBold;
            return this;
        }

        public final Builder descSize(int descSize) {
            this.descSize = descSize;
            return this;
        }

        public final Builder descColor(int descColor) {
            this.descColor = descColor;
            return this;
        }

        public final Builder isDescBold(int descBold) {
            this.descBold = descBold;
            return this;
        }

        /**
         * Radius in pixels; -1 restores the resource default.
         */
        public final Builder callToAction_corner_radius(int ctaCornerRadius) {
            this.ctaCornerRadius = ctaCornerRadius;
            return this;
        }

        public final Builder callToAction_background_color(int ctaBackgroundColor) {
            this.ctaBackgroundColor = ctaBackgroundColor;
            return this;
        }

        public final Builder callToAction_stroke_color(int ctaStrokeColor) {
            this.ctaStrokeColor = ctaStrokeColor;
            return this;
        }

        /**
         * Width in pixels. It takes effect only together with a non-zero stroke color.
         */
        public final Builder callToAction_stroke_width(int ctaStrokeWidth) {
            this.ctaStrokeWidth = ctaStrokeWidth;
            return this;
        }

        public final Builder callToAction_text_size(int ctaTextSize) {
            this.ctaTextSize = ctaTextSize;
            return this;
        }

        public final Builder callToAction_text_color(int ctaTextColor) {
            this.ctaTextColor = ctaTextColor;
            return this;
        }

        public final Builder callToAction_text_isBold(int ctaTextBold) {
            this.ctaTextBold = ctaTextBold;
            return this;
        }

        public final Builder background(int background) {
            this.background = background;
            return this;
        }

        /**
         * A non-null drawable means the callToAction background color, corner radius and stroke
         * settings are not applied.
         */
        public final Builder callToAction_background_shape(Drawable drawable) {
            this.ctaBackgroundShape = drawable;
            return this;
        }

        /**
         * Can be called repeatedly. Each call makes a new, independent style from the current
         * values.
         */
        public final TemplateStyle build() {
            return new TemplateStyle(this);
        }
    }
}
