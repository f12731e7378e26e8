// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils: the window animation of a
// dialog and its centring on the screen.
package com.android.ttcjpaysdk.base.utils

import android.content.Context
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

object CJPayAnimationUtils {
    @JvmStatic
    fun setWindowAnimations(window: Window?, styleResId: Int) {
        window?.setWindowAnimations(styleResId)
    }

    /** Centres the dialog's window; its width stays what its content asks for, at most the screen's. */
    @JvmStatic
    fun dialogCenterPosAdaptive(window: Window?, context: Context) {
        window ?: return
        window.setGravity(Gravity.CENTER)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.x = 0
        attributes.y = 0
        window.attributes = attributes
    }
}
