/*
 * Draws a crop overlay over an image and turns touches into crop edits. setWidthHeight must run
 * first: it stores the view size and the image bounds centred in it, scales the corner handle
 * bitmap and precomputes one centred rectangle per preset aspect. Each set*Mode method installs a
 * CropHandler bound to this view, and onDraw delegates all painting to it. onTouch hit-tests on
 * ACTION_DOWN, routes ACTION_MOVE to the matching handler method and clears the drag flags on
 * ACTION_UP. getCropRectF reports the handler's cropRect relative to the image bounds.
 */
package us.renbenix.edit.sdk.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import us.renbenix.edit.sdk.base.BitmapUtils;

/**
 * 裁剪图片View
 *
 */
public class PGEditCropView extends View implements View.OnTouchListener {

  Paint borderPaint;

  /**
   * Active crop handler; it is null until a mode setter runs, and until then onDraw draws nothing
   * and getCropRectF returns null.
   */
  CropHandler cropMode;

  /**
   * Preset rectangles filled by setWidthHeight, each centred in the view and inset by edgeInset on
   * its limiting side.
   */
  Rect squareRect;
  Rect ratio3to2Rect;
  Rect ratio2to3Rect;
  Rect ratio4to3Rect;
  Rect ratio3to4Rect;
  Rect ratio16to9Rect;
  Rect ratio9to16Rect;
  Rect goldenRect;
  Rect goldenInverseRect;

  Rect cropRect;
  Rect outerRect;
  Rect clipRect;
  Rect frameRect;
  Rect gridRect;

  int viewWidth;
  int viewHeight;

  private int cropWidth;
  private int cropHeight;

  /**
   * Image bounds in view pixels, centred in the view by setWidthHeight; getCropRectF measures
   * against cropLeft and cropTop.
   */
  int cropLeft;
  int cropTop;
  int cropRight;
  int cropBottom;

  int touchRadius;

  private int edgeInset;

  /**
   * Corner hit areas, allocated empty here; onTouch tests them first on every ACTION_DOWN.
   */
  Rect topLeftHandle;
  Rect topRightHandle;
  Rect bottomLeftHandle;
  Rect bottomRightHandle;

  Bitmap handleBitmap;

  float lastTouchX;
  float lastTouchY;

  /**
   * At most one of these flags is set per ACTION_DOWN, by the first region that is hit.
   */
  private boolean draggingTopLeft;
  private boolean draggingTopRight;
  private boolean draggingBottomLeft;
  private boolean draggingBottomRight;
  private boolean draggingCrop;
  private boolean draggingLower;
  private boolean draggingUpper;
  private boolean draggingGrid;
  private boolean draggingFrame;

  Paint dashPaint;
  Paint maskPaint;
  private Context context;
  private Paint bitmapPaint;
  private Rect tempRect;

  public PGEditCropView(Context context) {
    super(context);
    borderPaint = new Paint();
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Style.STROKE);
    borderPaint.setStrokeWidth(5);

    dashPaint = new Paint();
    dashPaint.setColor(Color.WHITE);
    // Dash pattern of 5 px on and 5 px off, starting 1 px into the pattern.
    dashPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
    dashPaint.setStyle(Style.STROKE);
    dashPaint.setStrokeWidth(4);

    maskPaint = new Paint();
    maskPaint.setColor(Color.argb(128, 0, 0, 0));
    maskPaint.setStyle(Style.FILL);

    bitmapPaint = new Paint();

    topLeftHandle = new Rect();
    topRightHandle = new Rect();
    bottomLeftHandle = new Rect();
    bottomRightHandle = new Rect();

    tempRect = new Rect();

    // Must be assigned before init, which reads context to decode the handle bitmap.
    this.context = context;

