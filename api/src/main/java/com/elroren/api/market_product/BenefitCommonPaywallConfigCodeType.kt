/*
 * Gives each kind of paywall config code a numeric wire code, with Default taking 0. fromJson
 * walks the entries in declaration order and returns the first one whose wire text equals the
 * input's.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonPaywallConfigCodeType(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    ProductCode(BamValue.NumberValue(1.0)),
    RightTypeCode(BamValue.NumberValue(2.0)),
    RightCode(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonPaywallConfigCodeType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
