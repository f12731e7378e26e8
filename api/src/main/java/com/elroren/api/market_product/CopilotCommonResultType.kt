/*
 * Bot result types numbered 0 to 6 on the wire, with ResultTypeDefault at 0. fromJson converts a
 * value back to its entry by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

// 机器人输出结果类型
enum class CopilotCommonResultType(
    override val wireValue: BamValue,
) : BamWireEnum {
    ResultTypeDefault(BamValue.NumberValue(0.0)),
    ResultTypePluginResponse(BamValue.NumberValue(1.0)),
    ResultTypePluginIntent(BamValue.NumberValue(2.0)),
    ResultTypeVariables(BamValue.NumberValue(3.0)),
    ResultTypeNone(BamValue.NumberValue(4.0)),
    ResultTypeBotSchema(BamValue.NumberValue(5.0)),
    ResultTypeReferenceVariable(BamValue.NumberValue(6.0)),
    ;

    companion object {
        /**
         * Entries are checked in declaration order and the first equal one wins. Because every
         * code is distinct, at most one entry can match, and a code of 7 returns null.
         */
        fun fromJson(value: BamValue?): CopilotCommonResultType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
