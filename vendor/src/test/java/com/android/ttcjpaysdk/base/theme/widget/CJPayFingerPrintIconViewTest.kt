package com.android.ttcjpaysdk.base.theme.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.android.ttcjpaysdk.base.theme.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The fingerprint icon: the grey circle shows only when asked for, sizes come in pixels, and without a theme the
 *  icon keeps its default colour. */
@RunWith(RobolectricTestRunner::class)
class CJPayFingerPrintIconViewTest {
    @Test
    fun theCircleFollowsTheAttributesAndTheColourItsDefault() {
        val view = CJPayFingerPrintIconView(RuntimeEnvironment.getApplication())
        val circle = view.requireViewById<View>(R.id.cj_pay_fingerprint_icon_bg)
        val icon = view.requireViewById<View>(R.id.cj_pay_fingerprint_icon)
        assertEquals(View.GONE, circle.visibility)
        assertEquals(Color.parseColor("#FE2C55"), (icon.background as ColorDrawable).color)

        view.updateViewAttributes(true, 100, 50)
        assertEquals(View.VISIBLE, circle.visibility)
        assertEquals(100, circle.layoutParams.width)
        assertEquals(50, icon.layoutParams.height)
    }
}
