/*
 * Two skill sync states with wire codes 1 and 2, read back by comparing wireText forms.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonSkillSyncStatus(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Synced(BamValue.NumberValue(1.0)),
    Unsynced(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Any input matching neither entry yields null.
         */
        public fun fromJson(value: BamValue?): ProductCommonSkillSyncStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
