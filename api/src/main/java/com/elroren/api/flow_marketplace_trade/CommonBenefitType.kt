/*
 * Enumerates benefit kinds for the trade API, from credits and free quotas through rate limits,
 * capacities, seats, feature switches and storage limits, each tied to a numeric wire code. Codes
 * ascend in declaration order but leave gaps, and ranges group related kinds, for example 60 to 82
 * for rate limits and capacities and 630 to 635 for storage. Because the codes are sparse, an
 * entry's ordinal is not its code: SubsMessageCredit has ordinal 0 but code 1. The code is carried
 * by wireValue, and fromJson reverses it by comparing rendered wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Type
 */
enum class CommonBenefitType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 基础订阅包赠送的 Credit /月
     */
    SubsMessageCredit(BamValue.NumberValue(1.0)),
    /**
     * 用户在基础订阅时的免数字分身对话/月
     */
    UserFreeChat(BamValue.NumberValue(2.0)),
    /**
     * 用户额外加购的 Credit
     */
    TopUpMessageCredit(BamValue.NumberValue(3.0)),
    /**
     * 一次性加购的 bonus credit
     */
    BonusMessageCredit(BamValue.NumberValue(4.0)),
    /**
     * 免费主次数
     */
    Freetimes(BamValue.NumberValue(40.0)),
    /**
     * AI自动评测免费额度
     */
    EvaluateFree(BamValue.NumberValue(41.0)),
    /**
     * 工作流测试运行免费额度
     */
    WorkflowTestRunFree(BamValue.NumberValue(42.0)),
    /**
     * AppCanvas/CardDetail测试运行免费额度
     */
    AppTestRunFree(BamValue.NumberValue(43.0)),
    /**
     * 插件运行免费额度
     */
    PluginRunFree(BamValue.NumberValue(44.0)),
    /**
     * OpenAPI免费额度
     */
    APIRunFree(BamValue.NumberValue(45.0)),
    /**
     * Coze SDK免费额度
     */
    SDKRunFree(BamValue.NumberValue(46.0)),
    /**
     * 【PromptArk】提示词优化免费额度
     */
    PromptArkOptimizationFree(BamValue.NumberValue(47.0)),
    /**
     * 模型调用次数/min (内置模型) | RPM
     */
    RateLimitModelRPM(BamValue.NumberValue(60.0)),
    /**
     * 模型 input TPM (内置模型含超级模型)
     */
    RateLimitModelInputTPM(BamValue.NumberValue(61.0)),
    /**
     * 模型 output TPM (内置模型含超级模型)
     */
    RateLimitModelOutputTPM(BamValue.NumberValue(62.0)),
    /**
     * 基础模型 input TPM
     */
    RateLimitModelInputTPMBasic(BamValue.NumberValue(63.0)),
    /**
     * 基础模型 output TPM
     */
    RateLimitModelOutputTPMBasic(BamValue.NumberValue(64.0)),
    /**
     * 插件 qps
     */
    PluginRunQPS(BamValue.NumberValue(65.0)),
    /**
     * 插件 caas 并发数
     */
    PluginRunParallel(BamValue.NumberValue(66.0)),
    /**
     * 工作流 qps (含块图)
     */
    WorkflowRunQPS(BamValue.NumberValue(67.0)),
    /**
     * 工作流 并发数 (含块图)
     */
    WorkflowRunParallel(BamValue.NumberValue(68.0)),
    /**
     * API qps
     */
    APIRunQPS(BamValue.NumberValue(70.0)),
    /**
     * 语音 qps
     */
    VoiceQPS(BamValue.NumberValue(71.0)),
    /**
     * 语音 并发数
     */
    VoiceParallel(BamValue.NumberValue(72.0)),
    /**
     * callTool 调用上限
     */
    CallToolLimit(BamValue.NumberValue(73.0)),
    /**
     * PluginTool qps
     */
    PluginToolRunQPS(BamValue.NumberValue(74.0)),
    /**
     * PluginTool 并发数
     */
    PluginToolRunParallel(BamValue.NumberValue(75.0)),
    /**
     * 主插件总容量 qps
     */
    PluginQPSCapacity(BamValue.NumberValue(76.0)),
    /**
     * 主插件总容量 并发数
     */
    PluginParallelCapacity(BamValue.NumberValue(77.0)),
    /**
     * 插件工具总容量 qps
     */
    PluginToolQPSCapacity(BamValue.NumberValue(78.0)),
    /**
     * 插件工具总容量 并发数
     */
    PluginToolParallelCapacity(BamValue.NumberValue(79.0)),
    /**
     * 模型 TPM 总容量
     */
    RateLimitModelTPMCapacityGlobal(BamValue.NumberValue(80.0)),
    /**
     * 模型 TPM 账户独享容量
     */
    RateLimitModelTPMCapacityAccountRatio(BamValue.NumberValue(81.0)),
    /**
     * 模型额度权益
     */
    ModelCreditQuota(BamValue.NumberValue(82.0)),
    /**
     * 资源点(上限)
     */
    ResourcePoint(BamValue.NumberValue(100.0)),
    /**
     * 免费资源点(每日发放)
     */
    FreeResourcePoint(BamValue.NumberValue(101.0)),
    /**
     * VolcPro 资源点，类型类似免费资源点
     */
    VolcProResourcePoint(BamValue.NumberValue(102.0)),
    /**
     * 周期性资源点
     */
    PeriodicResourcePoint(BamValue.NumberValue(103.0)),
    /**
     * 渠道资源点, 通过渠道领取
     */
    ChannelResourcePoint(BamValue.NumberValue(104.0)),
    /**
     * 活动资源点(通过活动获取)
     */
    ActivityResourcePoint(BamValue.NumberValue(105.0)),
    /**
     * 运行时退款资源点
     */
    RuntimeRefundResourcePoint(BamValue.NumberValue(106.0)),
    /**
     * 付费资源点
     */
    PaidResourcePoint(BamValue.NumberValue(107.0)),
    /**
     * Wire code 109 sits between PaidResourcePoint at 107 and TraceAmount at 111. Codes 108 and
     * 110 have no entry, so fromJson returns null for them.
     */
    CutAndTryResourcePoint(BamValue.NumberValue(109.0)),
    /**
     * Trace上报量
     */
    TraceAmount(BamValue.NumberValue(111.0)),
    /**
     * Trace存储时长
     */
    TraceStorageDuration(BamValue.NumberValue(112.0)),
    /**
     * 空间容量
     */
    SpaceAmount(BamValue.NumberValue(131.0)),
    /**
     * 空间人数限制
     */
    SpacePeopleNumber(BamValue.NumberValue(132.0)),
    /**
     * 空间协作者限制
     */
    SpaceCollaboratorNumber(BamValue.NumberValue(133.0)),
    /**
     * 空间协作实体数限制
     */
    SpaceCollabEntityNumber(BamValue.NumberValue(134.0)),
    /**
     * 日志存储时长
     */
    LogStorageDuration(BamValue.NumberValue(151.0)),
    /**
     * 日志导出
     */
    LogExport(BamValue.NumberValue(152.0)),
    /**
     * IM 智能客服
     */
    IMCustomerService(BamValue.NumberValue(153.0)),
    /**
     * 容量
     */
    Capacity(BamValue.NumberValue(170.0)),
    /**
     * 音色复刻数量
     */
    VoiceCloneNumber(BamValue.NumberValue(180.0)),
    /**
     * 音色复刻数量-基础数量
     */
    VoiceCloneNumberBasic(BamValue.NumberValue(181.0)),
    /**
     * 音色复刻语音合成时长(系统级)
     */
    VoiceUnifiedDurationSystem(BamValue.NumberValue(182.0)),
    /**
     * 音色复刻语音合成时长(自定义级)
     */
    VoiceUnifiedDurationCustom(BamValue.NumberValue(183.0)),
    /**
     * 企业可设置的最大人数上限
     */
    SeatNumberLimit(BamValue.NumberValue(200.0)),
    /**
     * 基础权益中赠送的坐席数量
     */
    SeatNumberBasic(BamValue.NumberValue(201.0)),
    /**
     * 扩容购买的坐席数量
     */
    SeatNumberExtension(BamValue.NumberValue(202.0)),
    /**
     * Lite 版扩容的坐席数量
     */
    LiteSeatNumberExtension(BamValue.NumberValue(203.0)),
    /**
     * 可创建组织数量
     */
    OrganizationCreateCount(BamValue.NumberValue(204.0)),
    /**
     * 免水印
     */
    RemoveWatermark(BamValue.NumberValue(220.0)),
    /**
     * 可信度检测数量
     */
    ConfidenceUsing(BamValue.NumberValue(240.0)),
    /**
     * 强制用户个人空间服务
     */
    ForcePersonalInPersonalSpace(BamValue.NumberValue(241.0)),
    /**
     * 插件可用
     */
    PluginAvailable(BamValue.NumberValue(270.0)),
    /**
     * 自定义模型可用
     */
    CustomModelAvailable(BamValue.NumberValue(271.0)),
    /**
     * 优先访问最新 SOTA 模型
     */
    SOTAModelPriorityAccess(BamValue.NumberValue(272.0)),
    /**
     * 企业技能商店可用
     */
    EnterpriseSkillStoreAvailable(BamValue.NumberValue(273.0)),
    /**
     * 限额管理可用
     */
    LimitManagementAvailable(BamValue.NumberValue(274.0)),
    /**
     * 替换企业 Logo
     */
    ReplaceEnterpriseLogo(BamValue.NumberValue(275.0)),
    /**
     * 额度模式功能可用
     */
    QuotaModelAvailable(BamValue.NumberValue(276.0)),
    /**
     * 长时记忆数量
     */
    LongTermMemoryNum(BamValue.NumberValue(301.0)),
    /**
     * 任务中心任务执行个数上限
     */
    JobCenterTaskExecutionLimit(BamValue.NumberValue(311.0)),
    /**
     * 用户等级
     */
    UserLevel(BamValue.NumberValue(321.0)),
    /**
     * 订阅技能权益
     */
    SkillSubscription(BamValue.NumberValue(322.0)),
    /**
     * Credit 加购可用
     */
    TopUpCreditAvailable(BamValue.NumberValue(323.0)),
    /**
     * Vibe项目数量
     */
    VibeProjectNum(BamValue.NumberValue(341.0)),
    /**
     * Vibe项目每分钟调用次数限制
     */
    VibeProjectCallQPM(BamValue.NumberValue(342.0)),
    /**
     * Vibe项目回滚版本数
     */
    VibeProjectRollbackVersionNum(BamValue.NumberValue(343.0)),
    /**
     * vp部署操作日志查询
     */
    VPDeployOpLogQueryNum(BamValue.NumberValue(344.0)),
    /**
     * vp构建部署次数
     */
    VPBuildDeployNum(BamValue.NumberValue(345.0)),
    /**
     * vp自定义域名证书数量
     */
    VPCustomDomainCertNum(BamValue.NumberValue(346.0)),
    /**
     * vp Trace 保留天数
     */
    VPTraceSaveDayNum(BamValue.NumberValue(347.0)),
    /**
     * vp Trace 上报价格
     */
    VPTraceReportPrice(BamValue.NumberValue(348.0)),
    /**
     * vp构建产物水印去除开关
     */
    VPArtifactWatermarkRemovable(BamValue.NumberValue(349.0)),
    /**
     * vp是否可自定义默认域名前缀
     */
    VPDefaultDomainPrefixModification(BamValue.NumberValue(350.0)),
    /**
     * vibe project ddos
     */
    VibeProjectDDos(BamValue.NumberValue(351.0)),
    /**
     * coding sandbox web 默认 cpu 配额
     */
    CodingSandboxWebDefaultCpuMilli(BamValue.NumberValue(352.0)),
    /**
     * coding sandbox agent 默认 cpu 配额
     */
    CodingSandboxAgentDefaultCpuMilli(BamValue.NumberValue(353.0)),
    /**
     * coding vefaas 最大 cpu 配额
     */
    CodingVefaasMaxCpuMilli(BamValue.NumberValue(354.0)),
    /**
     * coding sandbox 最大 cpu 配额
     */
    CodingSandboxMaxCpuMilli(BamValue.NumberValue(355.0)),
    /**
     * 空间视频物料库容量
     */
    SpaceVideoMaterialStorage(BamValue.NumberValue(371.0)),
    /**
     * 空间视频总存储容量
     */
    SpaceVideoTotalStorage(BamValue.NumberValue(372.0)),
    /**
     * 空间视频生成并发数
     */
    SpaceVideoGenConcurrentNum(BamValue.NumberValue(373.0)),
    /**
     * 空间视频分辨率配置
     */
    SpaceVideoResolution(BamValue.NumberValue(374.0)),
    /**
     * 空间设备数
     */
    SpaceDeviceNum(BamValue.NumberValue(375.0)),
    /**
     * 云电脑默认CPU配额
     */
    CloudComputerDefaultCpuMilli(BamValue.NumberValue(376.0)),
    /**
     * 云电脑最大CPU配额
     */
    CloudComputerMaxCpuMilli(BamValue.NumberValue(377.0)),
    /**
     * 云电脑最大个数
     */
    CloudComputerMaxCount(BamValue.NumberValue(379.0)),
    /**
     * 云手机个数
     */
    CloudPhoneCount(BamValue.NumberValue(380.0)),
    /**
     * 协作者个数限制
     */
    ProjectCollaboratorCount(BamValue.NumberValue(381.0)),
    /**
     * 协作项目企业管理员
     */
    ProjectCollabEnterpriseAdmin(BamValue.NumberValue(382.0)),
    /**
     * 云手机默认CPU配额
     */
    CloudPhoneDefaultCpuMilli(BamValue.NumberValue(383.0)),
    /**
     * 云手机最大CPU配额
     */
    CloudPhoneMaxCpuMilli(BamValue.NumberValue(384.0)),
    /**
     * 云Agent个数
     */
    CloudAgentCount(BamValue.NumberValue(385.0)),
    /**
     * 本地Agent个数
     */
    LocalAgentCount(BamValue.NumberValue(386.0)),
    /**
     * 空间视频队列优先级
     */
    SpaceVideoQueuePriority(BamValue.NumberValue(387.0)),
    /**
     * 去除空间视频品牌水印权益
     */
    SpaceVideoBrandWatermarkRemovable(BamValue.NumberValue(388.0)),
    /**
     * 空间视频导出 CapCut 工程
     */
    SpaceVideoCapCutProjectExport(BamValue.NumberValue(389.0)),
    /**
     * AI视频生成Seedance V2模型
     */
    VideoCreateSeedanceV2(BamValue.NumberValue(390.0)),
    /**
     * 空间视频高级剪辑
     */
    SpaceVideoEditAdvanced(BamValue.NumberValue(391.0)),
    /**
     * 技能 api 免费调用量
     */
    SkillAPIFreeQuota(BamValue.NumberValue(392.0)),
    /**
     * 空间视频素材预审
     */
    SpaceVideoAssetPreAudit(BamValue.NumberValue(393.0)),
    /**
     * 视频生成优先访问最新 SOTA 模型
     */
    VideoSotaModelPriorityAccess(BamValue.NumberValue(394.0)),
    /**
     * 扩展插件可用
     */
    ExtensionPluginAvailable(BamValue.NumberValue(395.0)),
    /**
     * 空间 HTML 文件上传可用
     */
    SpaceHTMLFileUploadAvailable(BamValue.NumberValue(396.0)),
    /**
     * 会议声纹注册人数
     */
    CozeMeetingVoiceprintEnrollNum(BamValue.NumberValue(403.0)),
    /**
     * 会议声纹扩展包人数
     */
    CozeMeetingVoiceprintExtensionNum(BamValue.NumberValue(404.0)),
    /**
     * 会议高精度模式可用
     */
    CozeMeetingHighPrecisionASRAvailable(BamValue.NumberValue(405.0)),
    /**
     * 会议时长免费额度
     */
    CozeMeetingDurationFreeQuota(BamValue.NumberValue(406.0)),
    /**
     * 会议单次时长上限
     */
    CozeMeetingSingleDurationLimit(BamValue.NumberValue(407.0)),
    /**
     * 资源提示信息
     */
    ResourcePromptInfo(BamValue.NumberValue(500.0)),
    /**
     * Coze 账单分流
     */
    CozeBillingRoute(BamValue.NumberValue(501.0)),
    /**
     * 技能付费模式
     */
    SkillPayMode(BamValue.NumberValue(502.0)),
    /**
     * 接入模型RPM
     */
    IntegrationModelRPM(BamValue.NumberValue(600.0)),
    /**
     * 接入模型总TPM限额
     */
    IntegrationModelTotalTPM(BamValue.NumberValue(601.0)),
    /**
     * 接入模型并发数
     */
    IntegrationModelRunParallel(BamValue.NumberValue(602.0)),
    /**
     * 接入模型QPS
     */
    IntegrationModelRunQPS(BamValue.NumberValue(603.0)),
    /**
     * 接入模型ImagePerMin
     */
    IntegrationModelIPM(BamValue.NumberValue(604.0)),
    /**
     * 接入模型测试运行免费QPD
     */
    IntegrationModelTestRunFreeQPD(BamValue.NumberValue(605.0)),
    /**
     * 空间长任务数量
     */
    SpaceLongTaskNum(BamValue.NumberValue(611.0)),
    /**
     * 存储空间容量
     */
    StorageCapacity(BamValue.NumberValue(630.0)),
    /**
     * 存储空间容量扩展上限
     */
    StorageCapacityExpandLimit(BamValue.NumberValue(631.0)),
    /**
     * 单个文件大小限制
     */
    StorageSingleFileSizeLimit(BamValue.NumberValue(632.0)),
    /**
     * 单次最大上传文件数
     */
    StorageMaxUploadFileNum(BamValue.NumberValue(633.0)),
    /**
     * 存储扩展容量
     */
    StorageExpandCapacity(BamValue.NumberValue(634.0)),
    /**
     * 存储容量上限
     */
    StorageCapacityLimit(BamValue.NumberValue(635.0));
    /**
     * Holds the lookup from wire values back to constants. It keeps no cached map, so each call
     * scans entries again.
     */
    companion object {
        /**
         * Scans entries in declaration order and returns the first whose wireValue renders to the
         * same wire text as value. Two BamValue instances therefore match whenever their text
         * agrees, even if they are not equal objects. A number outside the declared codes, such as
         * 69, 108 or 636, returns null instead of throwing, and callers must handle that null. A
         * match relies on getWireText rendering a received 45 the same way it renders
         * NumberValue(45.0); if it does, APIRunFree is returned. The last code, 635, is reached
         * only after comparing against every other entry.
         */
        fun fromJson(value: BamValue?): CommonBenefitType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
