/*
 * Turns touch gestures into the view's own translation, scale and rotation properties and reports
 * the result through Transformable. onTouchEvent keeps the previous raw finger position for
 * dragging and the previous two-finger distance and angle for pinching. A flag set by the second
 * finger stops dragging and the moved callback until the next first touch. transform() rebuilds
 * the scale-rotate-translate matrix the view draws with, both to map touch points and to compute
 * screen bounds.
 */
package com.android.sticker.widget.transform

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.sticker.core.widget.transform.Transformable
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * An editor layer: one finger moves it, two fingers scale and rotate it about its centre. The
 * callbacks get the finger's raw (screen) position while it moves and where it is lifted.
 */
class TransformableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), Transformable {

    private var movingCallback: ((Float, Float, MotionEvent) -> Unit)? = null
    private var movedCallback: ((Float, Float) -> Unit)? = null
    private var lastRawX = 0f
    private var lastRawY = 0f
    private var lastSpan = 0f
    private var lastAngle = 0f
    /**
     * Set when a second finger lands and cleared only by the next ACTION_DOWN, so lifting one
     * finger of a pinch never turns it into a drag.
     */
    private var pinched = false

    fun setOnMovingCallback(callback: (Float, Float, MotionEvent) -> Unit) {
        movingCallback = callback
    }

    fun setOnMovedCallback(callback: (Float, Float) -> Unit) {
        movedCallback = callback
    }

    /** Scale and rotation about the centre, then the translation, as the export applies them. */
    private fun transform() = Matrix().apply {
        postScale(scaleX, scaleY, width / 2f, height / 2f)
        postRotate(rotation, width / 2f, height / 2f)
        postTranslate(translationX, translationY)
    }

    /** The transformed view's bounds on screen. */
    private fun screenBounds(): RectF {
        val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
        transform().mapRect(bounds)
        val location = IntArray(2)
        (parent as? View)?.getLocationOnScreen(location)
        // Adds the view's layout offset and the parent's screen position; translation is already
        // inside the matrix, so it is not added again.
        bounds.offset(left + location[0].toFloat(), top + location[1].toFloat())
        return bounds
    }

    override val transformLeft: Float get() = screenBounds().left
    override val transformTop: Float get() = screenBounds().top
    /**
     * Width and height use the scale only, so for a rotated layer they differ from the rotated box
     * that transformLeft and transformTop come from.
     */
    override val transformWidth: Float get() = width * scaleX
    override val transformHeight: Float get() = height * scaleY
    override val transformScale: Float get() = scaleX
    override val transformRotation: Float get() = rotation

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The pointers in the parent's frame, so that this view's own scale and rotation don't
        // move them.
        val points = MotionEvent.obtain(event).apply { transform(transform()) }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pinched = false
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            // Only the second finger starts a pinch; a third finger resets nothing.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                pinched = true
                lastSpan = span(points)
                lastAngle = angle(points)
            }
            // With three or more fingers only pointers 0 and 1 are measured.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) {
                val span = span(points)
                val angle = angle(points)
                // Skips scaling when the previous distance was zero, which avoids dividing by it;
                // otherwise the scale multiplies by the distance ratio, e.g. 200 to 250 px gives
                // 1.25.
                if (lastSpan > 0f) {
                    scaleX *= span / lastSpan
                    scaleY = scaleX
                }
                rotation += angle - lastAngle
                lastSpan = span
                lastAngle = angle
            } else if (!pinched) {
                // Raw screen deltas are used, so the drag follows the finger whatever the view's
                // own scale or rotation.
                translationX += event.rawX - lastRawX
                translationY += event.rawY - lastRawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                movingCallback?.invoke(event.rawX, event.rawY, event)
            }
            MotionEvent.ACTION_UP -> if (!pinched) movedCallback?.invoke(event.rawX, event.rawY)
        }
        points.recycle()
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true
    }

    private fun span(e: MotionEvent) = hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))

    private fun angle(e: MotionEvent) =
        Math.toDegrees(atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)).toDouble()).toFloat()
}
