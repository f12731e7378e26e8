// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.DefaultRetainInfo: the keep dialog's default
// (voucher-less) offer, with the questionnaire its dialogs read.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class DefaultRetainInfo : CJPayObject {
    @JvmField
    var retain_questionnaire: List<UIComponent?>? = null
}
