/*
 * Ties each check type to a fixed numeric wire code and turns incoming codes back into constants.
 * The codes are sparse and form separate bands (0–17, 41–44, 51–52, 61–63, 71–72, 81, 91,
 * 101–152). fromJson resolves a code by a linear scan over entries.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * fromJson matches only against the wireValue constructor argument, so entries order and ordinal
 * play no part in decoding. A new constant can go anywhere in the list as long as its code is
 * unused.
 */
enum class BenefitCommonCheckType(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * Code 0 is a real check type here, so a zero code decodes to CheckCommon rather than to null.
     */
    CheckCommon(BamValue.NumberValue(0.0)),
    ChatStart(BamValue.NumberValue(1.0)),
    ChatFinish(BamValue.NumberValue(2.0)),
    /**
     * Codes 3 to 5 are skipped, so from here ordinal and code diverge: ModelCallBefore has ordinal
     * 3 but code 6, and codes 3 to 5 decode to null.
     */
    ModelCallBefore(BamValue.NumberValue(6.0)),
    ModelExecDone(BamValue.NumberValue(7.0)),
    WorkflowRunStart(BamValue.NumberValue(11.0)),
    WorkflowRunFinish(BamValue.NumberValue(12.0)),
    WorkflowRunResume(BamValue.NumberValue(13.0)),
    PluginCallBefore(BamValue.NumberValue(16.0)),
    PluginExecFinish(BamValue.NumberValue(17.0)),
    EvaluateBefore(BamValue.NumberValue(41.0)),
    EvaluateJudge(BamValue.NumberValue(42.0)),
    ArkOptimizationStart(BamValue.NumberValue(43.0)),
    ArkOptimizationFinish(BamValue.NumberValue(44.0)),
    VoiceUseFinish(BamValue.NumberValue(51.0)),
    VoiceUnifiedUseFinish(BamValue.NumberValue(52.0)),
    FornaxTraceBefore(BamValue.NumberValue(61.0)),
    TraceReportStorageRunBefore(BamValue.NumberValue(62.0)),
    TraceReportStorageRunFinish(BamValue.NumberValue(63.0)),
    MemoryLibraryCallBefore(BamValue.NumberValue(71.0)),
    MemoryLibraryExecFinish(BamValue.NumberValue(72.0)),
    JobCenterTaskCallBefore(BamValue.NumberValue(81.0)),
    WorkflowNodeBillRunFinish(BamValue.NumberValue(91.0)),
    IntegrationExecuteBefore(BamValue.NumberValue(101.0)),
    IntegrationExecuteFinish(BamValue.NumberValue(102.0)),
    /**
     * Codes 103–105 are unassigned, as are 112–113, 120 and 123–130 further down, so those inputs
     * decode to null.
     */
    VibeProjectQueryRunBefore(BamValue.NumberValue(106.0)),
    VibeProjectQueryRunFinish(BamValue.NumberValue(107.0)),
    VibeAppWebQueryRunBefore(BamValue.NumberValue(108.0)),
    VibeAppWebQueryRunFinish(BamValue.NumberValue(109.0)),
    VibeAppWebQueryModelExecDone(BamValue.NumberValue(110.0)),
    SpaceTaskQueryRunBefore(BamValue.NumberValue(111.0)),
    SpaceModelExecDone(BamValue.NumberValue(114.0)),
    SpaceTaskDevboxRunFinish(BamValue.NumberValue(115.0)),
    SkillCallBefore(BamValue.NumberValue(116.0)),
    SpaceSearchExecFinish(BamValue.NumberValue(117.0)),
    SpaceTaskQueryRunFinish(BamValue.NumberValue(118.0)),
    /**
     * Constants are ordered by code, not grouped by name prefix. VibeProjectQueryRunEnd (119)
     * follows SpaceTaskQueryRunFinish (118), and the VibeProject entries are spread across 106,
     * 107, 119 and 121.
     */
    VibeProjectQueryRunEnd(BamValue.NumberValue(119.0)),
    VibeProjectQueryModelExecDone(BamValue.NumberValue(121.0)),
    SkillExecDone(BamValue.NumberValue(122.0)),
    SpaceAssetOperationBefore(BamValue.NumberValue(131.0)),
    SpaceAssetVideoExecDone(BamValue.NumberValue(132.0)),
    SpaceSessionExecBefore(BamValue.NumberValue(133.0)),
    SpaceSessionExecFinish(BamValue.NumberValue(134.0)),
    SpaceVideoEditDone(BamValue.NumberValue(135.0)),
    CodeDeploymentExecuteBefore(BamValue.NumberValue(141.0)),
    CodeDeploymentExecuteFinish(BamValue.NumberValue(142.0)),
    CloudComputerExecuteBefore(BamValue.NumberValue(143.0)),
    CloudComputerExecuteLoadFinish(BamValue.NumberValue(144.0)),
    CloudPhoneExecuteBefore(BamValue.NumberValue(145.0)),
    CloudPhoneExecuteLoadFinish(BamValue.NumberValue(146.0)),
    ClawProjectHostingFinish(BamValue.NumberValue(147.0)),
    CloudDeviceModelExecFinish(BamValue.NumberValue(148.0)),
    CozeMeetingCallBefore(BamValue.NumberValue(151.0)),
    CozeMeetingExecDone(BamValue.NumberValue(152.0)),
    ;

    companion object {
        /**
         * Returns the first constant whose wireText equals the input's, which is unambiguous
         * because all 54 codes are distinct. An unmatched value returns null, so callers handle
         * null instead of catching an exception.
         */
        fun fromJson(value: BamValue?): BenefitCommonCheckType? {
            return BenefitCommonCheckType.entries.firstOrNull { item ->
                item.wireValue.wireText == value?.wireText
            }
        }
    }
}
