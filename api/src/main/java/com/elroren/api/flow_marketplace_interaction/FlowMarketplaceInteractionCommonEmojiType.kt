/*
 * Lists the five reaction emoji as numeric wire values 1 to 5 and looks one up from a received
 * BamValue.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowMarketplaceInteractionCommonEmojiType(
    override val wireValue: BamValue,
) : BamWireEnum {
    EmojiThumbsUp(BamValue.NumberValue(1.0)),
    EmojiThumbsDown(BamValue.NumberValue(2.0)),
    EmojiFaceWithTearsOfJoy(BamValue.NumberValue(3.0)),
    EmojiExplodingHead(BamValue.NumberValue(4.0)),
    EmojiFoldedHands(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * Returns the entry whose wire text equals the input's, or null when none does.
         */
        fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonEmojiType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
