// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.RetainInfoGroups: the keep dialog's retain
// messages for one verify stage: its retain type and the face verify, voucher and default offers.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class RetainInfoGroups : CJPayObject {
    @JvmField
    var type: String? = null

    @JvmField
    var recommend_face_verify_info: VoucherRetainInfo? = null

    @JvmField
    var voucher_retain_info: VoucherRetainInfo? = null

    @JvmField
    var default_retain_info: DefaultRetainInfo? = null
}
