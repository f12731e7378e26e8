/*
 * Maps resource usage kinds to numeric wire codes. fromJson maps an incoming BamValue back by
 * comparing wire text against each entry in declaration order. The codes are sparse and grouped in
 * ranges (1–12, 16, 21–22, 31, 50–51, 60–63), so ordinal and code stop matching after
 * SpaceVideoEdit.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitCommonResourceUsageType(override val wireValue: BamValue) : BamWireEnum {
    VibeProjectQueryRunDuration(BamValue.NumberValue(1.0)),
    VibeAppWebQueryRunDuration(BamValue.NumberValue(2.0)),
    VibeAppWebQueryLLM(BamValue.NumberValue(3.0)),
    VibeProjectQueryWebSearch(BamValue.NumberValue(4.0)),
    VibeProjectGenImage(BamValue.NumberValue(5.0)),
    SpaceModelLLMLevel(BamValue.NumberValue(6.0)),
    SpaceModelImage(BamValue.NumberValue(7.0)),
    SpaceModelVideo(BamValue.NumberValue(8.0)),
    SpaceModelAudio(BamValue.NumberValue(9.0)),
    SpaceModelWebSearch(BamValue.NumberValue(10.0)),
    SpaceModelDigitalHuman(BamValue.NumberValue(11.0)),
    SpaceVideoEdit(BamValue.NumberValue(12.0)),
    /**
     * No entry takes codes 13 to 15. This entry's ordinal is 12 while its code is 16.
     */
    SpaceDevboxRunDuration(BamValue.NumberValue(16.0)),
    Activity(BamValue.NumberValue(21.0)),
    ServiceHosting(BamValue.NumberValue(22.0)),
    /**
     * WorkflowNode is the only entry with a code from 23 to 49.
     */
    WorkflowNode(BamValue.NumberValue(31.0)),
    VibeProjectFetchURL(BamValue.NumberValue(50.0)),
    Skill(BamValue.NumberValue(51.0)),
    StorageExpandCapacity(BamValue.NumberValue(60.0)),
    CloudDeviceHosting(BamValue.NumberValue(61.0)),
    ClawProjectHosting(BamValue.NumberValue(62.0)),
    CozeMeetingDuration(BamValue.NumberValue(63.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonResourceUsageType? {
            // The lookup returns the first text match, so a new entry that reused an existing code
            // would never be returned.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
