/*
 * Crop view built on the touch image view: it draws a centred crop frame with a mask around it,
 * lets the user drag and pinch the image within limits set by the crop rectangle, and renders the
 * area under the frame into a new bitmap. Touch events go to a gesture controller chosen by
 * platform level, which calls back onDrag and onScale. Both change the supplement matrix and push
 * the display matrix to the view. The crop rectangle is recomputed from the view size on measure
 * and draw. While the bottom offset is on, it moves centring and the zoom centre upward; it is
 * switched off once the crop height fills the space above it.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import com.iflytek.phoneshow.utils.CommonUtils;
import com.iflytek.phoneshow.utils.LogUtils;

/**
 * 自定义图片剪裁View
 * @see android.widget.ImageView
 */
public class ViewCropImage extends ViewTouchImage implements ImageGestureListener {

    private static final String TAG = ViewCropImage.class.getSimpleName();
    /** 提供实现触屏处理的基类. */
    private CropTouchController controller;

    /** 源位图. */
    private Bitmap sourceBitmap;

    /** 裁剪的宽 */
    private int cropWidth;
    /** 裁剪的高 */
    private int cropHeight;
    /** 底部偏移量 */
    private int bottomOffset = CommonUtils.dipToPixelsApp(70.0F);

    /**
     * 裁剪的矩形区.
     * <p>
     * 该值是相对于本视图边缘的裁剪矩形坐标.
     * </p>
     */
    private Rect cropRect;

    /** 边框画笔. */
    private Paint borderPaint;
    /** 不可见区域的色块. */
    private Paint maskPaint;

    /**
     * Float copy of the crop rectangle used as the drag limit, created on the first drag and then
     * reused.
     */
    private RectF cropRectF;

    /** Once the crop result is shown: no more drag or zoom. */
    private boolean cropLocked;
    /** Once the crop result is shown: no crop mask and frame drawn. */
    private boolean cropFrameHidden;

