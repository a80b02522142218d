/*
 * CompoundButton that draws its own on/off switch: a track drawable with a thumb drawable that
 * slides horizontally, with separate thumb drawables for the on and off states. The constructor
 * reads drawables, sizes and an optional text appearance from styled attributes. onMeasure sizes
 * the switch from the track and thumb and makes the thumb as wide as the switch is tall, onLayout
 * places the switch rectangle against the right padding and the vertical gravity, and onDraw
 * paints the track and then the thumb at thumbPosition. onTouchEvent moves through idle (0),
 * pressed on the thumb (1) and dragging (2), and on release commits a state through setChecked,
 * which snaps the thumb to one end.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.iflytek.phoneshow.AttrRes;
import com.iflytek.phoneshow.StyleableRes;

public class Switch extends CompoundButton {
    /**
     * Touch modes: this idle value, 1 for a press that landed on the thumb, 2 for an active drag.
     */
    private static final int TOUCH_MODE_IDLE = 0;
    /**
     * Added before the int cast so non-negative positions round to the nearest pixel.
     */
    private static final float FLOAT_DIS = 0.5f;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * 滑块当前偏移量
     */
    private float thumbPosition;

    /**
     * 滑块、轨道的Drawable及开关文本
     */
    private Drawable thumbDrawable;
    private Drawable thumbOnDrawable;
    private Drawable thumbOffDrawable;
    private Drawable trackDrawable;
    private CharSequence textOn;
    private CharSequence textOff;
    private final TextPaint textPaint;

    private float lastX;
    private float lastY;
    private final int thumbTextPadding;
    private final int switchMinWidth;
    private final int switchMinHeight;
    private final int switchPadding;
    private final Rect padding;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final VelocityTracker velocityTracker;
    /**
     * 宽、高、左、右、上、下
     */
    private int switchWidth;
    private int switchHeight;
    private int thumbWidth;
    private int switchLeft;
    private int switchTop;
    private int switchBottom;
    private int switchRight;

    /**
     * 开关触摸模式
     */
    private int touchMode;
    /**
     * 颜色
     */
    private ColorStateList switchTextColor;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        // Uses AttrRes.switchStyle as the default style attribute when none is given.
        this(context, attrs, AttrRes.switchStyle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // One tracker lives for the whole view; it is cleared on release only when no drag took
        // place.
        velocityTracker = VelocityTracker.obtain();
        padding = new Rect();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Density is copied so text measurement matches the screen.
        textPaint.density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.attrsCard, defStyle, 0);
        // The thumb starts as the same drawable as the on variant; the setChecked call at the end
        // of the constructor replaces it with the one for the current state.
        thumbDrawable = a.getDrawable(StyleableRes.attrRight);
        thumbOnDrawable = a.getDrawable(StyleableRes.attrRight);
        int rar = StyleableRes.attrLeft;
        thumbOffDrawable = a.getDrawable(rar);
        trackDrawable = a.getDrawable(StyleableRes.attrEnd);
        textOn = a.getText(StyleableRes.attrBottom);
        textOff = a.getText(StyleableRes.attrTop);
        thumbTextPadding = a.getDimensionPixelSize(StyleableRes.attrStart, 0);
        switchMinWidth = a.getDimensionPixelSize(StyleableRes.attrBorder, 0);
        switchMinHeight = a.getDimensionPixelSize(StyleableRes.attrRadius, 0);
        switchPadding = a.getDimensionPixelSize(StyleableRes.attrShadow, 0);
        int appearance = a.getResourceId(StyleableRes.attrOffset, 0);
        // 0 means no text appearance resource, in which case switchTextColor stays null and the
        // text paint keeps its defaults.
        if (appearance != 0) {
            TypedArray appearanceAttrs = context.obtainStyledAttributes(appearance, StyleableRes.attrsAndroid);
            ColorStateList textColor = appearanceAttrs.getColorStateList(StyleableRes.attrMargin);
            if (textColor != null) {
                switchTextColor = textColor;
            } else {
                switchTextColor = getTextColors();
            }
            int textSize = appearanceAttrs.getDimensionPixelSize(StyleableRes.attrPadding, 0);
            // A size of 0 means the appearance sets none.
            if (textSize != 0) {
                if (textSize != textPaint.getTextSize()) {
                    textPaint.setTextSize(textSize);
                    requestLayout();
                }
            }
            int typefaceIndex = appearanceAttrs.getInt(StyleableRes.attrHeight, -1);
            int styleIndex = appearanceAttrs.getInt(StyleableRes.attrWidth, -1);
            Typeface tf = null;
            // Indices 1 to 3 select sans-serif, serif and monospace; any other value leaves tf
            // null.
            switch (typefaceIndex) {
                case 1:
                    tf = Typeface.SANS_SERIF;
                    break;
                case 2:
                    tf = Typeface.SERIF;
                    break;
                case 3:
                    tf = Typeface.MONOSPACE;
                    break;
            }
            // Style bits the resulting typeface lacks are faked on the paint, bold with fake bold
            // and italic with a -0.25 skew; e.g. styleIndex 3 on a typeface whose style is 1 gives
            // need 2, so only the skew is applied.
            if (styleIndex > 0) {
                if (tf == null) {
                    tf = Typeface.defaultFromStyle(styleIndex);
                } else {
                    tf = Typeface.create(tf, styleIndex);
                }
                setSwitchTypeface(tf);
                int typefaceStyle = tf != null ? tf.getStyle() : 0;
                int need = styleIndex & ~typefaceStyle;
                textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
                textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
            } else {
                textPaint.setFakeBoldText(false);
                textPaint.setTextSkewX(0);
                setSwitchTypeface(tf);
            }
            appearanceAttrs.recycle();
        }
        a.recycle();
        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        // Syncs the drawables' checked state and picks the thumb for the initial state;
        // switchWidth and thumbWidth are still 0 here, so the thumb sits at 0 until onLayout
        // recomputes it.
        refreshDrawableState();
        setChecked(isChecked());
    }

    private void setSwitchTypeface(Typeface typeface) {
        // Only a different typeface triggers relayout and redraw.
        if (textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);

            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both drawables must have been supplied by the styled attributes, since measuring
        // dereferences them directly; the thumb height comes from whichever state drawable is
        // current.
        trackDrawable.getPadding(padding);
        int trackHeight = trackDrawable.getIntrinsicHeight();
        int thumbHeight = thumbDrawable.getIntrinsicHeight();
        int maxHeight = Math.max(trackHeight, thumbHeight);
        switchWidth = Math.max(switchMinWidth, trackDrawable.getIntrinsicWidth());
        switchHeight = Math.max(switchMinHeight, maxHeight);
        int measuredWidth = resolveSize(switchWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(switchHeight, heightMeasureSpec);
        // The preferred size is the larger of the minimum and the intrinsic size, then grown to
        // what the spec allows. E.g. with a min width of 0, an EXACTLY 200 spec gives 200.
        switchWidth = Math.max(switchWidth, measuredWidth);
        switchHeight = Math.max(switchHeight, measuredHeight);
        // The thumb is square, so with a 120×40 switch the thumb is 40 wide and the scroll range
        // is 80.
        this.thumbWidth = switchHeight;
        setMeasuredDimension(switchWidth, switchHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is fed to the tracker before branching so the release velocity covers the
        // whole gesture.
        velocityTracker.addMovement(ev);
        final int action;
        // Before FROYO getActionMasked is unavailable, so the raw action is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            action = ev.getAction();
        } else {
            action = ev.getActionMasked();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                if (isEnabled()) {
                    // Hit box is the thumb's current horizontal span plus the thumb drawable's
                    // padding, widened by touchSlop, over the switch height plus slop; e.g.
                    // switchLeft 100, position 0, slop 8, thumb 40, no padding accepts x strictly
                    // between 92 and 140.
                    thumbDrawable.getPadding(padding);
                    int touchTop = switchTop - touchSlop;
                    int left = switchLeft + (int) (thumbPosition + FLOAT_DIS) - touchSlop;
                    int right = left + thumbWidth + padding.left + padding.right + touchSlop;
                    int touchBottom = switchBottom + touchSlop;
                    if (x > left && x < right && y > touchTop && y < touchBottom) {
                        touchMode = 1;
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case TOUCH_MODE_IDLE:
                        break;

                    case 1: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Moving past the slop on either axis starts a drag, and the parent is
                        // told not to intercept so a scrolling container cannot take the gesture;
                        // returning true keeps the move from CompoundButton.
                        if (Math.abs(x - lastX) > touchSlop || Math.abs(y - lastY) > touchSlop) {
                            touchMode = 2;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            lastX = x;
                            lastY = y;
                            return true;
                        }
                        break;
                    }

                    case 2: {
                        final float x = ev.getX();
                        final float deltaX = x - lastX;
                        // Position is clamped to the scroll range; lastX updates only when the
                        // thumb moves, so while pinned at an end the finger must return past where
                        // it stopped before the thumb follows.
                        float newPos = Math.max(0, Math.min(thumbPosition + deltaX,
                                getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            lastX = x;
                            invalidate();
                        }

                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // After a drag, a CANCEL copy goes to the parent class so the release is not also
                // handled as a click toggle; the copy is recycled once used.
                if (touchMode == 2) {
                    touchMode = TOUCH_MODE_IDLE;
                    // Only an ACTION_UP on an enabled view commits; a cancel or disabled view
                    // calls setChecked(isChecked()), which snaps the thumb back to its current
                    // end.
                    final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP
                            && isEnabled();
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();

                    if (commitChange) {
                        // Units of 1000 give pixels per second; e.g. a slow release at position 50
                        // with range 80 turns on because 50 >= 40, and the half uses integer
                        // division.
                        velocityTracker.computeCurrentVelocity(1000);
                        float xVelocity = velocityTracker.getXVelocity();
                        boolean newState;
                        // 快速滑动时按方向决定，否则按滑块是否过半决定
                        if (Math.abs(xVelocity) > minFlingVelocity) {
                            newState = xVelocity > 0;
                        } else {
                            newState = thumbPosition >= (getThumbScrollRange() / 2);
                        }

                        setChecked(newState);
                    } else {
                        setChecked(isChecked());
                    }
                    return true;
                }
                // Without a drag the tracker is cleared and the event falls through to the parent
                // class, which handles a tap as a normal click toggle.
                touchMode = TOUCH_MODE_IDLE;
                velocityTracker.clear();
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setChecked(boolean checked) {
        // Swaps the thumb drawable and snaps thumbPosition to 0 or the full scroll range before
        // the parent class records the state.
        if (checked) {
            thumbDrawable = thumbOnDrawable;
        } else {
            thumbDrawable = thumbOffDrawable;
        }
        thumbPosition = checked ? getThumbScrollRange() : 0;
        invalidate();
        super.setChecked(checked);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed here because switchWidth and thumbWidth are only known after measuring, so
        // the thumb lands on the correct end.
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;
        // The switch is right-aligned inside the padding and spans exactly switchWidth.
        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - switchWidth;
        int switchTop = 0;
        int switchBottom = 0;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL: {
                // Centred on the middle of the padded area, e.g. height 100, padding 10 and 10,
                // switchHeight 40 gives top 30 and bottom 70.
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 -
                        switchHeight / 2;
                switchBottom = switchTop + switchHeight;
                break;
            }

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;

            // Top and unspecified gravity both align to the top padding.
            default:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;
        }
        this.switchLeft = switchLeft;
        this.switchTop = switchTop;
        this.switchBottom = switchBottom;
        this.switchRight = switchRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int switchLeft = this.switchLeft;
        int switchTop = this.switchTop;
        int switchRight = this.switchRight;
        int switchBottom = this.switchBottom;
        // The track fills the whole switch rectangle stored by onLayout.
        trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
        trackDrawable.draw(canvas);
        canvas.save();
        trackDrawable.getPadding(padding);
        int switchInnerLeft = switchLeft + padding.left;
        int switchInnerTop = switchTop + padding.top;
        int switchInnerRight = switchRight - padding.right;
        int switchInnerBottom = switchBottom - padding.bottom;
        thumbDrawable.getPadding(padding);
        int thumbPos = (int) (thumbPosition + FLOAT_DIS);
        int thumbLeft = switchLeft + thumbPos;

        int thumbRight = thumbLeft + thumbWidth;
        // The thumb spans the full switch height, starting at the rounded thumbPosition from the
        // switch's left edge.
        thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
        thumbDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch's width on the right of any text, plus switchPadding only when text
        // is present.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += switchPadding;
        }
        return padding;
    }

    /**
     * Range is switchWidth minus thumbWidth, or 0 before a track drawable exists.
     */
    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(padding);
        return switchWidth - thumbWidth;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked state merged in when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        // Pushes the view's state to both drawables so state-list drawables follow checked and
        // pressed, then redraws.
        super.drawableStateChanged();
        int[] myDrawableState = getDrawableState();
        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }
        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the thumb and track lets their invalidation requests redraw this view.
        return super.verifyDrawable(who) || who == thumbDrawable || who == trackDrawable;
    }
}
