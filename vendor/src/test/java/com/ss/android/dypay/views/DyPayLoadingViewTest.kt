/*
 * Checks that the loading view shows only over an activity, refuses a second show while it is
 * shown, and stops showing once hidden.
 */
package com.ss.android.dypay.views

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The brand loading: shown only over a live activity and only once, and hiding dismisses it. */
@RunWith(RobolectricTestRunner::class)
class DyPayLoadingViewTest {
    @Test
    fun showsOnceOverAnActivityAndHides() {
        // An application context is not an activity, so `showLoading` returns false.
        assertFalse(DyPayLoadingView(RuntimeEnvironment.getApplication()).showLoading())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loading = DyPayLoadingView(activity)
        assertTrue(loading.showLoading())
        // A second call while the view is already showing returns false.
        assertFalse(loading.showLoading())
        assertEquals(true, loading.isShowing())

        loading.hideLoading()
        assertEquals(false, loading.isShowing())
    }
}
