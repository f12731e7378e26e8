// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayKeepDialogV2VoucherWithReason:
// the voucher (or face verify) keep dialog with its questionnaire; a plain dialog that keeps its title, lists,
// buttons and top-left action and draws nothing.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import android.app.Dialog
import com.android.ttcjpaysdk.base.ui.data.RetainMsg
import com.android.ttcjpaysdk.base.ui.data.UIComponent
import org.json.JSONObject

class CJPayKeepDialogV2VoucherWithReason(
    activity: Activity,
    val titleText: String,
    val questionnaireList: List<UIComponent>,
    val retainGoodsList: List<RetainMsg>,
    val firstBtn: KeepDialogBtnConfig,
    val secondBtn: KeepDialogBtnConfig? = null,
    val thirdBtn: KeepDialogBtnConfig? = null,
    val topLeftBtnAction: ((Dialog, JSONObject) -> Unit)? = null
) : CJPayKeepDialogNativeV2Base(activity)
