// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.fragment.CJPayCompleteFragment: the
// counter's result page that queries the trade, with the listener it calls back. A plain page: it queries nothing, so
// it never has a result.
package com.android.ttcjpaysdk.integrated.counter.fragment

import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean

class CJPayCompleteFragment : Fragment() {
    var shareData: ShareData? = null
    var actionListener: ActionListener? = null
    var bytePayParam: HashMap<String, String>? = null
    var hasGetResult = false

    interface ActionListener {
        fun toErrorDialog(info: CJPayButtonInfo)
        fun backToConfirmFragment()
        fun toIndependentCompletePage(responseBean: TradeQueryBean?)
        fun getCheckList(): String
    }
}
