/*
 * Payment channel kinds carried as wire codes 1 to 7 and read back by matching wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonPayChannelType(override val wireValue: BamValue) : BamWireEnum {
    Alipay(BamValue.NumberValue(1.0)),
    Wechat(BamValue.NumberValue(2.0)),
    Douyin(BamValue.NumberValue(3.0)),
    Apple(BamValue.NumberValue(4.0)),
    EcDoudian(BamValue.NumberValue(5.0)),
    EcByteMall(BamValue.NumberValue(6.0)),
    LarkCRM(BamValue.NumberValue(7.0));

    companion object {
        fun fromJson(value: BamValue?): CommonPayChannelType? {
            val json = value ?: return null
            val wire = getWireText(json)
            // No entry has code 0, so zero or any code outside 1 to 7 yields null, which
            // CommonPayChannelInfo.fromJson then stores as its channel type.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
