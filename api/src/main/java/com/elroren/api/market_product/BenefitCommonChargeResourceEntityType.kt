/*
 * Lists the kinds of resource a charge can apply to, each with its wire number, and decodes
 * incoming BamValues by comparing wire text against each entry in declaration order.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonChargeResourceEntityType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Numbers 1 through 13 run without gaps; 14 to 20 and 28 to 40 have no entry.
     */
    Model(BamValue.NumberValue(1.0)),
    Plugin(BamValue.NumberValue(2.0)),
    Voice(BamValue.NumberValue(3.0)),
    RTC(BamValue.NumberValue(4.0)),
    BotRequest(BamValue.NumberValue(5.0)),
    Knowledge(BamValue.NumberValue(6.0)),
    Seat(BamValue.NumberValue(7.0)),
    ModelTPM(BamValue.NumberValue(8.0)),
    WorkSpace(BamValue.NumberValue(9.0)),
    LongTermMemory(BamValue.NumberValue(10.0)),
    PromptPilot(BamValue.NumberValue(11.0)),
    Trace(BamValue.NumberValue(12.0)),
    ServiceHosting(BamValue.NumberValue(13.0)),
    /**
     * Entries from 21 upward follow a gap. A new entry needs an unused number, because fromJson
     * returns only the first entry whose wire text matches, so a duplicate would never be decoded.
     */
    IntegrationLlmModel(BamValue.NumberValue(21.0)),
    IntegrationImageModel(BamValue.NumberValue(22.0)),
    IntegrationVideoModel(BamValue.NumberValue(23.0)),
    IntegrationAudioModel(BamValue.NumberValue(24.0)),
    IntegrationWebSearch(BamValue.NumberValue(25.0)),
    CozeSpace(BamValue.NumberValue(26.0)),
    CozeCoding(BamValue.NumberValue(27.0)),
    IntegrationContentProcessing(BamValue.NumberValue(41.0)),
    IntegrationEmbedding(BamValue.NumberValue(42.0)),
    CloudDeviceHosting(BamValue.NumberValue(43.0)),
    ClawProjectHosting(BamValue.NumberValue(44.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceEntityType? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
