/*
 * Image view that draws a bitmap through a matrix made of two parts: a base matrix that fits the
 * rotated image to the view, and a supplement matrix that holds the user's pans and zooms.
 * getDisplayMatrix combines them into one shared matrix, which is pushed to the view after
 * changes. Setting an image before the view has a width is stored as a pending task and run at the
 * next layout, and each layout refits the base matrix unless matrixLocked is set. Subclasses can
 * override fitImage, centerImage and zoomTo to change the fit and the limits.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * 触摸图像的基类.
 */
public class ViewTouchImage extends ImageView {

    /**
     * Fit of the image to the view, rebuilt by fitImage on layout, rotation and new images.
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * User pans and zooms, kept across refits unless setImageState is asked to reset it.
     */
    protected Matrix supplementMatrix = new Matrix();
    /**
     * Result of getDisplayMatrix; callers get this same object, overwritten on each call.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array that getMatrixValue fills on each read.
     */
    private final float[] matrixValues = new float[9];

    /** 当前图像及其旋转. */
    protected ImageState imageState = new ImageState(null);
    
    /**
     * View size from the last layout, -1 before it; used for the maxScale ratio in setImageState.
     */
    int viewWidth = -1;
    int viewHeight = -1;
    
    /** 最大扩展限制. */
    float maxScale = 2;
    /** 最小缩放限制. */
    float minScale = 0.5f;
	/** 图像适配视图时的缩放比例 */
    protected float fitScale = 0;

    /**
     * 这用来暂时禁止对矩阵操作.
     */
    protected boolean matrixLocked = false;

	// 处理事件
	protected Handler handler = new Handler();

    /**
     * 视图大小尚未初始化时延后执行的任务.
     */
    private Runnable pendingRunnable = null;

    float extraScale = 0.0F;
  
    /**
     * 构造一个ViewTouchImage组件.
     * @param context 应用程序的上下文
     */
    public ViewTouchImage(Context context) {
        super(context);
        // The matrix scale type is what lets setImageMatrix control how the bitmap is drawn.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * 构造一个ViewTouchImage组件，用于从布局中创建.
     */
    public ViewTouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }
    
    /**
     * 获取当前显示的位图.
     * @return 返回当前显示的位图
     */
    public final Bitmap getBitmap() {
        return imageState.getBitmap();
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        /* 记录视图尺寸. */
        viewWidth = right - left;
        viewHeight = bottom - top;
        
        // Cleared before running so the task runs once; getWidth is set by now, so setImageState
        // does the work instead of deferring again.
        Runnable r = pendingRunnable;
        if (r != null) {
            pendingRunnable = null;
            r.run();
        }
        /* 视图大小可能已改变，重新适配基础矩阵. */
        if ((imageState != null) && !matrixLocked) {
            fitImage(imageState, baseMatrix);
            setImageMatrix(getDisplayMatrix());
        }
    }
    
    @Override
    public void setImageMatrix(Matrix m) {
        super.setImageMatrix(m);
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        /* 始终使用矩阵缩放类型. */
        setScaleType(ImageView.ScaleType.MATRIX);
        // A bitmap set this way always starts with rotation zero.
        setBitmapInternal(bm, 0);
    }
    
    private void setBitmapInternal(Bitmap bitmap, int rotateBy) {
        super.setImageBitmap(bitmap);
                
        // Dithering the new drawable smooths colour banding when it is scaled.
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        // The old bitmap is recycled once replaced, so a caller must not use a bitmap it handed
        // over earlier; setting the same bitmap again keeps it.
        Bitmap old = imageState.getBitmap();
        imageState.setBitmap(bitmap);
        imageState.setRotation(rotateBy);
        /* 回收不再使用的旧位图. */
        if ((old != null) && (old != bitmap)) {
            old.recycle();
        }
    }
    
