// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean: the pay component's
// data, with the members its callers read: the default ptcode, the pay type items, their order and how many show,
// the trace id, the aggregator's pass-through text and the cashier's show config and the order's amount.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class PayComponentBean : CJPayObject {
    @JvmField
    var default_ptcode = ""

    @JvmField
    var pay_type_items: ArrayList<TypeItems>? = null

    @JvmField
    var sorted_ptcodes: ArrayList<String>? = null

    @JvmField
    var show_num = 0

    @JvmField
    var trace_id = ""

    @JvmField
    var jh_pass_through = ""

    @JvmField
    var cashdesk_show_conf: CounterResponseBean.CashdeskShowConf? = null

    @JvmField
    var order_info: OrderInfo? = null

    class OrderInfo : CJPayObject {
        @JvmField
        var trade_amount = ""
    }
}
