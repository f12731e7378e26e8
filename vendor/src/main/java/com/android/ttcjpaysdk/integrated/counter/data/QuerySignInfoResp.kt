package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * Description: 查询签约信息接口返回数据结构
 */
class QuerySignInfoResp(
    @JvmField
    var code: String = "",
    @JvmField
    var data: QuerySignInfo = QuerySignInfo(),
    @JvmField
    var error: CounterTradeErrorBean? = CounterTradeErrorBean()
) : CJPayObject, Serializable
