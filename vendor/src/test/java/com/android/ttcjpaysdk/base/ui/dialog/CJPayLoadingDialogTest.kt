/*
 * Builds a real activity under Robolectric and a dialog on it, then reads the loading view's
 * visibility after show and again after hide, with a back press in between that must leave the
 * dialog open.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.view.View
import com.android.ttcjpaysdk.base.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The loading dialog: its loading view shows and hides with it, and back cannot close it. */
@RunWith(RobolectricTestRunner::class)
class CJPayLoadingDialogTest {
    @Test
    fun theLoadingViewFollowsTheDialogAndBackDoesNotCloseIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CJPayLoadingDialog(activity)
        val loading = dialog.requireViewById<View>(R.id.cj_pay_loading_view)

        dialog.show()
        assertEquals(View.VISIBLE, loading.visibility)
        dialog.onBackPressed()
        // Runs the tasks queued on the main looper, so a dismissal queued by the back press,
        // rather than done at once, would still show in the isShowing check.
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)

        dialog.hide()
        assertEquals(View.GONE, loading.visibility)
    }
}
