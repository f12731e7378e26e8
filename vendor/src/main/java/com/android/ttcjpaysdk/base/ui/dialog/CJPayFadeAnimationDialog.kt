/*
 * Base dialog that, unless isDoAnim is false, applies a fade in/out window animation when created
 * and adapts the window to a centered position after showing.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils

open class CJPayFadeAnimationDialog(val ownerContext: Context, themeResId: Int, private val isDoAnim: Boolean = true): Dialog(ownerContext, themeResId)  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isDoAnim) CJPayAnimationUtils.setWindowAnimations(window, R.style.CJ_Pay_Dialog_Fade_In_Or_Out_Animation)
    }

    override fun show() {
        // Any Throwable thrown while showing is swallowed, so the caller gets no error and the
        // positioning step is skipped.
        try {
            super.show()
            if (isDoAnim) CJPayAnimationUtils.dialogCenterPosAdaptive(window, ownerContext)
        } catch (e: Throwable) {
            // Failures while showing the dialog are ignored
        }

    }
}
