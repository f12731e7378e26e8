// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogQuestionerListener:
// what a keep dialog tells of its questionnaire (shown, one reason chosen).
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import com.android.ttcjpaysdk.base.ui.data.UIComponent

interface CJPayKeepDialogQuestionerListener {
    fun onQuestionerShow(questionerList: List<UIComponent>?)

    fun onQuestionerSelect(questioner: String)
}
