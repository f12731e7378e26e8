// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.beans.ShareData: the counter's state that
// its pages share, with the members its callers read: the checkout response and the chosen pay method's type.
package com.android.ttcjpaysdk.integrated.counter.beans

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo

class ShareData {
    companion object {
        /** The counter's checkout response; null until a checkout answers. */
        @JvmField
        var checkoutResponseBean: CounterResponseBean? = null

        /** The chosen pay method's type ("wx", "alipay", "dypay", "qrcode", ...); null until one is chosen. */
        @JvmField
        var selectMethod: String? = null

        /** The trade confirm response; null until a confirm answers. */
        @JvmField
        var tradeConfirmResponseBean: CounterTradeConfirmResponseBean? = null

        /** The host's info for this pay; null until the host gives one. */
        @JvmField
        var hostInfo: CJPayHostInfo? = null

        /** Whether an extra aggregated trade query runs after paying; its rule is in no file, so the plain closed value. */
        @JvmStatic
        fun isNeedExtraJhTradeQuery() = false

        /** The platform pay type's item info: nothing here sets one, so an empty item. */
        @JvmStatic
        fun getCJPayPayTypeItemInfo() = PayTypeItemInfo()
    }
}