    public final void rotateBy(int rotateBy) {
        // Does nothing without a live bitmap.
        if (imageState == null || imageState.getBitmap() == null
        		|| imageState.getBitmap().isRecycled()) {
        	return;
        }
        /* 将负角度转换为正值. */
        if (rotateBy < 0) {
        	rotateBy = 360 + rotateBy;
        }
        imageState.setRotation((imageState.getRotation() + rotateBy) % 360);
        // Refits the base matrix for the new angle, then recentres while keeping the current pans
        // and zooms.
        fitImage(imageState, baseMatrix);
        centerImage(true, true);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* 跟踪返回键. */
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Tracking lets onKeyUp tell a full back press from a cancelled or repeated one.
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back zooms to 1.0 only while zoomed above 1.0; otherwise the key goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getScale() > 1.0f) {
            zoomTo(1.0f);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
    
    /**
     * 设置图像.
     * @param bitmap 要显示的位图
     * @param resetSupp 为true时重置补充矩阵
     */
    public void setBitmap(Bitmap bitmap, boolean resetSupp) {
        setImageState(new ImageState(bitmap), resetSupp);
    }
    
    /**
     * 设置图像状态.
     * @param state 要设置的图像状态
     * @param resetSupp 为true时重置补充矩阵
     */
    public final void setImageState(ImageState state, boolean resetSupp) {
        // With no width yet the request is stored and replayed by onLayout; a later call before
        // layout replaces the earlier one.
        if (getWidth() <= 0) {
            pendingRunnable = new DeferredImageSet(this, state, resetSupp);
        } else {
            if (state.getBitmap() != null) {
                fitImage(state, baseMatrix);
                setBitmapInternal(state.getBitmap(), state.getRotation());
            } else {
                // A null bitmap clears the base matrix and the drawable; setImageBitmap also
                // resets the rotation.
                baseMatrix.reset();
                setImageBitmap(null);
            }
            if (resetSupp) {
                supplementMatrix.reset();
            }
            setImageMatrix(getDisplayMatrix());
            
            {
                /* 最大缩放为图像与视图尺寸之比的4倍. */
                maxScale = imageState.getBitmap() == null ? 1 : Math.max((float)imageState.getWidth() / (float)viewWidth, (float)imageState.getHeight() / (float)viewHeight) * 4;
            }
        }
    }

    /**
     * 以图像的中心显示视图.
     * @param horizontal 是否水平居中
     * @param vertical 是否垂直居中
     */
    public void centerImage(boolean horizontal, boolean vertical) {
        if (imageState.getBitmap() == null) {
            return; /* 没有图片. */
        }
        RectF rect = null;
        float deltaX = 0;
        float deltaY = 0;
        Matrix m = getDisplayMatrix();

        // Maps the bitmap bounds through the display matrix to find where the image is drawn.
        rect = new RectF(0, 0, imageState.getBitmap().getWidth(), imageState.getBitmap().getHeight());
        m.mapRect(rect);
        
        float height = rect.height();
        float width = rect.width();
        
        if (horizontal) {
            int viewWidth = getWidth();
            // A smaller image is centred; a larger one only has gaps at its edges closed, so no
            // side shows empty space; e.g. a view 1080 wide and an image 600 wide at left 100 give
            // deltaX 140.
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = getWidth() - rect.right;
            }
        }
        
        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        
        // The correction goes into the supplement matrix.
        panBy(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }
    
    /**
     * 读取矩阵中的一个值.
     * @param matrix 要读取的矩阵
     * @param ix 要检索的值的索引.
     * @return 索引处的值.
     */
    private float getMatrixValue(Matrix matrix, int ix) {
        matrix.getValues(matrixValues);
        return matrixValues[ix];
    }
    
    /**
     * 获取当前旋转下的缩放比例
     * @return 当前规模
     */
    public final float getScale() {
        Matrix m = getImageMatrix();
        // Reads the scale from the matrix cell where the rotation puts it: for a pure rotation
        // with uniform scale it sits in a skew cell at 90 and 270 and is negated at 180, so the
        // sign is flipped there; any other angle uses the plain x scale.
        switch (imageState.getRotation()) {
        case 90:
            return getMatrixValue(m, Matrix.MSKEW_Y);
        case 180:
            return -getMatrixValue(m, Matrix.MSCALE_X);
        case 270:
            return getMatrixValue(m, Matrix.MSKEW_X);
        default:
            return getMatrixValue(m, Matrix.MSCALE_X);
        }
    }
    
    /**
     * 根据视图大小调整图像.
     * @param imageState 要调整大小的图像.
     * @param matrix 要修改的矩阵
     */
    protected void fitImage(ImageState imageState, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float width, height; /* 图像的宽度和高度 */
        
        if (imageState.getBitmap() != null) {
            width = imageState.getWidth();
            height = imageState.getHeight();
        } else {
            // Without a bitmap the size equals the view, giving a scale of 1 and no offset.
            width = viewWidth;
            height = viewHeight;
        }
        matrix.reset();
        final int MAX_EXTRA_ROOM = 3; /* 缩放比例的上限 */
        // Fits inside the view with the smaller ratio, each capped at 3; e.g. a 2000 by 1000 image
        // in a 1080 by 1920 view gives 0.54 and 1.92, so 0.54.
        float widthScale = Math.min(viewWidth / (float) width, MAX_EXTRA_ROOM);
        float heightScale = Math.min(viewHeight / (float) height, MAX_EXTRA_ROOM);
        float paintMinScale = Math.min(widthScale, heightScale);
        minScale = paintMinScale / 2;//缩小的时候的极限
        // Rotation comes first, so the scale and translation act on the rotated image.
        matrix.postConcat(imageState.getRotateMatrix());
        matrix.postScale(paintMinScale, paintMinScale);
        fitScale = paintMinScale;
        maxScale = fitScale * 2;//放大的时候的极限
        matrix.postTranslate((viewWidth - width * paintMinScale) / 2F, (viewHeight - height * paintMinScale) / 2F);
    }

    /**
     * 获得包含当前变换的显示矩阵.
     * <p>返回的是内部共用的对象，每次调用都会重新计算。</p>
     * <pre>
     * viewTouchImage.panBy(100,100);
     * viewTouchImage.zoomAt(2, centerX, centerY);
     * </pre>
     * @return 有效的显示矩阵
     */
    public final Matrix getDisplayMatrix() {
        // Base first and supplement after, so pans and zooms act in view coordinates on top of the
        // fit.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(supplementMatrix);
        return displayMatrix;
    }
    
    /**
     * 以指定中心缩放到给定比例，比例被限制在最小和最大值之间.
     * @param scale 目标缩放比例
     * @param centerX 的中心x
     * @param centerY 的中心y
     */
    public final void zoomAt(float scale, float centerX, float centerY) {
        // Clamps the target between minScale and maxScale; e.g. 5 with a maximum of 2 becomes 2.
        if (scale > maxScale) {
            scale = maxScale;
        }
        if (scale < minScale) {
            scale = minScale;
        }
        float oldScale = getScale();
        // The zoom is relative: the supplement scales by target over current scale about the given
        // point, so the image point under it stays put.
        float deltaScale = scale / oldScale;
        supplementMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        // Recentres afterwards so zooming out leaves no gap beside an image larger than the view.
        centerImage(true, true);
    }

    /**
     * 这是在view的中心放大
     * @param scale 新的规模
     */
    public void zoomTo(float scale) {
        zoomAt(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * 移动补充矩阵
     * @param dx x方向的位移
     * @param dy y方向的位移
     */
    public final void panBy(float dx, float dy) {
        // Only changes the supplement matrix; callers must push getDisplayMatrix to the view
        // themselves.
        supplementMatrix.postTranslate(dx, dy);
    }
    
    /**
     * 垂直移动图像.
     * @param amountPixels 要移动的像素
     */
    protected final void shiftVertically(float amountPixels) {
        // Negative amounts move the image up.
        panBy(0, amountPixels);
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * 获取'fitScale', 图像适配视图时的缩放比例.
     * @return 规模时图像fit
     */
    public final float getFitScale() {
        return fitScale;
    }

    @Override
    protected void dispatchSetSelected(boolean flag) {
        super.dispatchSetSelected(flag);
        // Losing selection resets the zoom to the fit scale.
        if (!flag) {
            zoomTo(fitScale);
        }
    }
}
