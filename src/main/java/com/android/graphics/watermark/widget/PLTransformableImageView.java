/*
 * Shows an image inside a framed box that the user drags to move, and drags by one corner icon to
 * rotate and resize; a press and release on the other corner icon hides the frame and reports a
 * delete. onTouchEvent changes the view's own translation, rotation and scale, and keeps
 * transformMatrix equal to that scale. onDraw uses transformMatrix to derive the scaled frame,
 * shrinks the image to fit inside the border, draws the border and icons at a constant on-screen
 * size, and records the icons' touch areas. Those touch areas start empty, so icon presses only
 * register after the view has been drawn with its border showing. An optional TransformListener
 * can veto each resize or move and is told of each change.
 */
package com.android.graphics.watermark.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import app.watermark.R.styleable;

/**
 * Consumes every touch event it receives, so once a press lands on this view the rest of that
 * gesture comes here too.
 */
public class PLTransformableImageView extends AppCompatImageView {

    public Paint borderPaint;
    public RectF contentRect; // 内容区域
    /**
     * Frame inset so that it clears both icons and the border. The image is fitted into it, and a
     * release counts as a selecting tap only if its press fell inside it.
     */
    public RectF hitRect;
    /**
     * Touch areas of the two icons in view-local coordinates, padded by about 10 px on screen;
     * refreshed only on draws that show the border.
     */
    public RectF deleteBounds;
    public RectF rotateBounds;

    public Drawable deleteDrawable;
    public Drawable rotateDrawable;
    /**
     * Intrinsic icon sizes, left at 0 when a drawable is missing, so the frame then has no inset
     * for that icon.
     */
    public int rotateDrawableWidth, rotateDrawableHeight;
    public int deleteDrawableWidth, deleteDrawableHeight;
    public float borderWidth;
    public boolean borderVisible = true;

    /**
     * Set by the first draw, which captures the measured size once; later size changes do not
     * reset contentRect.
     */
    public boolean sizeInitialized;
    /**
     * contentRect mapped through transformMatrix, which gives the frame at the current scale about
     * the view centre, in local coordinates.
     */
    public RectF baseRect;
    public Matrix transformMatrix;
    /**
     * Inverse of the view's scale about its centre; it carries the icon touch areas from the
     * counter-scaled canvas back into local coordinates.
     */
    public Matrix iconMatrix;
    public float contentScale = 1.f;

    /**
     * Screen position of the last event that reached the end of onTouchEvent. Moves dropped by an
     * early return leave it unchanged, so their travel is added to the next handled move.
     */
    public float lastRawX;
    public float lastRawY;
    /**
     * Press position in the view's local, untransformed coordinates, which is what getX/getY give.
     */
    public float touchDownX;
    public float touchDownY;
    public int touchSlop;

    public boolean scalable = true;
    /**
     * Offset in degrees between the finger's angle around the view centre and the view's rotation,
     * taken when the rotate icon is pressed.
     */
    public double rotationAngle;

    /**
     * Each flag is set by a press on its icon and cleared on release or cancel.
     */
    public boolean deleteTouched;
    public boolean rotateTouched;

    public TransformListener transformListener;

    /**
     * This is the only constructor, the one used for XML inflation, so attrs come from the layout.
     */
    public PLTransformableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

