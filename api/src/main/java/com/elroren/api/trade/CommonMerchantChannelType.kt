/*
 * Maps seven merchant channel kinds to wire codes 1 to 7 and decodes a BamValue back by matching
 * wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMerchantChannelType(override val wireValue: BamValue) : BamWireEnum {
    Douyin(BamValue.NumberValue(1.0)),
    Alipay(BamValue.NumberValue(2.0)),
    Wechat(BamValue.NumberValue(3.0)),
    Apple(BamValue.NumberValue(4.0)),
    EcDoudian(BamValue.NumberValue(5.0)),
    EcByteMall(BamValue.NumberValue(6.0)),
    LarkCRM(BamValue.NumberValue(7.0));

    companion object {
        /**
         * There is no entry for 0, so a zero or unknown code decodes to null.
         */
        fun fromJson(value: BamValue?): CommonMerchantChannelType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
