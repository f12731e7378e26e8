package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Activity
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The agreement dialog: the caller's agreement text gets the safety line after it, its title comes through the
 *  callback, the buttons fall back to their own labels, and agreeing reaches the action. */
@RunWith(RobolectricTestRunner::class)
class CJPayAgreementDialogTest {
    @Test
    fun agreementTextTitleAndButtons() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val actions = mutableListOf<String>()
        val dialog = CJPayAgreementDialog.build(activity, setAgreementView = { view, setTitle ->
            view.text = "《支付协议》"
            setTitle("请阅读协议")
        }, action = object : CJPayAgreementDialog.IBtnAction {
            override fun agreeAction(dialog: CJPayAgreementDialog) { actions += "agree" }
            override fun disagreeAction(dialog: CJPayAgreementDialog) { actions += "disagree" }
        })
        dialog.show()

        fun text(id: Int) = dialog.requireViewById<TextView>(id).text.toString()
        assertEquals("《支付协议》，支付安全受保障", text(R.id.cj_pay_agreement_content))
        assertEquals("请阅读协议", text(R.id.title))
        assertEquals("同意并继续", text(R.id.agree_and_continue))
        assertEquals("不同意", text(R.id.disagree))
        dialog.requireViewById<TextView>(R.id.agree_and_continue).performClick()
        assertEquals(listOf("agree"), actions)
        // The click debounce is shared by every view: let it lapse.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }
}
