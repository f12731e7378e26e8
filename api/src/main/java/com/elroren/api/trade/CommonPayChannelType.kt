/*
 * Payment channels keyed by the numeric wire codes 1 through 7, which fromJson converts from a
 * BamValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonPayChannelType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Alipay(BamValue.NumberValue(1.0)),
    Wechat(BamValue.NumberValue(2.0)),
    Douyin(BamValue.NumberValue(3.0)),
    Apple(BamValue.NumberValue(4.0)),
    EcDoudian(BamValue.NumberValue(5.0)),

    /** E-commerce ByteMall */
    EcByteMall(BamValue.NumberValue(6.0)),

    /** Lark CRM payment channel */
    LarkCRM(BamValue.NumberValue(7.0)),
    ;

    companion object {
        /**
         * Compares each entry's wireText with the input's. No entry has code 0, so a value
         * matching 0 returns null.
         */
        fun fromJson(value: BamValue?): CommonPayChannelType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
