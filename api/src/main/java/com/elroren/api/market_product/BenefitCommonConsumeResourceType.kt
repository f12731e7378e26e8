/*
 * Maps each consumption resource type to a numeric wire code and decodes codes back through
 * fromJson. Model 1, Plugin 2, IntegrationImageModel 12 and IntegrationVideoModel 13 share codes
 * with the charge resource enum, but nothing here converts between the two types.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonConsumeResourceType(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * Unknown is produced only when the input's wireText matches code 0; an unmatched input gives
     * null, not Unknown.
     */
    Unknown(BamValue.NumberValue(0.0)),
    Model(BamValue.NumberValue(1.0)),
    Plugin(BamValue.NumberValue(2.0)),
    Voice(BamValue.NumberValue(3.0)),
    RTC(BamValue.NumberValue(4.0)),
    Dateset(BamValue.NumberValue(5.0)),
    LongTermMemory(BamValue.NumberValue(6.0)),
    PromptPilot(BamValue.NumberValue(7.0)),
    /**
     * Codes jump from 7 to 11 here, so IntegrationLLMModel sits at ordinal 8 while its code is 11.
     */
    IntegrationLLMModel(BamValue.NumberValue(11.0)),
    IntegrationImageModel(BamValue.NumberValue(12.0)),
    IntegrationVideoModel(BamValue.NumberValue(13.0)),
    IntegrationAudioModel(BamValue.NumberValue(14.0)),
    /**
     * Code 15 is unassigned and decodes to null.
     */
    IntegrationWebSearch(BamValue.NumberValue(16.0)),
    ResourcePoint(BamValue.NumberValue(17.0)),
    ResourcePointRefund(BamValue.NumberValue(18.0)),
    IntegrationContentProcessing(BamValue.NumberValue(21.0)),
    IntegrationEmbedding(BamValue.NumberValue(22.0)),
    WorkflowNode(BamValue.NumberValue(31.0)),
    ServiceHosting(BamValue.NumberValue(41.0)),
    TraceReportingAndStorage(BamValue.NumberValue(51.0)),
    CloudDeviceHosting(BamValue.NumberValue(61.0)),
    ClawProjectHosting(BamValue.NumberValue(62.0)),
    VibeProjectQueryRunDuration(BamValue.NumberValue(101.0)),
    VibeAppWebQueryRunDuration(BamValue.NumberValue(102.0)),
    VibeAppWebQueryLLM(BamValue.NumberValue(103.0)),
    VibeProjectQueryWebSearch(BamValue.NumberValue(104.0)),
    VibeProjectGenImage(BamValue.NumberValue(105.0)),
    SpaceModelLLMLevel(BamValue.NumberValue(106.0)),
    SpaceModelImage(BamValue.NumberValue(107.0)),
    SpaceModelVideo(BamValue.NumberValue(108.0)),
    SpaceModelAudio(BamValue.NumberValue(109.0)),
    SpaceModelWebSearch(BamValue.NumberValue(110.0)),
    SpaceModelDigitalHuman(BamValue.NumberValue(111.0)),
    SpaceVideoEdit(BamValue.NumberValue(112.0)),
    SpaceDevboxRunDuration(BamValue.NumberValue(116.0)),
    /**
     * The codes jump from 116 to 150, so 117–149 decode to null.
     */
    VibeProjectFetchURL(BamValue.NumberValue(150.0)),
    ;

    companion object {
        /**
         * A first-match linear scan over 36 distinct codes; an unmatched value yields null.
         */
        fun fromJson(value: BamValue?): BenefitCommonConsumeResourceType? {
            return BenefitCommonConsumeResourceType.entries.firstOrNull { item ->
                item.wireValue.wireText == value?.wireText
            }
        }
    }
}
