/*
 * Shows CJPayConfirmDialog over a Robolectric activity. It checks that the title reaches
 * dialog_title and that back leaves the dialog open. It also checks that continue and close reach
 * DialogActionListener in click order.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The confirm dialog: its title and the close and continue actions reach the listener; back does not close it. */
@RunWith(RobolectricTestRunner::class)
class CJPayConfirmDialogTest {
    @Test
    fun actionsReachTheListenerAndBackIsIgnored() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val actions = mutableListOf<String>()
        val dialog = CJPayConfirmDialog(activity).setTitle("确认支付").setButtonText("继续")
        dialog.actionListener = object : CJPayConfirmDialog.DialogActionListener {
            override fun onContinue() { actions += "continue" }
            override fun onClose() { actions += "close" }
        }
        dialog.show()
        assertEquals("确认支付", dialog.requireViewById<TextView>(R.id.dialog_title).text.toString())

        dialog.onBackPressed()
        // Runs the posted tasks, so any dismiss that back might queue has had its chance to
        // happen.
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
        dialog.requireViewById<android.view.View>(R.id.dialog_btn).performClick()
        // Advances the main looper 500 ms between the clicks, so the click debounce lets the
        // second click through.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        dialog.requireViewById<android.view.View>(R.id.dialog_close_image).performClick()
        assertEquals(listOf("continue", "close"), actions)
        // Lets the debounce lapse after the last click, so later tests' clicks are not swallowed.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
    }
}