    init();
  }

  public PGEditCropView(Context context, AttributeSet attrs) {
    super(context, attrs);
    borderPaint = new Paint();
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Style.STROKE);
    borderPaint.setStrokeWidth(5);

    dashPaint = new Paint();
    dashPaint.setColor(Color.WHITE);
    dashPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
    dashPaint.setStyle(Style.STROKE);
    dashPaint.setStrokeWidth(4);

    maskPaint = new Paint();
    maskPaint.setColor(Color.argb(128, 0, 0, 0));
    maskPaint.setStyle(Style.FILL);

    bitmapPaint = new Paint();

    topLeftHandle = new Rect();
    topRightHandle = new Rect();
    bottomLeftHandle = new Rect();
    bottomRightHandle = new Rect();

    tempRect = new Rect();

    this.context = context;
    init();
  }

  public PGEditCropView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    borderPaint = new Paint();
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Style.STROKE);
    borderPaint.setStrokeWidth(5);

    dashPaint = new Paint();
    dashPaint.setColor(Color.WHITE);
    dashPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));
    dashPaint.setStyle(Style.STROKE);
    dashPaint.setStrokeWidth(4);

    maskPaint = new Paint();
    maskPaint.setColor(Color.argb(128, 0, 0, 0));
    maskPaint.setStyle(Style.FILL);

    bitmapPaint = new Paint();

    topLeftHandle = new Rect();
    topRightHandle = new Rect();
    bottomLeftHandle = new Rect();
    bottomRightHandle = new Rect();

    tempRect = new Rect();

    this.context = context;
    init();
  }

  /**
   * 根据比例设置界面
   */
  private void layoutByWidthRatio(float ratio, Rect rect) {
    // ratio is height over width. The width spans the image bounds less edgeInset on each side,
    // and the height follows from it. For example, viewWidth 1000, cropWidth 800 and edgeInset 20
    // give left 120, right 880 and width 760; ratio 1.5 then gives height 1140, centred
    // vertically.
    rect.left = Math.round((viewWidth - cropWidth) / 2F) + edgeInset;
    rect.right = viewWidth - rect.left;

    int diff = rect.right - rect.left;

    int imageHeight = Math.round(diff * ratio);
    rect.top = (viewHeight - imageHeight) / 2;
    rect.bottom = rect.top + imageHeight;
  }

  /**
   * 绘制Handle
   */
  void drawHandle(Rect rect, Canvas canvas) {
    // The bitmap is drawn unscaled at the rect's top-left corner.
    canvas.drawBitmap(handleBitmap, rect.left, rect.top, bitmapPaint);
  }

  /**
   * 缩放Handle尺寸
   */
  private void scaleHandleBitmap(DisplayMetrics metrics) {
    Bitmap temp =
        Bitmap.createScaledBitmap(handleBitmap, Math.round(21.0F * metrics.density), Math.round(21.0F * metrics.density),
            true);

    // createScaledBitmap can hand back the source bitmap when no resize is needed, so the old
    // bitmap is recycled only after it has been replaced.
    if ((temp.getWidth() != handleBitmap.getHeight()) || (temp.getHeight() != handleBitmap.getHeight())) {
      Bitmap temp2 = handleBitmap;
      handleBitmap = temp;
      temp2.recycle();
    }
  }

  /**
   * 根据高比例设置界面
   */
  private void layoutByHeightRatio(float ratio, Rect rect) {
    // Mirror of layoutByWidthRatio: the height spans the image bounds less edgeInset at top and
    // bottom, and width = height / ratio. For example, viewHeight 1200, cropHeight 900 and
    // edgeInset 20 give top 170, bottom 1030 and height 860; ratio 1.5 then gives width 573.
    rect.top = Math.round((viewHeight - cropHeight) / 2F) + edgeInset;
    rect.bottom = viewHeight - rect.top;

    int diff = rect.bottom - rect.top;

    int imageWidth = Math.round(diff / ratio);
    rect.left = (viewWidth - imageWidth) / 2;
    rect.right = rect.left + imageWidth;
  }

  void init() {
    setOnTouchListener(this);
      handleBitmap = BitmapFactory.decodeResource(context.getResources(), BitmapUtils.getDrawableId(getContext(), "pg_sdk_edit_crop_round"));

  }

  /**
   * Each mode setter replaces the handler with a new one bound to this view. None of them calls
   * invalidate, so the new overlay appears on the next draw pass.
   */
  public void setFreeMode() {
    cropMode = new SquareCropHandler(this);
  }

  public void setSquareMode() {
    cropMode = new Ratio9x16CropHandler(this);
  }

  public void setRatio4to3Mode() {
    cropMode = new Ratio3x2CropHandler(this);
  }

  public void setRatio3to4Mode() {
    cropMode = new Ratio2x3CropHandler(this);
  }


  public void setRatio16to9Mode() {
    cropMode = new Ratio4x3CropHandler(this);
  }

  public void setRatio9to16Mode() {
    cropMode = new Ratio3x4CropHandler(this);
  }

  /**
   * 获取裁剪区域
   */
  public RectF getCropRectF() {
    RectF rect = null;
    if (cropMode == null) {
      return null;
    } else {
      rect = new RectF();
      // Each edge is normalised against the image bounds; for example, cropLeft 100, cropWidth 800
      // and a crop left edge at 300 give 0.25. Before setWidthHeight the divisors are 0, and the
      // float division yields infinity or NaN.
      rect.left = (float) (cropMode.cropRect.left - cropLeft) / cropWidth;
      rect.top = (float) (cropMode.cropRect.top - cropTop) / cropHeight;
      rect.right = (float) (cropMode.cropRect.right - cropLeft) / cropWidth;
      rect.bottom = (float) (cropMode.cropRect.bottom - cropTop) / cropHeight;

      return rect;
    }

  }



  public void setRatio3to2Mode() {
    cropMode = new GoldenRatioCropHandler(this);
  }

  public void setRatio2to3Mode() {
    cropMode = new InverseGoldenRatioCropHandler(this);
  }

  public void setGoldenMode() {
    cropMode = new Ratio16x9CropHandler(this);
  }

  public void setGoldenInverseMode() {
    cropMode = new CropRectResizer(this);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (cropMode != null) {
      cropMode.drawOverlay(canvas);
    }

  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Regions are tested in a fixed order and the first hit wins, so corner handles take priority
    // over the crop interior. The optional rects are null-checked because setWidthHeight never
    // creates them.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      int x = Math.round(event.getX());
      int y = Math.round(event.getY());
      if (topLeftHandle.contains(x, y)) {
        draggingTopLeft = true;

      } else if (topRightHandle.contains(x, y)) {
        draggingTopRight = true;
      } else if (bottomLeftHandle.contains(x, y)) {
        draggingBottomLeft = true;
      } else if (bottomRightHandle.contains(x, y)) {
        draggingBottomRight = true;
      } else if ((clipRect != null) && clipRect.contains(x, y)) {
        draggingLower = true;
      } else if ((outerRect != null) && outerRect.contains(x, y)) {
        draggingUpper = true;
      } else if ((gridRect != null) && gridRect.contains(x, y)) {
        draggingGrid = true;
      } else if ((frameRect != null) && frameRect.contains(x, y)) {
        draggingFrame = true;
      } else if ((cropMode != null) && cropMode.cropRect.contains(x, y)) {
        draggingCrop = true;
      }

      // Recorded on every ACTION_DOWN, even when no region was hit.
      lastTouchX = event.getX();
      lastTouchY = event.getY();
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // Clearing every flag means later ACTION_MOVE events do nothing until a new ACTION_DOWN hits
      // a region.
      draggingTopLeft = false;
      draggingTopRight = false;
      draggingBottomLeft = false;
      draggingBottomRight = false;
      draggingCrop = false;
      draggingLower = false;
      draggingUpper = false;
      draggingGrid = false;
      draggingFrame = false;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // Only the flag set on ACTION_DOWN is true, so each move reaches at most one handler method.
      if (draggingTopLeft) {
        cropMode.onTopLeftDrag(event);
      } else if (draggingTopRight) {
        cropMode.onTopRightDrag(event);
      } else if (draggingBottomLeft) {
        cropMode.onBottomLeftDrag(event);
      } else if (draggingBottomRight) {
        cropMode.onBottomRightDrag(event);
      } else if (draggingLower) {
        cropMode.onTouchHold(event);
      } else if (draggingUpper) {
        cropMode.onTouchCancel(event);
      } else if (draggingGrid) {
        cropMode.onTouchRelease(event);
      } else if (draggingFrame) {
        cropMode.onTouchPress(event);
      } else if (draggingCrop) {
        cropMode.moveCrop(event);
      }
    }
    // Consuming every event keeps the rest of the gesture, including ACTION_MOVE and ACTION_UP,
    // coming to this listener.
    return true;
  }

  /**
   * 设置高度 宽度和裁剪的高度 宽度
   */
  public void setWidthHeight(int width, int height, int w, int h, DisplayMetrics metrics) {
    viewWidth = width;
    viewHeight = height;
    cropWidth = w;
    cropHeight = h;
    // Needs the bitmap decoded by init; the handle becomes 21 dp square.
    scaleHandleBitmap(metrics);
    // Image bounds centred in the view; for example, width 1080, height 1500, w 1000 and h 750
    // give left 40, top 375, right 1040 and bottom 1125.
    cropLeft = (width - w) / 2;
    cropTop = (height - h) / 2;
    cropRight = (width - w) / 2 + w;
    cropBottom = (height - h) / 2 + h;



    // Converts 20 dp and 30 dp to pixels; at density 3 these are 60 and 90.
    edgeInset = Math.round(20F * metrics.density);

    touchRadius = Math.round(30F * metrics.density);
    cropRect = new Rect((width - w) / 2, 0, w, h);
    squareRect = new Rect();
    ratio3to2Rect = new Rect();
    ratio2to3Rect = new Rect();
    ratio4to3Rect = new Rect();
    ratio3to4Rect = new Rect();
    ratio16to9Rect = new Rect();
    ratio9to16Rect = new Rect();
    goldenRect = new Rect();
    goldenInverseRect = new Rect();
    cropRect = new Rect();

    // cropRect starts as the full image bounds.
    cropRect.left = (width - w) / 2;
    cropRect.top = (height - h) / 2;
    cropRect.right = cropRect.left + w;
    cropRect.bottom = cropRect.top + h;


    // Image width over height. For each preset, the image is compared with the preset shape (width
    // over height). If the image is at least as wide, height is the limiting side and the rect is
    // laid out by height; otherwise it is laid out by width. Each threshold is the reciprocal of
    // the ratio passed. For example, with the bounds above (ratio 1.333) and edgeInset 60,
    // squareRect is laid out by height: top 435, bottom 1065, side 630, left 225, right 855.
    float ratio = (float) w / (float) h;
    if (ratio >= 1F) {
      layoutByHeightRatio(1F, squareRect);
    } else {
      layoutByWidthRatio(1F, squareRect);
    }

    if (ratio >= 0.67F) {
      layoutByHeightRatio(3F / 2F, ratio3to2Rect);
    } else {
      layoutByWidthRatio(3F / 2F, ratio3to2Rect);
    }

    if (ratio >= 3F / 2F) {
      layoutByHeightRatio(0.67F, ratio2to3Rect);
    } else {
      layoutByWidthRatio(0.67F, ratio2to3Rect);
    }

    if (ratio >= 0.75F) {
      layoutByHeightRatio(1.34F, ratio4to3Rect);
    } else {
      layoutByWidthRatio(1.34F, ratio4to3Rect);
    }

    if (ratio >= 1.34F) {
      layoutByHeightRatio(3F / 4F, ratio3to4Rect);
    } else {
      layoutByWidthRatio(3F / 4F, ratio3to4Rect);
    }

    if (ratio >= 1.78F) {
      layoutByHeightRatio(9F / 16F, ratio16to9Rect);
    } else {
      layoutByWidthRatio(9F / 16F, ratio16to9Rect);
    }

    // 0.5635 is close to 1 / 1.78; with ratio 1.333 and the 630 px height above, this rect is 354
    // px wide.
    if (ratio >= 0.5635F) {
      layoutByHeightRatio(1.78F, ratio9to16Rect);
    } else {
      layoutByWidthRatio(1.78F, ratio9to16Rect);
    }


    if (ratio >= 0.618F) {
      layoutByHeightRatio(1.6181F, goldenRect);
    } else {
      layoutByWidthRatio(1.6181F, goldenRect);
    }


    if (ratio >= 1.6181F) {
      layoutByHeightRatio(0.618f, goldenInverseRect);
    } else {
      layoutByWidthRatio(0.618f, goldenInverseRect);
    }


  }



}