        setBackgroundColor(Color.TRANSPARENT);
    }

    public enum LineStyle {
        SOLID, DASH
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Per-device distance a finger may drift before a press counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray arr = context.obtainStyledAttributes(attrs, styleable.TransformableImageView);

        rotateDrawable = arr.getDrawable(styleable.TransformableImageView_rotateDrawable);
        if (rotateDrawable != null) {
            // A drawable with no intrinsic size reports -1 here.
            rotateDrawableWidth = rotateDrawable.getIntrinsicWidth();
            rotateDrawableHeight = rotateDrawable.getIntrinsicHeight();
            // The bounds are anchored at the origin because onDraw places each icon by translating
            // the canvas.
            rotateDrawable.setBounds(0, 0, rotateDrawableWidth, rotateDrawableHeight);
        }

        deleteDrawable = arr.getDrawable(styleable.TransformableImageView_deleteDrawable);
        if (deleteDrawable != null) {
            deleteDrawableWidth = deleteDrawable.getIntrinsicWidth();
            deleteDrawableHeight = deleteDrawable.getIntrinsicHeight();
            deleteDrawable.setBounds(0, 0, deleteDrawableWidth, deleteDrawableHeight);
        }

        // This default of 2 is in pixels, not dp.
        borderWidth = arr.getDimension(styleable.TransformableImageView_borderWidth, 2);

        // Looks up a colour named color_primary in the app package by name at runtime. If it is
        // absent the id is 0 and getColor throws, even when borderColor is set in XML.
        int colorPrimaryId = this.getResources()
                .getIdentifier("color_primary", "color", context.getPackageName());
        //获取color值
        int colorPrimary = getResources().getColor(colorPrimaryId);

        int borderColor = arr.getColor(styleable.TransformableImageView_borderColor, colorPrimary);

        // The attribute value is compared with LineStyle ordinals, so 0 means SOLID and 1 means
        // DASH; reordering the enum would change this mapping.
        int style = arr.getInt(styleable.TransformableImageView_borderStyle, 0);

        float dashLength = arr.getDimension(styleable.TransformableImageView_dashLength, 6f);
        float dashGap = arr.getDimension(styleable.TransformableImageView_dashGap, 4f);
        // This must follow the last read; the TypedArray cannot be used after recycle.
        arr.recycle();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        if (style == LineStyle.DASH.ordinal()) {
            // Alternates dashLength px drawn with dashGap px skipped, starting at phase 0.
            borderPaint.setPathEffect(
                    new DashPathEffect(new float[] {dashLength, dashGap}, 0));
        }

        this.contentRect = new RectF();
        this.hitRect = new RectF();
        this.deleteBounds = new RectF();
        this.rotateBounds = new RectF();
        this.baseRect = new RectF();

        this.transformMatrix = new Matrix();
        this.iconMatrix = new Matrix();
    }

    /**
     * Returns the image scale from the most recent draw, or 1 before the first draw.
     */
    public float getContentScale() {
        return contentScale;
    }

    /**
     * The image, border and icons are drawn in separate canvas states. The border and icons are
     * counter-scaled against the view's own scale, so they keep their screen size while the frame
     * follows the resize.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!sizeInitialized) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            contentRect.set(0, 0, width, height);
            baseRect.set(0, 0, width, height);

            // 截取角度
            rotationAngle = Math.atan2(height / 2, width / 2) * 180 / Math.PI;
            sizeInitialized = true;
        }

        // 更新 baseRect
        transformMatrix.mapRect(baseRect, contentRect);

        // 判断 匹配scale
        float left = baseRect.left;
        // Worked numbers: a 200×100 view with 40×40 icons and a border of 2 gives hitRect
        // (22,22,178,78). That is 156/200 = 0.78 across and 56/100 = 0.56 down, so the image is
        // drawn at 0.56.
        float top = baseRect.top;
        float right = baseRect.right;
        float bottom = baseRect.bottom;
        hitRect.set(left + deleteDrawableWidth / 2f + borderWidth,
                top + deleteDrawableHeight / 2f + borderWidth,
                right - rotateDrawableWidth / 2f - borderWidth,
                bottom - rotateDrawableHeight / 2f - borderWidth);
        float xScale = hitRect.width() / baseRect.width();
        float yScale = hitRect.height() / baseRect.height();
        // Taking the smaller ratio keeps the whole image inside hitRect on both axes while keeping
        // its aspect ratio.
        float scale = xScale <= yScale ? xScale : yScale;
        contentScale = scale;

        canvas.save();
        // Scales about the view centre only for the image; the restore keeps the border and icons
        // unaffected.
        canvas.scale(scale, scale, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();

        // A hidden frame returns before the icon touch areas are refreshed, so they keep their
        // last values.
        if (!borderVisible) {
            return;
        }

        // A canvas scaled by 1/scale about the centre cancels the view's own scale about the same
        // pivot. The frame edges from baseRect land where the scaled content is, while stroke
        // width and icon sizes stay in screen pixels.
        float reScaleX = 1f / getScaleX();
        float reScaleY = 1f / getScaleY();

        canvas.save();

        canvas.scale(reScaleX, reScaleY, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // Insets by half the border because the stroke is centred on the path: its outer edge
        // meets the icon centres and its inner edge meets hitRect.
        canvas.drawRect(left + deleteDrawableWidth / 2f + borderWidth / 2,
                top + deleteDrawableHeight / 2f + borderWidth / 2,
                right - rotateDrawableWidth / 2f - borderWidth / 2,
                bottom - rotateDrawableHeight / 2f - borderWidth / 2, borderPaint);

        if (deleteDrawable != null) {
            canvas.save();
            // The delete icon's top-left corner is placed at the frame's top-left corner.
            canvas.translate(left, top);
            deleteDrawable.draw(canvas);
            canvas.restore();

            // These are canvas coordinates; the 10-unit padding enlarges the touch target and is
            // mapped into local coordinates below.
            deleteBounds.set(left - 10, top - 10, left + deleteDrawableWidth + 10,
                    top + deleteDrawableHeight + 10);
        }

        if (rotateDrawable != null) {
            // The rotate icon's bottom-right corner is placed at the frame's bottom-right corner.
            float x = right - rotateDrawableWidth;
            float y = bottom - rotateDrawableHeight;
            canvas.save();
            canvas.translate(x, y);
            rotateDrawable.draw(canvas);
            canvas.restore();

            rotateBounds.set(x - 10, y - 10, x + rotateDrawableWidth + 10,
                    y + rotateDrawableHeight + 10);
        }
        // This matches the save before the counter-scale, so every canvas state opened here is
        // closed.
        canvas.restore();

        // 更新 delete/rotate bound rect
        iconMatrix.setScale(reScaleX, reScaleY, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);
        // After mapping, the touch areas match where the icons appear, in the coordinates that
        // MotionEvent.getX/getY report.
        iconMatrix.mapRect(deleteBounds);
        iconMatrix.mapRect(rotateBounds);
    }

    /**
     * The action is not masked, so pointer-down and pointer-up actions from extra fingers match
     * none of the branches and only update lastRaw.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        if (act == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();

            // The delete icon's bounds count only while the border shows the icon.
            if (borderVisible && deleteBounds.contains(touchDownX, touchDownY)) {
                // A press can set both flags if the icon areas overlap; on release the delete
                // branch is checked first.
                deleteTouched = true;
            }

            if (rotateBounds.contains(touchDownX, touchDownY)) {
                rotateTouched = true;

                // The centre on screen, as the raw coordinates are: the parent's origin there
                // plus the centre within the parent.
                int[] origin = new int[2];
                ((View) getParent()).getLocationOnScreen(origin);
                float centerX = origin[0] + getX() + getWidth() / 2f;
                float centerY = origin[1] + getY() + getHeight() / 2f;
                float x = rawX - centerX;
                float y = rawY - centerY;

                // Example: with the view rotated 30° and the press at 45° from the centre, the
                // offset is 15. Dragging to 90° then sets a rotation of 75°, which is the old
                // rotation plus the finger's sweep. Both angles grow clockwise, since screen y
                // points down.
                rotationAngle = Math.atan2(y, x) * 180 / Math.PI - getRotation();
            }
        }

        if (act == MotionEvent.ACTION_MOVE) {
            // With the frame hidden, moves do nothing, including after a press on the stale rotate
            // area.
            if (!borderVisible) {
                return true;
            }

            if (deleteTouched) {
                return true;
            }

            // Raw screen coordinates are used because local coordinates shift as this view moves,
            // rotates and scales under the finger.
            float dx = rawX - lastRawX;
            float dy = rawY - lastRawY;

            // check onclick
            double slop = Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY);
            // Integer division: a touchSlop of 15 ignores moves under 7 px from the press. The
            // early return also skips the lastRaw update.
            if (slop < touchSlop / 2) {
                return true;
            }

            if (rotateTouched) {
                int[] origin = new int[2];
                ((View) getParent()).getLocationOnScreen(origin);
                float centerX = origin[0] + getX() + getWidth() / 2f;
                float centerY = origin[1] + getY() + getHeight() / 2f;
                float x = rawX - centerX;
                float y = rawY - centerY;

                // Uses absolute angles rather than per-move deltas, so rounding errors do not add
                // up during the drag.
                float angle = (float) (Math.atan2(y, x) * 180 / Math.PI - rotationAngle);
                // The rotation is applied before the scale check, so a vetoed resize still
                // rotates.
                setRotation(angle);

                if (transformListener != null && angle != 0) {
                    transformListener.onRotate(this, angle);
                }

                float scaleX = getScaleX();
                float scaleY = getScaleY();

                // Example: a 200×100 view at scale 1 dragged by dx=20, dy=10 gives (1+0.1+1+0.1)/2
                // = 1.1, and checkScale receives 220×110. Dragging towards the top-left shrinks
                // the view instead.
                float scaleDeltaX = dx / getWidth();
                float scaleDeltaY = dy / getHeight();

                // 新的缩放值取两个方向的平均
                float newScale = (scaleX + scaleDeltaX + scaleY + scaleDeltaY) / 2f;

                // Both axes always get the same value, so the scale stays uniform.
                scaleX = newScale;
                scaleY = newScale;

                // getWidth and getHeight are the unscaled layout size, so these are the proposed
                // on-screen size.
                float scaledWidth = getWidth() * newScale;
                float scaledHeight = getHeight() * newScale;

                // 检查缩放后的尺寸是否允许
                boolean scalable = true;
                if (transformListener != null) {
                    scalable = transformListener.checkScale(scaledWidth, scaledHeight);
                }

                if (scalable) {
                    setScaleX(scaleX);
                    setScaleY(scaleY);
                    // Keeps the matrix equal to the view scale so that the next onDraw derives
                    // baseRect at the new size; the invalidate triggers that draw.
                    transformMatrix.setScale(scaleX, scaleY, getWidth() / 2f,
                            getHeight() / 2f);
                    invalidate();

                    if (transformListener != null
                            && scaleX != 0
                            && scaleY != 0) {
                        transformListener.onScaled(this, scaleX, scaleY);
                    }
                }
            } else {
                // Translation is absolute, so each handled move adds the raw travel since lastRaw.
                float newTranslationX = getTranslationX() + dx;
                float newTranslationY = getTranslationY() + dy;

                boolean translatable = true;
                if (transformListener != null) {
                    // These are the frame edges in local coordinates shifted by the proposed
                    // translation; neither the view's layout position nor its rotation is added.
                    float left = baseRect.left + newTranslationX;
                    float top = baseRect.top + newTranslationY;
                    float right = baseRect.right + newTranslationX;
                    float bottom = baseRect.bottom + newTranslationY;
                    translatable =
                            transformListener.checkTranslate(left, top, right, bottom);
                }

                if (translatable) {
                    setTranslationX(newTranslationX);
                    setTranslationY(newTranslationY);

                    if (transformListener != null) {
                        transformListener.onTranslated(this, newTranslationX, newTranslationY);
                    }
                }
            }
        }

        if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
            // Delete fires only on release after a press on the delete icon; it hides the border,
            // then notifies the listener. A cancel only forgets the press.
            if (deleteTouched && act == MotionEvent.ACTION_CANCEL) {
                deleteTouched = false;
            } else if (deleteTouched) {
                // Hiding the frame also stops moves and delete presses until the view is selected
                // again.
                borderVisible = false;
                deleteTouched = false;
                invalidate();

                if (transformListener != null) {
                    transformListener.onDelete(this);
                }
            } else if (rotateTouched) {
                rotateTouched = false;
            } else if (isSelected() && hitRect.contains(touchDownX, touchDownY)) {
                // Reached when neither icon was pressed, the view's selected state is set, and the
                // press point was inside hitRect; the release point is not checked. Only a hidden
                // frame is shown again.
                if (!borderVisible) {
                    borderVisible = true;
                    invalidate();

                    if (transformListener != null) {
                        transformListener.onSelected(this);
                    }
                }
            }
        }

        // Every event that reaches here records its position, which is the baseline for the next
        // move's delta.
        this.lastRawX = rawX;
        this.lastRawY = rawY;

        return true;
    }

    /**
     * 添加删除/选中状态监听器
     *
     * @param listener 监听回调
     */
    public void setOnTransformClickListener(TransformListener listener) {
        // Holds one listener and replaces any earlier one; null is allowed because each callback
        // is null-checked.
        transformListener = listener;
    }

    public interface TransformListener {

        /**
         * 删除当前view
         * @param view 当前view
         */
        void onDelete(View view);

        /**
         * 处理选中状态
         * @param view 选中当前view
         */
        void onSelected(View view);

        /**
         * Return false to reject a resize. The proposed size is the layout size times the new
         * uniform scale, and the rotation from the same move has already been applied.
         */
        boolean checkScale(float scaledWidth, float scaledHeight);

        /**
         * Return false to reject a move; receives the scaled frame's edges in local coordinates,
         * offset by the proposed translation.
         */
        boolean checkTranslate(float left, float top,
                               float right, float bottom);

        /**
         * Called with the new absolute rotation in degrees, during a rotate drag; skipped when the
         * angle is exactly 0.
         */
        void onRotate(View view, float angle);

        /**
         * Called after an accepted move, with the new absolute translation.
         */
        void onTranslated(View view, float translationX, float translationY);

        /**
         * Called after an accepted resize; both values are equal and absolute.
         */
        void onScaled(View view, float scaleX, float scaleY);
    }
}
