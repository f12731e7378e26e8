/*
 * Maps the benefit package instance states to wire codes 1 to 5. They are decoded by comparing
 * wire text entry by entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 权益包状态 */
enum class BenefitCommonResourcePackageInstanceStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Valid has code 1 and Recycled has code 5, while their ordinals are 0 and 4. Write the status
     * out through wireValue, not through the ordinal.
     */
    Valid(BamValue.NumberValue(1.0)),
    Expired(BamValue.NumberValue(2.0)),
    Invalid(BamValue.NumberValue(3.0)),
    Refunded(BamValue.NumberValue(4.0)),
    Recycled(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonResourcePackageInstanceStatus? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
