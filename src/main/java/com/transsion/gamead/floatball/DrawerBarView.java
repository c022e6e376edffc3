/*
 * Custom view that fills a bar shape in one colour, with colour and orientation read from the
 * DrawerBarView XML attributes. The shape keeps one long edge straight and rounds off the opposite
 * edge near both ends, sloping back to the straight edge at the corners. onMeasure and
 * onSizeChanged keep the width and height that onDraw uses, and the Path is reused between draws.
 */
package com.transsion.gamead.floatball;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.transsion.gamead.R;

public class DrawerBarView extends View {

    private int orientation;
    private int color;
    private Path path;
    private Paint paint;
    private int width;
    private int height;


    public DrawerBarView(Context context) {
        this(context, null);
    }

    public DrawerBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawerBarView);
        // Orientation defaults to 0 (vertical) and colour to black when the attributes are absent.
        orientation = ta.getInt(R.styleable.DrawerBarView_orientation, 0);
        color = ta.getColor(R.styleable.DrawerBarView_color, Color.BLACK);
        // Recycled straight away since both values are already copied into fields.
        ta.recycle();
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws the bar as a filled shape made of line segments and arcs.
     * Orientation 0 draws a vertical bar, any other value a horizontal one.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        // Created lazily once and reset on each draw instead of allocating a Path per frame.
        if(path == null){
            path = new Path();
        }
        path.reset();
        if(orientation == 0) {
            // The rounded tips start at 64/300 of the height from each end.
            float tipHeight = 64f / 300f * height;
            // Example: width 20 and height 300 give tipHeight 64, tipR 10 and alpha = atan(20/64),
            // about 17.4 degrees.
            float tipR = width / 2f;
            double alpha = Math.atan(width / tipHeight);
            float tipXLeft = tipR + tipR * (float) Math.cos(alpha);
            float tipYLeft = (float) (tipHeight - tipR * Math.sin(alpha));
            // With no moveTo the path starts at (0, 0); this line runs to the point at angle
            // -alpha on the circle centred at (tipR, tipHeight), about (19.5, 61.0) in the
            // example, which is exactly where the following arc begins.
            path.lineTo(tipXLeft, tipYLeft);

            // Sweeps from -alpha to 0 degrees on that circle, ending at (width, tipHeight), (20,
            // 64) in the example.
            path.arcTo(0, tipHeight - tipR, width, tipHeight + tipR, (float) -Math.toDegrees(alpha), (float) Math.toDegrees(alpha), false);

            // Vertical line
            path.lineTo(width, height - tipHeight);

            // Mirror of the top tip: from 0 to +alpha on the circle centred at height - tipHeight,
            // after which the last line slopes back to the bottom-left corner.
            path.arcTo(0, height - tipHeight - tipR, width, height - tipHeight + tipR, 0.0f, (float) Math.toDegrees(alpha), false);
            path.lineTo(0, height);
        }else{
            // The rounded tips start at 64/300 of the width from each end.
            float tipWidth = 64f / 300f * width;
            float tipR = height / 2f;
            // Same construction turned on its side: the circles sit tipWidth from each end on the
            // horizontal middle line, and beta is measured from the vertical.
            double beta = Math.atan(height / tipWidth);
            float startX = (float) (tipWidth - tipR * Math.sin(beta));
            float startY = tipR + tipR * (float) Math.cos(beta);
            // The straight long edge of this variant is the bottom side, running from this corner
            // to (width, height) and closed by path.close().
            path.moveTo(0, height);
            path.lineTo(startX,height - startY);
            // Sweeps from -90-beta to -90 degrees, ending at the top of the left circle,
            // (tipWidth, 0).
            path.arcTo((tipWidth - tipR), 0, (tipWidth + tipR), height, (float)(-Math.toDegrees(beta)-90), (float) Math.toDegrees(beta), false);
            // Horizontal line
            path.lineTo(width - tipWidth, 0);
            // Starts at the top of the right circle and sweeps beta clockwise before the line down
            // to the bottom-right corner.
            path.arcTo(width - tipWidth - tipR,0, width - tipWidth + tipR, height, -90, (float) Math.toDegrees(beta), false);
            path.lineTo(width, height);
        }
        path.close();
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes from the measure specs are a first guess; onSizeChanged overwrites them with the
        // size actually assigned.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }
}
