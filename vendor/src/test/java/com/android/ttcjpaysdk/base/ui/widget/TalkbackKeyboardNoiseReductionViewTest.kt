package com.android.ttcjpaysdk.base.ui.widget

import android.view.View
import com.android.ttcjpaysdk.base.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The number keyboard (in its noise-reduction form): keys type their tag, delete and done reach their listeners,
 *  X keeps its place when hidden, and without an insurance setting the title bar stays away until done is asked. */
@RunWith(RobolectricTestRunner::class)
class TalkbackKeyboardNoiseReductionViewTest {
    @Test
    fun keysTypeTheirTagsAndTheTitleBarFollowsTheSettings() {
        val keyboard = TalkbackKeyboardNoiseReductionView(RuntimeEnvironment.getApplication())
        val typed = mutableListOf<String?>()
        keyboard.setOnKeyListener(object : CJPayTalkbackKeyboardView.OnKeyListener {
            override fun onInput(text: String?) { typed += text }
            override fun onDelete() { typed += "<" }
        })
        keyboard.setOnDoneListener(object : CJPayTalkbackKeyboardView.OnDoneListener {
            override fun onDone() { typed += "done" }
        })
        listOf(R.id.key_lable_7, R.id.key_lable_0, R.id.key_lable_X, R.id.key_lable_delete, R.id.keyboard_done_btn)
            .forEach { keyboard.findViewById<View>(it)!!.performClick() }
        assertEquals(listOf("7", "0", "X", "<", "done"), typed)

        keyboard.hideX()
        assertEquals(View.INVISIBLE, keyboard.mLableX!!.visibility)
        keyboard.showInsurance()
        assertEquals(View.GONE, keyboard.mKeyboardTitleLayout!!.visibility)
        keyboard.showDone()
        assertEquals(View.VISIBLE, keyboard.mKeyboardTitleLayout!!.visibility)
        assertEquals(View.VISIBLE, keyboard.doneTextView!!.visibility)
    }
}
