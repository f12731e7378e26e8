/*
 * Holds one skill subtype, Dataset, carried as wire code 1; fromJson resolves a value to it by
 * wireText or returns null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonSkillSubType(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Dataset(BamValue.NumberValue(1.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): ProductCommonSkillSubType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
