// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo: a retain dialog's voucher
// offer, with the fields its dialogs and tracking read (discount flag, title, button and top-right texts, retain
// messages and questionnaire, close icon switch, countdown, and the monitor's pop type and voucher text, held in the
// dialog's own tea params bean, which carries those two).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.dialog.nativev2.CJPayDialogTeaParams
import java.io.Serializable

class VoucherRetainInfo : CJPayObject, Serializable {
    @JvmField
    var is_discount: String? = null

    @JvmField
    var title: String? = null

    @JvmField
    var top_retain_button_text: String? = null

    @JvmField
    var bottom_retain_button_text: String? = null

    @JvmField
    var top_right_text: String? = null

    @JvmField
    var retain_msg_list: MutableList<RetainMsg?>? = null

    @JvmField
    var retain_questionnaire: List<UIComponent?>? = null

    @JvmField
    var no_close_icon: Boolean = false

    @JvmField
    var countdown: Int = 0

    @JvmField
    var info_for_monitor: CJPayDialogTeaParams? = null
}
