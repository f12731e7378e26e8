/*
 * Maps reaction kinds to the numeric wire values 1 to 4 and decodes a wire value back to its kind.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class FlowMarketplaceInteractionCommonReactionType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Like(wireValue = BamValue.NumberValue(value = 1.0)),
    DisLike(wireValue = BamValue.NumberValue(value = 2.0)),
    Emoji(wireValue = BamValue.NumberValue(value = 3.0)),
    Rating(wireValue = BamValue.NumberValue(value = 4.0));

    public companion object {
        /**
         * Compares getWireText of both sides instead of the BamValue objects themselves, and
         * returns null when nothing matches; for example, 3 decodes to Emoji.
         */
        public fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonReactionType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
