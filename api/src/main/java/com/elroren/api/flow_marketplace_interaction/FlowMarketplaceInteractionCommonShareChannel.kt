/*
 * Lists the share targets with wire values 1 through 8 and turns an incoming wire value back into
 * its channel, returning null when none matches.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class FlowMarketplaceInteractionCommonShareChannel(
    override val wireValue: BamValue,
) : BamWireEnum {
    CopyLink(wireValue = BamValue.NumberValue(value = 1.0)),
    Twitter(wireValue = BamValue.NumberValue(value = 2.0)),
    Reddit(wireValue = BamValue.NumberValue(value = 3.0)),
    WeChat(wireValue = BamValue.NumberValue(value = 4.0)),
    WeiBo(wireValue = BamValue.NumberValue(value = 5.0)),
    JueJin(wireValue = BamValue.NumberValue(value = 6.0)),
    Qzone(wireValue = BamValue.NumberValue(value = 7.0)),
    Image(wireValue = BamValue.NumberValue(value = 8.0));

    public companion object {
        /**
         * Scans the entries in declaration order and compares their wire text, so the first entry
         * with equal text wins; for example, 5 gives WeiBo.
         */
        public fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonShareChannel? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
