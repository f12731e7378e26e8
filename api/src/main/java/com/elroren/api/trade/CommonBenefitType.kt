/*
 * Pairs benefit kinds with numeric wire codes and lets fromJson decode an incoming value back to
 * one. Codes are declared in ascending order but grouped in sparse blocks, such as 1 to 4, 40 to
 * 47 and 60 to 82, so many numbers between blocks have no entry and decode to null. fromJson
 * checks the entries in declaration order, reading each entry's wire text until one matches, so a
 * lookup's cost grows with the length of this list.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonBenefitType(override val wireValue: BamValue) : BamWireEnum {

    /**
     * Codes 1 to 4 form the first block, and 5 to 39 are unused.
     */
    SubsMessageCredit(BamValue.NumberValue(1.0)),

    UserFreeChat(BamValue.NumberValue(2.0)),

    TopUpMessageCredit(BamValue.NumberValue(3.0)),

    BonusMessageCredit(BamValue.NumberValue(4.0)),

    /**
     * The block 40 to 47 follows, and 48 to 59 have no entries.
     */
    Freetimes(BamValue.NumberValue(40.0)),

    EvaluateFree(BamValue.NumberValue(41.0)),

    WorkflowTestRunFree(BamValue.NumberValue(42.0)),

    AppTestRunFree(BamValue.NumberValue(43.0)),

    PluginRunFree(BamValue.NumberValue(44.0)),

    APIRunFree(BamValue.NumberValue(45.0)),

    SDKRunFree(BamValue.NumberValue(46.0)),

    PromptArkOptimizationFree(BamValue.NumberValue(47.0)),

    /**
     * Codes 60 to 68 run without gaps, and 69 is skipped before 70.
     */
    RateLimitModelRPM(BamValue.NumberValue(60.0)),

    RateLimitModelInputTPM(BamValue.NumberValue(61.0)),

    RateLimitModelOutputTPM(BamValue.NumberValue(62.0)),

    RateLimitModelInputTPMBasic(BamValue.NumberValue(63.0)),

    RateLimitModelOutputTPMBasic(BamValue.NumberValue(64.0)),

    PluginRunQPS(BamValue.NumberValue(65.0)),

    PluginRunParallel(BamValue.NumberValue(66.0)),

    WorkflowRunQPS(BamValue.NumberValue(67.0)),

    WorkflowRunParallel(BamValue.NumberValue(68.0)),

    /**
     * Codes 70 to 82 continue without gaps up to ModelCreditQuota.
     */
    APIRunQPS(BamValue.NumberValue(70.0)),

    VoiceQPS(BamValue.NumberValue(71.0)),

    VoiceParallel(BamValue.NumberValue(72.0)),

    CallToolLimit(BamValue.NumberValue(73.0)),

    PluginToolRunQPS(BamValue.NumberValue(74.0)),

    PluginToolRunParallel(BamValue.NumberValue(75.0)),

    PluginQPSCapacity(BamValue.NumberValue(76.0)),

    PluginParallelCapacity(BamValue.NumberValue(77.0)),

    PluginToolQPSCapacity(BamValue.NumberValue(78.0)),

    PluginToolParallelCapacity(BamValue.NumberValue(79.0)),

    RateLimitModelTPMCapacityGlobal(BamValue.NumberValue(80.0)),

    RateLimitModelTPMCapacityAccountRatio(BamValue.NumberValue(81.0)),

    ModelCreditQuota(BamValue.NumberValue(82.0)),

    /**
     * After 82 the codes jump to 100, and 100 to 107 are contiguous.
     */
    ResourcePoint(BamValue.NumberValue(100.0)),

    FreeResourcePoint(BamValue.NumberValue(101.0)),

    VolcProResourcePoint(BamValue.NumberValue(102.0)),

    PeriodicResourcePoint(BamValue.NumberValue(103.0)),

    ChannelResourcePoint(BamValue.NumberValue(104.0)),

    ActivityResourcePoint(BamValue.NumberValue(105.0)),

    RuntimeRefundResourcePoint(BamValue.NumberValue(106.0)),

    PaidResourcePoint(BamValue.NumberValue(107.0)),

    /**
     * Code 108 is skipped before this entry and 110 after it, so a value of 108 decodes to null.
     */
    CutAndTryResourcePoint(BamValue.NumberValue(109.0)),

    TraceAmount(BamValue.NumberValue(111.0)),

    TraceStorageDuration(BamValue.NumberValue(112.0)),

    /**
     * Codes 131 to 134 follow 112 with no entries between them.
     */
    SpaceAmount(BamValue.NumberValue(131.0)),

    SpacePeopleNumber(BamValue.NumberValue(132.0)),

    SpaceCollaboratorNumber(BamValue.NumberValue(133.0)),

    SpaceCollabEntityNumber(BamValue.NumberValue(134.0)),

    /**
     * Codes 151 to 153 form a block, followed by 170 and then 180 to 183.
     */
    LogStorageDuration(BamValue.NumberValue(151.0)),

    LogExport(BamValue.NumberValue(152.0)),

    IMCustomerService(BamValue.NumberValue(153.0)),

    Capacity(BamValue.NumberValue(170.0)),

    VoiceCloneNumber(BamValue.NumberValue(180.0)),

    VoiceCloneNumberBasic(BamValue.NumberValue(181.0)),

    VoiceUnifiedDurationSystem(BamValue.NumberValue(182.0)),

    VoiceUnifiedDurationCustom(BamValue.NumberValue(183.0)),

    /**
     * Codes 200 to 204 are contiguous, and 184 to 199 are unused.
     */
    SeatNumberLimit(BamValue.NumberValue(200.0)),

    SeatNumberBasic(BamValue.NumberValue(201.0)),

    SeatNumberExtension(BamValue.NumberValue(202.0)),

    LiteSeatNumberExtension(BamValue.NumberValue(203.0)),

    OrganizationCreateCount(BamValue.NumberValue(204.0)),

    /**
     * Code 220 stands alone between 204 and 240.
     */
    RemoveWatermark(BamValue.NumberValue(220.0)),

    /**
     * Codes 240 and 241 form a pair, followed by the block 270 to 276.
     */
    ConfidenceUsing(BamValue.NumberValue(240.0)),

    ForcePersonalInPersonalSpace(BamValue.NumberValue(241.0)),

    PluginAvailable(BamValue.NumberValue(270.0)),

    CustomModelAvailable(BamValue.NumberValue(271.0)),

    SOTAModelPriorityAccess(BamValue.NumberValue(272.0)),

    EnterpriseSkillStoreAvailable(BamValue.NumberValue(273.0)),

    LimitManagementAvailable(BamValue.NumberValue(274.0)),

    ReplaceEnterpriseLogo(BamValue.NumberValue(275.0)),

    QuotaModelAvailable(BamValue.NumberValue(276.0)),

    /**
     * Codes 301, 311 and the block 321 to 323 are spaced apart, with unused codes between them.
     */
    LongTermMemoryNum(BamValue.NumberValue(301.0)),

    JobCenterTaskExecutionLimit(BamValue.NumberValue(311.0)),

    UserLevel(BamValue.NumberValue(321.0)),

    SkillSubscription(BamValue.NumberValue(322.0)),

    TopUpCreditAvailable(BamValue.NumberValue(323.0)),

    /**
     * The run 341 to 355 has no gaps.
     */
    VibeProjectNum(BamValue.NumberValue(341.0)),

    VibeProjectCallQPM(BamValue.NumberValue(342.0)),

    VibeProjectRollbackVersionNum(BamValue.NumberValue(343.0)),

    VPDeployOpLogQueryNum(BamValue.NumberValue(344.0)),

    VPBuildDeployNum(BamValue.NumberValue(345.0)),

    VPCustomDomainCertNum(BamValue.NumberValue(346.0)),

    VPTraceSaveDayNum(BamValue.NumberValue(347.0)),

    VPTraceReportPrice(BamValue.NumberValue(348.0)),

    VPArtifactWatermarkRemovable(BamValue.NumberValue(349.0)),

    VPDefaultDomainPrefixModification(BamValue.NumberValue(350.0)),

    VibeProjectDDos(BamValue.NumberValue(351.0)),

    CodingSandboxWebDefaultCpuMilli(BamValue.NumberValue(352.0)),

    CodingSandboxAgentDefaultCpuMilli(BamValue.NumberValue(353.0)),

    CodingVefaasMaxCpuMilli(BamValue.NumberValue(354.0)),

    CodingSandboxMaxCpuMilli(BamValue.NumberValue(355.0)),

    /**
     * Codes 371 to 377 continue, and 378 is skipped before 379.
     */
    SpaceVideoMaterialStorage(BamValue.NumberValue(371.0)),

    SpaceVideoTotalStorage(BamValue.NumberValue(372.0)),

    SpaceVideoGenConcurrentNum(BamValue.NumberValue(373.0)),

    SpaceVideoResolution(BamValue.NumberValue(374.0)),

    SpaceDeviceNum(BamValue.NumberValue(375.0)),

    CloudComputerDefaultCpuMilli(BamValue.NumberValue(376.0)),

    CloudComputerMaxCpuMilli(BamValue.NumberValue(377.0)),

    /**
     * Codes 379 to 396 run without gaps, and 397 to 402 are unused.
     */
    CloudComputerMaxCount(BamValue.NumberValue(379.0)),

    CloudPhoneCount(BamValue.NumberValue(380.0)),

    ProjectCollaboratorCount(BamValue.NumberValue(381.0)),

    ProjectCollabEnterpriseAdmin(BamValue.NumberValue(382.0)),

    CloudPhoneDefaultCpuMilli(BamValue.NumberValue(383.0)),

    CloudPhoneMaxCpuMilli(BamValue.NumberValue(384.0)),

    CloudAgentCount(BamValue.NumberValue(385.0)),

    LocalAgentCount(BamValue.NumberValue(386.0)),

    SpaceVideoQueuePriority(BamValue.NumberValue(387.0)),

    SpaceVideoBrandWatermarkRemovable(BamValue.NumberValue(388.0)),

    SpaceVideoCapCutProjectExport(BamValue.NumberValue(389.0)),

    VideoCreateSeedanceV2(BamValue.NumberValue(390.0)),

    SpaceVideoEditAdvanced(BamValue.NumberValue(391.0)),

    SkillAPIFreeQuota(BamValue.NumberValue(392.0)),

    SpaceVideoAssetPreAudit(BamValue.NumberValue(393.0)),

    VideoSotaModelPriorityAccess(BamValue.NumberValue(394.0)),

    ExtensionPluginAvailable(BamValue.NumberValue(395.0)),

    SpaceHTMLFileUploadAvailable(BamValue.NumberValue(396.0)),

    /**
     * Codes 403 to 407 form their own block.
     */
    CozeMeetingVoiceprintEnrollNum(BamValue.NumberValue(403.0)),

    CozeMeetingVoiceprintExtensionNum(BamValue.NumberValue(404.0)),

    CozeMeetingHighPrecisionASRAvailable(BamValue.NumberValue(405.0)),

    CozeMeetingDurationFreeQuota(BamValue.NumberValue(406.0)),

    CozeMeetingSingleDurationLimit(BamValue.NumberValue(407.0)),

    /**
     * Codes 500 to 502 come after 408 to 499, which are unused.
     */
    ResourcePromptInfo(BamValue.NumberValue(500.0)),

    CozeBillingRoute(BamValue.NumberValue(501.0)),

    SkillPayMode(BamValue.NumberValue(502.0)),

    /**
     * Codes 600 to 605 are contiguous, and 611 stands alone after them.
     */
    IntegrationModelRPM(BamValue.NumberValue(600.0)),

    IntegrationModelTotalTPM(BamValue.NumberValue(601.0)),

    IntegrationModelRunParallel(BamValue.NumberValue(602.0)),

    IntegrationModelRunQPS(BamValue.NumberValue(603.0)),

    IntegrationModelIPM(BamValue.NumberValue(604.0)),

    IntegrationModelTestRunFreeQPD(BamValue.NumberValue(605.0)),

    SpaceLongTaskNum(BamValue.NumberValue(611.0)),

    /**
     * Codes 630 to 635 close the list.
     */
    StorageCapacity(BamValue.NumberValue(630.0)),

    StorageCapacityExpandLimit(BamValue.NumberValue(631.0)),

    StorageSingleFileSizeLimit(BamValue.NumberValue(632.0)),

    StorageMaxUploadFileNum(BamValue.NumberValue(633.0)),

    StorageExpandCapacity(BamValue.NumberValue(634.0)),

    /**
     * New entries need a comma after this one, because the semicolon must end the entry list
     * before the companion object.
     */
    StorageCapacityLimit(BamValue.NumberValue(635.0));

    companion object {
        /**
         * Returns the first entry whose wire text equals the input's. If two entries ever shared a
         * code, the earlier one would always win and the later one would never be returned.
         */
        fun fromJson(value: BamValue?): CommonBenefitType? {
            // A null input leaves wire null, and that null is then compared against each entry's
            // text.
            val wire = value?.getWireText()
            // For example, a value of 105 is checked against each entry from code 1 upward and
            // matches ActivityResourcePoint, while a value of 50 reaches the end of the list and
            // yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
