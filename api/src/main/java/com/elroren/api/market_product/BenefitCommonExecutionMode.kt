/*
 * Names the two execution modes, with Release as code 0 and Draft as 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BenefitCommonExecutionMode(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Release(wireValue = BamValue.NumberValue(value = 0.0)),
    Draft(wireValue = BamValue.NumberValue(value = 1.0)),
    ;

    public companion object {
        /**
         * Decodes by wire text, so code 0 gives Release and code 2 gives null.
         */
        public fun fromJson(`value`: BamValue?): BenefitCommonExecutionMode? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
