/*
 * Names user statuses by their wire numbers 0 to 2 and finds the entry for an incoming value.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonUserStatus(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    DisussionBan(BamValue.NumberValue(1.0)),
    Deactivated(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonUserStatus? {
            // Entries are compared by their getWireText form; the first equal one wins, otherwise
            // the result is null.
            val wire = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
