/*
 * Holds the string fields of a pay invocation as a CJPayObject, each exposed as a mutable JvmField
 * defaulting to empty.
 */
package com.android.ttcjpaysdk.integrated.counter.component.bean

import com.android.ttcjpaysdk.base.json.CJPayObject

class InvokeData(
    @JvmField var ptcode: String = "",
    @JvmField var data: String = "",
    @JvmField var merchant_id: String = "",
    @JvmField var trade_no: String = "",
    @JvmField var merchant_app_id: String = "",
    @JvmField var papi_id: String = "",
) : CJPayObject
