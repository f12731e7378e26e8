/*
 * Pairs each chargeable item kind with its wire number and decodes incoming values by matching
 * wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeItemType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Numbers are grouped by hundreds: 1 and 2 for the model items, the 100s for voice items and
     * the 200s for plugin items, and the gaps hold no entries.
     */
    ModelInputTPM(BamValue.NumberValue(1.0)),
    ModelOutputTPM(BamValue.NumberValue(2.0)),
    VoiceClone(BamValue.NumberValue(100.0)),
    VoiceStorage(BamValue.NumberValue(101.0)),
    PluginRunQPS(BamValue.NumberValue(200.0)),
    PluginRunParallel(BamValue.NumberValue(201.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeItemType? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
