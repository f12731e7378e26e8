/*
 * Lists the kinds of billed item, each tied to a numeric wire code, and maps a wire value back to
 * its constant. Codes are sparse and grouped (1 to 9, 21 to 27, then 41, 51, 62 and 99), so the
 * ordinal cannot stand in for the code.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillBillItemType(override val wireValue: BamValue) : BamWireEnum {
    Model(BamValue.NumberValue(1.0)),
    Plugin(BamValue.NumberValue(2.0)),
    Voice(BamValue.NumberValue(3.0)),
    RTC(BamValue.NumberValue(4.0)),
    ASR(BamValue.NumberValue(5.0)),
    TTS(BamValue.NumberValue(6.0)),
    TTSSMALL(BamValue.NumberValue(7.0)),
    PromptPilot(BamValue.NumberValue(8.0)),
    LongTermMemory(BamValue.NumberValue(9.0)),
    IntegrationLlmModel(BamValue.NumberValue(21.0)),
    IntegrationImageModel(BamValue.NumberValue(22.0)),
    IntegrationVideoModel(BamValue.NumberValue(23.0)),
    IntegrationAudioModel(BamValue.NumberValue(24.0)),
    IntegrationWebSearch(BamValue.NumberValue(25.0)),
    IntegrationContentProcessing(BamValue.NumberValue(26.0)),
    IntegrationEmbedding(BamValue.NumberValue(27.0)),
    ServiceHosting(BamValue.NumberValue(41.0)),
    TraceReportStorage(BamValue.NumberValue(51.0)),
    ClawProjectHosting(BamValue.NumberValue(62.0)),
    ResourcePoint(BamValue.NumberValue(99.0)),
    ;

    companion object {
        /**
         * Compares wire text rather than BamValue objects, so NumberValue(22.0) gives
         * IntegrationImageModel, and a code with no constant, such as 10, gives null.
         */
        fun fromJson(value: BamValue?): BillBillItemType? {
            val wire = value?.let { bamValue -> getWireText(bamValue) }
            return entries.firstOrNull { item -> getWireText(item.wireValue) == wire }
        }
    }
}
