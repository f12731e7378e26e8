/*
 * Enumerates the kinds of chargeable entity with numeric wire codes and decodes received codes
 * into entries. Codes are spaced so related kinds share a band: the Integration kinds run 101 to
 * 107, and the model kinds use 10 and 11.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 计费实体类型
 */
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
    ServiceHosting(BamValue.NumberValue(130.0)), // 服务托管
    CloudDeviceHosting(BamValue.NumberValue(140.0)), // 云端设备托管
    CozeMeeting(BamValue.NumberValue(150.0)), // 会议
    ;

    companion object {
        /**
         * Looks up the first entry whose wire text equals the input's, so the text of 105.0 gives
         * IntegrationWebSearch; a code outside the list, such as 80, gives null rather than
         * Unknown.
         */
        fun fromJson(value: BamValue?): CommonChargeableEntityType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
