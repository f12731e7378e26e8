/*
 * Maps the two skill sort strategies to numeric wire codes and reads them back from a decoded
 * value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonSkillSortStrategy(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Manual(BamValue.NumberValue(1.0)),
    Recent(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Matches on wireText rather than BamValue equality, and input with no matching entry
         * yields null.
         */
        public fun fromJson(value: BamValue?): ProductCommonSkillSortStrategy? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
