/*
 * Names duration units by codes 1 to 6, from Minute up to Year.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonDurationUnitType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Minute(wireValue = BamValue.NumberValue(value = 1.0)),
    Hour(wireValue = BamValue.NumberValue(value = 2.0)),
    Day(wireValue = BamValue.NumberValue(value = 3.0)),
    Week(wireValue = BamValue.NumberValue(value = 4.0)),
    Month(wireValue = BamValue.NumberValue(value = 5.0)),
    Year(wireValue = BamValue.NumberValue(value = 6.0)),
    ;

    public companion object {
        /**
         * Code 6 yields Year, while a code taken from BenefitCommonDurationType, such as its Year
         * of 3, would decode to Day here.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonDurationUnitType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
