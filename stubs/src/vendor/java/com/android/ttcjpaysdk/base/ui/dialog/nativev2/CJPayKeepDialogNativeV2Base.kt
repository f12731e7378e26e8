// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogNativeV2Base: the
// native v2 keep dialogs' base: a plain dialog over its activity that keeps its questionnaire listener, and finds
// its views by id when first read.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import android.app.Dialog
import android.view.View

open class CJPayKeepDialogNativeV2Base(val activity: Activity, themeResId: Int = 0) : Dialog(activity, themeResId) {
    var questionerListener: CJPayKeepDialogQuestionerListener? = null
        private set

    fun updateQuestionerListener(listener: CJPayKeepDialogQuestionerListener?) {
        questionerListener = listener
    }

    protected fun <T : View> id(id: Int): Lazy<T> = lazy { requireViewById<T>(id) }
}
