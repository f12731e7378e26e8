/*
 * Builds the tag view from the application context and refreshes it three times with different
 * RetainMsg values, reading the same child views after each. Each refresh must reset what the one
 * before set: the second hides the right tip the first had shown, and the third shows the left tip
 * the second hid.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.data.RetainMsg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The retain dialog's voucher tag: where the tag shows and what follows the amount. */
@RunWith(RobolectricTestRunner::class)
class CJPayVoucherTagTest {
    @Test
    fun theTagGoesWhereTheMessagePutsItAndTheAmountGetsItsUnit() {
        val tag = CJPayVoucherTag(RuntimeEnvironment.getApplication(), null)
        val leftTip = tag.requireViewById<View>(R.id.voucher_tag_number_pre_des_layout)
        val rightTip = tag.requireViewById<View>(R.id.voucher_tag_right_tip)
        val afterDesc = tag.requireViewById<TextView>(R.id.voucher_tag_number_after_desc)

        // top_right with a non-empty tag_msg shows the right tip and not the left one; the amount
        // type puts a unit text after the number 5.
        tag.refreshVoucherTag(RetainMsg(left_msg = "5", left_msg_type = "amount", right_msg = "立减", tag_msg = "限时", tag_position = "top_right"))
        assertEquals(View.VISIBLE, rightTip.visibility)
        assertEquals(View.GONE, leftTip.visibility)
        assertEquals("元", afterDesc.text.toString())
        assertEquals("5", tag.requireViewById<TextView>(R.id.voucher_tag_number).text.toString())

        // An empty tag hides both tips; a text message has no unit.
        tag.refreshVoucherTag(RetainMsg(left_msg = "免单", left_msg_type = "text", tag_msg = "", tag_position = "left"))
        assertEquals(View.GONE, rightTip.visibility)
        assertEquals(View.GONE, leftTip.visibility)
        assertEquals(View.GONE, afterDesc.visibility)

        // A left position with a non-empty tag shows the left tip; the discount type gets a unit
        // text of its own, unlike the text type just before.
        tag.refreshVoucherTag(RetainMsg(left_msg = "9.5", left_msg_type = "discount", tag_msg = "新客", tag_position = "left"))
        assertEquals(View.VISIBLE, leftTip.visibility)
        assertEquals("折", afterDesc.text.toString())
    }
}
