/*
 * Pairs a stock code with its name and converts them to and from a BamValue object under
 * stock_code and stock_name; ExpertAgentStockConfig decodes each entry of its stock list through
 * fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 股票信息 */
data class ExpertAgentStockInfo(
    /** 股票代码 */
    val stockCode: String? = null,
    /** 股票名称 */
    val stockName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "stock_code" to bamValueOrNull(stockCode),
            "stock_name" to bamValueOrNull(stockName),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentStockInfo? {
            // A null object gives null rather than an info whose code and name are null.
            if (json == null) return null
            return ExpertAgentStockInfo(
                stockCode = readString(json.fields["stock_code"]),
                stockName = readString(json.fields["stock_name"]),
            )
        }
    }
}
