// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogV2VoucherWithReason:
// the voucher (or face verify) keep dialog with its questionnaire; a plain dialog that takes its title, lists,
// buttons and top-left action (no file reads them back: not kept) and draws nothing.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import android.app.Dialog
import com.android.ttcjpaysdk.base.ui.data.RetainMsg
import com.android.ttcjpaysdk.base.ui.data.UIComponent
import org.json.JSONObject

class CJPayKeepDialogV2VoucherWithReason(
    activity: Activity,
    titleText: String,
    questionnaireList: List<UIComponent>,
    retainGoodsList: List<RetainMsg>,
    firstBtn: KeepDialogBtnConfig,
    secondBtn: KeepDialogBtnConfig? = null,
    thirdBtn: KeepDialogBtnConfig? = null,
    topLeftBtnAction: ((Dialog, JSONObject) -> Unit)? = null
) : CJPayKeepDialogNativeV2Base(activity)
