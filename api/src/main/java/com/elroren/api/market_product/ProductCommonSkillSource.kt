/*
 * Defines seven skill sources, each tied to a numeric wire code from 1 to 7, with a lookup from a
 * decoded value back to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProductCommonSkillSource(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Created(BamValue.NumberValue(1.0)),
    InstalledFromPublicStore(BamValue.NumberValue(2.0)),
    InstalledFromEnterpriseStore(BamValue.NumberValue(3.0)),
    FirstParty(BamValue.NumberValue(4.0)),
    LinkedFromAgent(BamValue.NumberValue(5.0)),
    SyncedFromAgent(BamValue.NumberValue(6.0)),
    Desktop(BamValue.NumberValue(7.0)),
    ;

    public companion object {
        /**
         * Returns the first entry whose wireText equals the input's, and null when no entry
         * matches.
         */
        public fun fromJson(value: BamValue?): ProductCommonSkillSource? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
