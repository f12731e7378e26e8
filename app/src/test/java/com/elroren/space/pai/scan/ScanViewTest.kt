/*
 * Checks that ScanView's sweep redraws only while the view is attached to a window. The view's
 * shadow records invalidate calls. The main looper is then run 100 ms ahead, once after the view
 * is detached and once after it is attached again.
 */
package com.elroren.space.pai.scan

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanViewTest {
    @Test
    fun theSweepStopsWhileTheViewIsDetachedAndRunsAgainOnceItIsBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity).also(activity::setContentView)
        val view = ScanView(activity, Robolectric.buildAttributeSet().build())
        // The shadow records whether invalidate was called, and that record stands in for the
        // sweep's redraws.
        val redraws = shadowOf(view)
        parent.addView(view)
        // Adding and then removing the view runs both attach and detach, so the sweep starts and
        // must then stop.
        parent.removeView(view)
        // Clearing the flag means only redraws after the detach are counted.
        redraws.clearWasInvalidated()
        // Moving the looper clock forward lets any queued sweep frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(redraws.wasInvalidated())

        parent.addView(view)
        // Cleared again so that only redraws after the view is attached again count.
        redraws.clearWasInvalidated()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(redraws.wasInvalidated())
    }
}
