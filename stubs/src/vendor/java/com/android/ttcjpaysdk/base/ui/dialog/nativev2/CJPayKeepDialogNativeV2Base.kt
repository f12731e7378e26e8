// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogNativeV2Base: the
// native v2 keep dialogs' base: a plain dialog over its activity that finds its views by id when first read; it
// takes a questionnaire listener, but no file reads it back and no questionnaire is drawn: not kept.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import android.app.Dialog
import android.view.View

open class CJPayKeepDialogNativeV2Base(val activity: Activity, themeResId: Int = 0) : Dialog(activity, themeResId) {
    fun updateQuestionerListener(listener: CJPayKeepDialogQuestionerListener?) {
    }

    protected fun <T : View> id(id: Int): Lazy<T> = lazy { requireViewById<T>(id) }
}
