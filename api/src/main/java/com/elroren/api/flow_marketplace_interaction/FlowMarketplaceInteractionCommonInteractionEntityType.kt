/*
 * Maps interaction entity kinds Bot, Arena and Homepage to numeric wire values 1 to 3, with a
 * lookup from a received BamValue.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonInteractionEntityType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Bot(BamValue.NumberValue(1.0)),
    Arena(BamValue.NumberValue(2.0)),
    Homepage(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Wire text comparison picks the entry, and no match gives null.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonInteractionEntityType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
