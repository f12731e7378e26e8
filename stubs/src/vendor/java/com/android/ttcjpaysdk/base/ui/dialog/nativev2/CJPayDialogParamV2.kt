// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayDialogParamV2: what a native v2
// keep dialog's button hands its handler under "params_v2". The dialogs build it by position, the keep dialog utils
// read it back by name, so by type and use: 1st main_verify (the button's name), then button_verify and
// selected_questioner (null at every call), the voucher numbers, choose_retain_msg (the chosen RetainMsg), and whether
// the choice changed. The voucher numbers and the changed flag are read by no file: they are taken, not kept.
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.RetainMsg

class CJPayDialogParamV2(
    @JvmField var main_verify: String? = null,
    @JvmField var button_verify: String? = null,
    @JvmField var selected_questioner: String? = null,
    voucherNoList: List<String>? = null,
    @JvmField var choose_retain_msg: RetainMsg? = null,
    changed: Boolean = false
) : CJPayObject
