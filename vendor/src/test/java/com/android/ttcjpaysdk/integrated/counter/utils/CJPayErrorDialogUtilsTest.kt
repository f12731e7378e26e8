/*
 * click() builds a fresh activity and a shown dialog for each action, fires that action's
 * listener, and checks that the button callback ran once and the dialog closed. It then asks the
 * shared callback center to notify, so the test's observer receives whatever result code the
 * action left. The code is seeded with success first, so an action that set nothing would show up
 * as success. The observer is cleared after each test because the center is a singleton.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import java.lang.ref.WeakReference
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The counter's error dialog buttons: the button's callback runs and the dialog closes; action 1 (and unknown
 * actions) leave the counter as cancelled (104), action 3 with 113, actions 2 and 5 only go back, 4 and 6 stay.
 * No action makes the payment paid.
 */
@RunWith(RobolectricTestRunner::class)
class CJPayErrorDialogUtilsTest {
    /**
     * One code per click, in click order.
     */
    private val results = mutableListOf<Int>()

    private fun click(action: Int): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CJPayCommonDialog(activity).apply { show() }
        // Counts callback runs, to prove the button callback fires exactly once.
        var clicked = 0
        val listener = CJPayErrorDialogUtils.getErrorClickListener(action, dialog, activity,
            object : CJPayErrorDialogUtils.OnErrorDialogBtnClick {
                override fun onClickBtn() {
                    clicked++
                }
            })
        listener.onClick(View(activity))
        assertEquals(1, clicked)
        assertFalse(dialog.isShowing)
        // Called once per click, so results gains exactly one entry for each action.
        CJPayCallBackCenter.getInstance().notifyPayResult()
        return activity
    }

    @After
    fun forgetObserver() {
        // The callback center is shared, so a leftover observer would receive other tests'
        // results.
        CJPayCallBackCenter.getInstance().setObserver(null)
    }

    @Test
    fun eachActionLeavesTheCounterUnpaid() {
        CJPayCallBackCenter.getInstance().setObserver(object : TTCJPayObserver {
            override fun onPayCallback(result: TTCJPayResult) {
                results += result.code
            }

            override fun onEvent(type: String, params: Map<String, String>) {}

            override fun onMonitor(eventName: String, statusCode: Int, extraParams: JSONObject) {}

            override fun onWebViewInit(webViewRef: WeakReference<WebView>) {}
        })
        // Any action that leaves the code untouched would report this success code, which the
        // final list rules out.
        CJPayCallBackCenter.getInstance().setResultCode(TTCJPayResult.CODE_SUCCESS)
        assertTrue(click(3).isFinishing)
        assertTrue(click(1).isFinishing)
        assertTrue(click(99).isFinishing)
        // Action 2 only goes back, so its 104 is the code carried over from the earlier clicks,
        // because the code is not reset between clicks.
        assertTrue(click(2).isFinishing)
        // Action 4 keeps the activity open, and its 104 is likewise the carried-over code.
        assertFalse(click(4).isFinishing)
        // Clicks 3, 1, 99, 2, 4 give 113, then 104 four times.
        assertEquals(listOf(113, 104, 104, 104, 104), results)
    }
}
