/*
 * Pairs each bot mode with its wire number, and fromJson turns a decoded BamValue back into a
 * mode.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonBotMode(override val wireValue: BamValue) : BamWireEnum {
    SingleMode(BamValue.NumberValue(0.0)),
    MutiAgent(BamValue.NumberValue(1.0)),
    WorkflowMode(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonBotMode? {
            val wireText = value?.getWireText()
            // Compares text forms rather than the numbers themselves; an unmatched value yields
            // null instead of throwing.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
