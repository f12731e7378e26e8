/*
 * Lists the kinds of chargeable entity with their numeric wire codes and resolves an incoming
 * BamValue to the entry whose wire text matches. The codes sit in spaced groups, such as 10 and
 * 11, 20 and 21, and 101 through 107, so an entry's ordinal is not its wire code.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonChargeableEntityType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Agent(BamValue.NumberValue(1.0)),
    Model(BamValue.NumberValue(10.0)),
    ModelTPM(BamValue.NumberValue(11.0)),
    Plugin(BamValue.NumberValue(20.0)),
    Imageflow(BamValue.NumberValue(21.0)),
    Voice(BamValue.NumberValue(30.0)),
    RealTime(BamValue.NumberValue(40.0)),
    Knowledge(BamValue.NumberValue(50.0)),
    Seat(BamValue.NumberValue(60.0)),
    LongTermMemory(BamValue.NumberValue(70.0)),
    PromptPilot(BamValue.NumberValue(90.0)),
    IntegrationLlmModel(BamValue.NumberValue(101.0)),
    IntegrationImageModel(BamValue.NumberValue(102.0)),
    IntegrationVideoModel(BamValue.NumberValue(103.0)),
    IntegrationAudioModel(BamValue.NumberValue(104.0)),
    IntegrationWebSearch(BamValue.NumberValue(105.0)),
    IntegrationContentProcessing(BamValue.NumberValue(106.0)),
    IntegrationEmbedding(BamValue.NumberValue(107.0)),
    Trace(BamValue.NumberValue(120.0)),
    ServiceHosting(BamValue.NumberValue(130.0)),
    CloudDeviceHosting(BamValue.NumberValue(140.0)),
    CozeMeeting(BamValue.NumberValue(150.0));

    companion object {
        fun fromJson(value: BamValue?): CommonChargeableEntityType? {
        // A null input leaves target null instead of throwing.
        val target = value?.let(::getWireText)
        // Scans all 23 entries in declaration order; the first match wins and no match gives null.
        return values().firstOrNull { getWireText(it.wireValue) == target }
        }
    }
}
