/*
 * Decides whether a view counts as visible by comparing the part of it that is visible in the
 * window with a given share of its full area.
 */
package view.visibility;

import android.graphics.Rect;
import android.view.View;

import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.fi.Supplier;

public final class ViewUtils {

    public static boolean isViewVisible(View view, double ratioShown) {
        // View state is read below, so the main-thread check comes first.
        Threads.ensureMainThread();

        final Supplier<Rect> rectProvider = Rect::new;

        final boolean hasWindowFocus = view.hasWindowFocus();
        final int viewWidth = view.getWidth();
        final int viewHeight = view.getHeight();
        final boolean isShown = view.isShown();

        // A zero-sized or hidden view, or one whose window lacks focus, returns false without any
        // measuring.
        if (hasWindowFocus && viewWidth > 0 && viewHeight > 0 && isShown) {
            final Rect windowRect = rectProvider.get();

            // Fills windowRect with the view's visible part in window coordinates, and returns
            // false when none of it is visible.
            final boolean isAttachedInWindow = view.getGlobalVisibleRect(windowRect);
            if (isAttachedInWindow) {
                // Example: a 100 by 200 view with ratioShown 0.5 needs at least 10,000 visible
                // pixels.
                final double pixels = view.getHeight() * view.getWidth() * ratioShown;
                final double windowRectVisiblePixels = windowRect.width() * windowRect.height();

                if (windowRectVisiblePixels >= pixels) {
                    return true;
                }
            }
        }

        return false;
    }
}
