// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean: the trade query's
// answer, down to its trade info (amount, pay type code, status description), as the complete page reads it, and its
// result page's render info (its type and lynx url).
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class TradeQueryBean : CJPayObject {
    @JvmField
    var data = Data()

    class Data : CJPayObject {
        @JvmField
        var trade_info = TradeInfo()

        @JvmField
        var result_page_info = ResultPageInfo()
    }

    class TradeInfo : CJPayObject {
        @JvmField
        var amount = 0L

        @JvmField
        var ptcode = ""

        @JvmField
        var trade_status_desc_msg = ""
    }

    class ResultPageInfo : CJPayObject {
        @JvmField
        var render_info = RenderInfo()
    }

    class RenderInfo : CJPayObject {
        @JvmField
        var type = ""

        @JvmField
        var lynx_url = ""
    }
}
