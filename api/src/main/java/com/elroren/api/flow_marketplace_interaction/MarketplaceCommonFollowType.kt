/*
 * Names follow relations by wire numbers 0 to 3, with Unknown at 0, and resolves an incoming value
 * to one of them.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonFollowType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Followee(BamValue.NumberValue(1.0)),
    Follower(BamValue.NumberValue(2.0)),
    MutualFollow(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): MarketplaceCommonFollowType? {
            val wire = value?.let { getWireText(it) }
            // firstOrNull returns null when no entry's text matches.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
