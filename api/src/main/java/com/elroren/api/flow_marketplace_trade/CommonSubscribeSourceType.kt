/*
 * Lists six subscription sources, numbered 1.0 to 6.0 on the wire; no entry carries 0.0.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSubscribeSourceType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Default sits at 1.0, so its ordinal (0) differs from its wire number; convert through
     * wireValue.
     */
    Default(wireValue = BamValue.NumberValue(1.0)),
    ApplePay(wireValue = BamValue.NumberValue(2.0)),
    Doudian(wireValue = BamValue.NumberValue(3.0)),
    ByteMall(wireValue = BamValue.NumberValue(4.0)),
    LarkCRM(wireValue = BamValue.NumberValue(5.0)),
    Redemption(wireValue = BamValue.NumberValue(6.0)),
    ;

    companion object {
        /**
         * Returns null when no entry's text form matches.
         */
        fun fromJson(value: BamValue?): CommonSubscribeSourceType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
