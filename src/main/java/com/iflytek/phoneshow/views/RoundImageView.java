/*
 * Image view built on MaskedImage that reads a corner radius and a ratio value from XML
 * attributes, can derive its height from its width, and, while selected, paints a filled rounded
 * rectangle in a fixed colour behind the image. The radius is what getMaskShape hands to the
 * parent class, and setSelected switches the value passed to setMaskRadius between 5 and 0 before
 * redrawing. Selection therefore changes both the backdrop drawn in onDraw and the mask setting.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.phoneshow.StyleableRes;
import com.iflytek.phoneshow.utils.CommonUtils;

public class RoundImageView extends MaskedImage {
    /**
     * Corner radius in pixels, used for the selected backdrop and returned from getMaskShape; it
     * stays 0 when the view is built from code or with null attrs.
     */
    protected int radius;
    /**
     * Divisor applied to the width in onMeasure; 0 leaves measuring to the parent class unchanged.
     */
    protected float aspectRatio = 0;
    protected boolean selected = false;
    /**
     * Paint and rect are reused on every draw, so onDraw allocates nothing per frame.
     */
    Paint paint = new Paint();
    RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.attrsTab);
            // -1 marks the attribute as absent, which falls back to 3 passed through dipToPixels;
            // an explicit value of -1 also gets that fallback.
            float radiusSp = ta.getFloat(StyleableRes.attrScale, -1);
            if (radiusSp == -1) {
                radius = CommonUtils.dipToPixels(context, 3);
            } else {
                radius = CommonUtils.dipToPixels(context, radiusSp);
            }
            float alpha = ta.getFloat(StyleableRes.attrAlpha, -1);
            // Again -1 means absent, so aspectRatio keeps 0 and measuring is untouched.
            if (alpha != -1) {
                aspectRatio = alpha;
            }
            ta.recycle();
        }
    }

    /**
     * Repeats the attribute parsing of the two-argument constructor; a change to one should be
     * made in both.
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.attrsTab);
            float radiusSp = ta.getFloat(StyleableRes.attrScale, -1);
            if (radiusSp == -1) {
                radius = CommonUtils.dipToPixels(context, 3);
            } else {
                radius = CommonUtils.dipToPixels(context, radiusSp);
            }
            float alpha = ta.getFloat(StyleableRes.attrAlpha, -1);
            if (alpha != -1) {
                aspectRatio = alpha;
            }
            ta.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selected)
            setMaskRadius(5);
        else
            setMaskRadius(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn before super.onDraw so the image paints over it, leaving the colour
        // visible only where the image does not cover the view.
        if (selected) {
            paint.setColor(Color.parseColor("#ff00a7"));
            paint.setStyle(Paint.Style.FILL);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 1 reuses the width spec as the height spec, giving a square; any other
        // non-zero ratio sets height to width divided by it in the width's mode, e.g. width 300
        // with ratio 1.5 gives height 200.
        if (aspectRatio == 1) {
            heightMeasureSpec = widthMeasureSpec;
        } else if (aspectRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final int getMaskShape() {
        return radius;
    }
}