    /**
     * 初始化View.
     * 基本上就是为了安装正确的控制任务.
     * @param context 应用程序的上下文
     */
    private void initView(Context context) {
        // Both paints are built once here; the mask paint fills everything outside the crop frame
        // in onDraw.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#88000000"));
        CropTouchController tc = null;
        // Picks the controller by platform level: below Eclair a basic one, below Gingerbread a
        // scale one, otherwise a gesture one; each reports its gestures back to this view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            tc = new BasicCropController(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            tc = new ScaleCropController(context);
        } else {
            tc = new GestureCropController(context);
        }
        tc.setGestureListener(this);
        controller = tc;
    }
    
    /**
     * 构造一个ViewCropImage组件.
     * 
     * @param context 应用程序的上下文.
     */
    public ViewCropImage(Context context) {
        super(context);
        initView(context);
    }
    
    /**
     * 构造一个ViewCropImage组件.
     * 
     * @param context 应用程序的上下文
     * @param attrs 属性集合
     */
    public ViewCropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    /**
     * 设置裁剪的宽
     * @param width
     */
    public final void setCropWidth(int width) {
    	// Zero or less is replaced by the view width at the next crop rectangle update.
    	cropWidth = width;
    }
    
    /**
     * 设置裁剪的高
     * @param height
     */
    public final void setCropHeight(int height) {
    	// Zero or less becomes the view height at the next update, and any height above the width
    	// is capped to the width there.
    	cropHeight = height;
    }
    
    /**
     * 设置显示是否距底部留一块区域，
     * 默认为距底部留一块区域
     */
    public final void disableBottomOffset() {
    	// A negative offset stops the upward shift on new images and makes zoomTo and centerImage
    	// fall back to the base-class centring.
    	bottomOffset = -1;
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Unlocks the matrix so the next layout refits the base matrix to the new image.
        matrixLocked = false;
        sourceBitmap = bm;

        super.setImageBitmap(bm);

        // Raises the image by half the bottom offset so it centres in the space above the reserved
        // strip; e.g. an offset of 140 px moves it up 70 px.
        if (bottomOffset > 0) {
            shiftVertically(-bottomOffset / 2);
        }
    }

    @Override
    public final void setBitmap(Bitmap bitmap, boolean resetSupp) {
        matrixLocked = false;
        sourceBitmap = bitmap;
        super.setBitmap(bitmap, resetSupp);
        // A null bitmap gets no shift, since there is nothing to move.
        if (bitmap != null) {
        	if (bottomOffset > 0) {
        		shiftVertically(-bottomOffset / 2);
        	}
        }
    }
    
    /**
     * 获取根据当前矩阵裁剪的位图.
     * @return 裁剪的位图
     */
    public final Bitmap getCroppedBitmap() {
        Bitmap result = null;
        // Returns null when there is no bitmap or it has been recycled; cropRect must already have
        // been computed by a measure or draw.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            /* 在这里得到一份复制的矩阵，然后将矩阵变换，仅仅是为了修正一个偏移. */
            Matrix m = getDisplayMatrix();
            // Moves the image so the crop rectangle's top-left becomes the new bitmap's origin;
            // e.g. crop left 40 and top 100 shift drawing by -40 and -100.
            m.postTranslate(-cropRect.left, -cropRect.top);
            /* 创建一个新的位图和一个与它相关联的画布. */
            result = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            /* 将源位图绘制到画布上. */
            canvas.drawBitmap(sourceBitmap, m, null);
        }
        return result;
    }

    /**
     * Keeps the view as shown once the crop result is in it.
     * @param locked no more drag or zoom
     * @param hideFrame the crop mask and frame are no longer drawn
     */
    public final void setCropState(boolean locked, boolean hideFrame) {
        // While locked, onTouchEvent ignores every touch; while the frame is hidden, onDraw stops
        // after the image; invalidate schedules a redraw so the change shows.
        cropLocked = locked;
        cropFrameHidden = hideFrame;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth reflects the last layout, so on the first measure it is zero and the rectangle
        // stays unset until a later pass.
        updateCropRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropFrameHidden) {
            return;
        }
        /* 为了安全起见，更新裁剪的矩形. */
        updateCropRect();
        // Draws the frame, then four mask bands: full width above and below the frame, and strips
        // to its left and right at the frame's height, so no area is dimmed twice.
        canvas.drawRect(cropRect, borderPaint);
        canvas.drawRect(new Rect(0, 0, getWidth(), cropRect.top), maskPaint);
        canvas.drawRect(new Rect(0, cropRect.top, cropRect.left, cropRect.bottom), maskPaint);
        canvas.drawRect(new Rect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom), maskPaint);
        canvas.drawRect(new Rect(0, cropRect.bottom, getWidth(), getHeight()), maskPaint);
    }
    
    /**
     * 根据视图的大小更新裁剪的矩形.
     */
    private void updateCropRect() {
        // Without a size there is nothing to centre on, so cropRect keeps its previous value,
        // which may be null.
        if (getWidth() <= 0 || getHeight() <= 0) {
        	return;
        }

        if (cropWidth <= 0) {
        	cropWidth = getWidth();
        }
        if (cropHeight <= 0) {
        	cropHeight = getHeight();
        }
        // Caps the height at the width, so the crop is never taller than wide; e.g. 400 by 600
        // becomes 400 by 400.
        if (cropHeight > cropWidth) {
        	cropHeight = cropWidth;
        }
        // subHeight ends as the free vertical space above the reserved bottom strip, clamped at
        // zero.
        int subHeight = getHeight();
        if (bottomOffset > 0) {
        	subHeight = subHeight - bottomOffset;
        }
        subHeight = subHeight - cropHeight;
        if (subHeight < 0) {
        	subHeight = 0;
        }
        // When the crop fills that space the bottom offset is switched off, which also sends
        // zoomTo and centerImage to the base behaviour.
        if (subHeight == 0) {
        	bottomOffset = -1;
        }

        // Centres horizontally and puts the top at half the free space; e.g. a 720 by 1280 view,
        // offset 140 and crop 600 by 600 give subHeight 540 and a rectangle of left 60, top 270,
        // right 660, bottom 870.
        cropRect = new Rect((getWidth() - cropWidth) / 2, subHeight / 2,
        		(getWidth() - cropWidth) / 2 + cropWidth, subHeight / 2 + cropHeight);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false and ignores the event when there is no live bitmap or the crop is locked.
        boolean handled = false;
        /* 没有位图时不处理 */
        if (!cropLocked && getBitmap() != null && !getBitmap().isRecycled()) {
            /* 获得父视图的参考，并指示它不干扰我们的触摸. */
            ViewParent parent = getParent();
            // On press the parent is asked not to intercept, so a scrolling container cannot take
            // over a drag or pinch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                    	LogUtils.debug(TAG, "onTouch getParent() returned null");
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    /* 缩放小于适配比例时恢复到适配比例. */
                    if (getScale() < getFitScale()) {
                        // This class's zoomTo is used, which zooms about the centre of the space
                        // above the bottom strip while that offset is on.
                        zoomTo(getFitScale());
                        handled = true;
                    }
                    break;
            }
            /* 将事件也送到手势检测器. */
            if (null != controller) {
            	if (controller.onTouchEvent(event)) {
            		handled = true;
            	}
            }
        }
        return handled;
    }

    @Override
	public final void onDrag(float dx, float dy) {
		LogUtils.debug(TAG, "onDrag...");
		if (controller.isScaling()) {
			LogUtils.debug(TAG, "isScaling...");
			return; /* 缩放时不允许拖动. */
		}
		// Maps the bitmap bounds through the display matrix to find where the image currently sits
		// in the view.
		Matrix m = getDisplayMatrix();
		RectF drawRect = null;
		if (imageState.getBitmap() != null) {
			drawRect = new RectF(0, 0, imageState.getBitmap().getWidth(), imageState.getBitmap()
					.getHeight());
			m.mapRect(drawRect);
		} else {
			drawRect = new RectF();
		}
		RectF viewRect = null;
		// With no crop rectangle yet, the limit is an empty rectangle at the origin.
		if (null == cropRect) {
			viewRect = new RectF(0, 0, 0, 0);
		} else {
			if (null == cropRectF) {
				cropRectF = new RectF();
			}
			// Taken from the current crop rect each time, as a resize or new crop size moves it.
			cropRectF.set(cropRect);
			viewRect = cropRectF;
		}
		/* 限制拖动，使图像不离开裁剪区域. */
		if (0 != dx) {
			// A move is allowed only while the image edge on the trailing side still lies beyond
			// the crop edge, and it is clamped so that edge stops at the crop edge; e.g. image
			// left -50, crop left 60 and dx 200 give dx 110.
			boolean ok = (dx < 0) ? (drawRect.right > viewRect.right) : (drawRect.left < viewRect.left);
			if (ok) {
				if (dx > 0) {
					dx = Math.min(viewRect.left - drawRect.left, dx);
				} else {
					dx = Math.max(-(drawRect.right - viewRect.right), dx);
				}
			} else {
				dx = 0;
			}
		}

		// Vertical moves follow the same rule against the crop's top and bottom.
		if (0 != dy) {
			boolean ok = (dy < 0) ? (drawRect.bottom > viewRect.bottom) : (drawRect.top < viewRect.top);

			if (ok) {
				if (dy > 0) {
					dy = Math.min(viewRect.top - drawRect.top, dy);
				} else {
					dy = Math.max(-(drawRect.bottom - viewRect.bottom), dy);
				}
			} else {
				dy = 0;
			}
		}
		if ((dx != 0) || (dy != 0)) {
			// Only a real move changes the supplement matrix and pushes the combined matrix to the
			// view.
			panBy(dx, dy);
			setImageMatrix(getDisplayMatrix());
		}
	}
    
    @Override
    public final void onScale(float scale, float centerX, float centerY) {
        // Growth is refused once the current scale reaches maxScale, but a shrinking factor is
        // always passed on; zoomAt then clamps the target between the limits.
        if ((getScale() < maxScale) || (scale < 1)) {
            zoomAt(getScale() * scale, centerX, centerY);
            LogUtils.debug(TAG, "onScale...");
        }
    }

    @Override
    public final void zoomTo(float scale) {
    	// While the bottom offset is on, zooms about the centre of the area above it; e.g. a view
    	// 1280 high with offset 140 zooms about y 570.
    	if (bottomOffset < 0) {
    		super.zoomTo(scale);
    	} else {
    		zoomAt(scale, getWidth() / 2f, (getHeight() - bottomOffset) / 2f);
    	}
    }
    
    @Override
    public final void centerImage(boolean horizontal, boolean vertical) {
    	// While the bottom offset is on, horizontal limits follow the crop rectangle and vertical
    	// ones the space above the bottom strip; otherwise the base version centres within the
    	// whole view.
    	if (bottomOffset < 0) {
    		super.centerImage(horizontal, vertical);
    	} else {
    		if (imageState.getBitmap() == null) {
    			return; /* 没有图片. */
    		}

    		RectF rect = null;
    		float deltaX = 0;
    		float deltaY = 0;
    		Matrix m = getDisplayMatrix();

    		rect = new RectF(0, 0, imageState.getBitmap().getWidth(),
    				imageState.getBitmap().getHeight());
    		m.mapRect(rect);

    		float height = rect.height();
    		float width = rect.width();

    		if (horizontal) {
    			// Horizontal limits use the crop rectangle, centred in the view, not the view width.
    			int cropLeft = (getWidth() - cropWidth) / 2;
    			// An image narrower than the crop is centred on it; a wider one only has gaps at
    			// the crop's left or right edge closed; e.g. crop left 60 and width 600 with an
    			// image 500 wide at left 0 give deltaX 110.
    			if (width < cropWidth) {
    				deltaX = cropLeft + (cropWidth - width) / 2 - rect.left;
    			} else if (rect.left > cropLeft) {
    				deltaX = cropLeft - rect.left;
    			} else if (rect.right < cropLeft + cropWidth) {
    				deltaX = cropLeft + cropWidth - rect.right;
    			}
    		}

    		if (vertical) {
    			// Vertically the image is centred in the space above the strip when shorter than
    			// it; otherwise a gap at the top or just above the strip is closed.
    			if (height < (getHeight() - bottomOffset)) {
    				deltaY = (getHeight() - bottomOffset - height) / 2 - rect.top;
    			} else if (rect.top > 0) {
    				/* 图像顶部留有空白. */
    				deltaY = -rect.top;
    			} else if (rect.bottom < (getHeight() - bottomOffset)) {
    				deltaY = (getHeight() - bottomOffset) - rect.bottom;
    			}
    		}

    		// The correction goes into the supplement matrix, and the new display matrix is
    		// applied to the view.
    		panBy(deltaX, deltaY);
    		setImageMatrix(getDisplayMatrix());
    	}
    }
    
    /**
     * 获取当前裁剪矩形.
     * @return 获取裁剪框的位置
     */
    public final Rect getCropRect() {
        // Null until the view has a size and has been measured or drawn; each update replaces the
        // object rather than changing it.
        return cropRect;
    }
    
    /**
     * 图像的大小进行调整基于当前的剪裁.
     * @param imageState 要调整大小的图像.
     * @param matrix 要修改的矩阵
     */
    @Override
    protected final void fitImage(ImageState imageState, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float width, height; /* 图像的宽度和高度 */
        
        if (imageState.getBitmap() != null) {
            width = imageState.getWidth();
            height = imageState.getHeight();
        } else {
            width = viewWidth;
            height = viewHeight;
        }
        matrix.reset();
        // Each ratio is capped at 3, so a small image is enlarged at most threefold to fill the
        // crop.
        final int MAX_EXTRA_ROOM = 3; /* 缩放比例的上限 */
        float widthScale = Math.min(cropWidth / (float)width, MAX_EXTRA_ROOM);
        float heightScale = Math.min(cropHeight / (float)height, MAX_EXTRA_ROOM);
        // Takes the larger ratio so the image covers the whole crop, where the base class takes
        // the smaller to fit the view; e.g. a 1000 by 500 image and a 600 by 600 crop give 0.6 and
        // 1.2, so 1.2.
        float paintMinScale = Math.max(widthScale, heightScale);
        // Zoom limits follow the fit: no smaller than half the fit scale and no larger than twice
        // it.
        minScale = paintMinScale / 2;
        matrix.postConcat(imageState.getRotateMatrix());
        matrix.postScale(paintMinScale, paintMinScale);
        fitScale = paintMinScale;
        maxScale = fitScale * 2;
        // Centres the scaled image in the whole view; the upward shift for the bottom offset lives
        // in the supplement matrix, so refitting here does not undo it.
        matrix.postTranslate((viewWidth - width * paintMinScale) / 2F, (viewHeight - height * paintMinScale) / 2F);
    }
}
