/*
 * Names duration kinds by codes 1 to 5, not in size order: Minute is 4 and Hour is 5.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonDurationType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Day(wireValue = BamValue.NumberValue(value = 1.0)),
    Month(wireValue = BamValue.NumberValue(value = 2.0)),
    Year(wireValue = BamValue.NumberValue(value = 3.0)),
    Minute(wireValue = BamValue.NumberValue(value = 4.0)),
    Hour(wireValue = BamValue.NumberValue(value = 5.0)),
    ;

    public companion object {
        /**
         * Codes here differ from BenefitCommonDurationUnitType, so code 1 decodes to Day here but
         * to Minute there.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonDurationType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
