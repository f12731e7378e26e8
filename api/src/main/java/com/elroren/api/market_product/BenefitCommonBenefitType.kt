package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Each constant's wire code is a number held as a double, and it is not the enum ordinal:
 * MessageCredit has ordinal 0 but code 1, and StorageCapacityLimit has code 635. Send or store
 * wireValue, never the ordinal. Codes come in sparse groups such as 1–4, 40–47, 60–68, 70–82 and
 * 100–106, and gaps like 5–39, 69 or 107–108 match no constant. Every code must stay unique within
 * this enum, because decoding returns the first declared match, and fromJson could then never
 * reach a later constant with a repeated code. Code 500 is ResourcePromptInfo here but
 * WorkflowNodeOrgRepo in BenefitCommonBenefitRootHistoryType. Each enum decodes only its own
 * table, so a value must be decoded with the enum its field belongs to.
 */
enum class BenefitCommonBenefitType(override val wireValue: BamValue) : BamWireEnum {
    // MessageCredit 消息条数(积分)
    MessageCredit(BamValue.NumberValue(1.0)),

    // UserFreeChat 用户提供的免费对话次数(按天展示); Free-消息-按天
    UserFreeChat(BamValue.NumberValue(2.0)),

    // TopUpMessageCredit 用户充值积分包获取消息额度上限 TopUp-消息-整体
    TopUpMessageCredit(BamValue.NumberValue(3.0)),

    // BonusMessageCredit 充值赠送积分包， Bonus-消息-整体
    BonusMessageCredit(BamValue.NumberValue(4.0)),

    // Freetimes 免费使用次数(按天展示)
    Freetimes(BamValue.NumberValue(40.0)),

    // EvaluateFree evaluate 免费测试次数(按天)
    EvaluateFree(BamValue.NumberValue(41.0)),

    // WorkflowTestRunFree 工作流免运行费调用次数(按天)
    WorkflowTestRunFree(BamValue.NumberValue(42.0)),

    // AppTestRunFree 应用测试运行免费调用次数(按天)
    AppTestRunFree(BamValue.NumberValue(43.0)),

    // PluginRunFree 免运行费外部插件调用次数(按天)
    PluginRunFree(BamValue.NumberValue(44.0)),

    // APIRunFree API免运行费调用次数(按天)
    APIRunFree(BamValue.NumberValue(45.0)),

    // SDKRunFree SDK免运行费调用次数(按天)
    SDKRunFree(BamValue.NumberValue(46.0)),

    // PromptArkOptimizationFree prompt优化--免费点数
    PromptArkOptimizationFree(BamValue.NumberValue(47.0)),

    // RateLimitModelRPM Model RPM qps限制
    RateLimitModelRPM(BamValue.NumberValue(60.0)),

    // RateLimitModelInputTPM Model tpm Input
    RateLimitModelInputTPM(BamValue.NumberValue(61.0)),

    // RateLimitModelOutputTPM Model tpm output
    RateLimitModelOutputTPM(BamValue.NumberValue(62.0)),

    // RateLimitModelInputTPMBasic 基础版共享账户tpm
    RateLimitModelInputTPMBasic(BamValue.NumberValue(63.0)),

    // RateLimitModelOutputTPMBasic 基础版共享账户tpm
    RateLimitModelOutputTPMBasic(BamValue.NumberValue(64.0)),

    // PluginRunQPS 插件执行 qps
    PluginRunQPS(BamValue.NumberValue(65.0)),

    // PluginRunParallel 插件执行 并发数
    PluginRunParallel(BamValue.NumberValue(66.0)),

    // WorkflowRunQPS 工作流执行 qps
    WorkflowRunQPS(BamValue.NumberValue(67.0)),

    // WorkflowRunParallel 工作流执行 并发
    WorkflowRunParallel(BamValue.NumberValue(68.0)),

    // APIRunQPS openapi rlimit
    APIRunQPS(BamValue.NumberValue(70.0)),

    // VoiceQPS 语音模型qps
    VoiceQPS(BamValue.NumberValue(71.0)),

    // VoiceParallel 语音模型并发
    VoiceParallel(BamValue.NumberValue(72.0)),

    // CallToolLimit 代码解析调用插件 tool 次数上限
    CallToolLimit(BamValue.NumberValue(73.0)),

    // PluginToolRunQPS 插件内工具总 qps
    PluginToolRunQPS(BamValue.NumberValue(74.0)),

    // PluginToolRunParallel 插件内工具总并发
    PluginToolRunParallel(BamValue.NumberValue(75.0)),

    // PluginQPSCapacity 插件执行 qps，模板 uri
    PluginQPSCapacity(BamValue.NumberValue(76.0)),

    // PluginParallelCapacity 插件执行 并发数，模板 uri
    PluginParallelCapacity(BamValue.NumberValue(77.0)),

    // PluginToolQPSCapacity 插件内工具总 qps，模板 uri
    PluginToolQPSCapacity(BamValue.NumberValue(78.0)),

    // PluginToolParallelCapacity 插件内工具总并发，模板 uri
    PluginToolParallelCapacity(BamValue.NumberValue(79.0)),

    // RateLimitModelTPMCapacityGlobal 令牌桶 fornax modelbuilder capacity
    RateLimitModelTPMCapacityGlobal(BamValue.NumberValue(80.0)),

    // RateLimitModelTPMCapacityAccountRatio 令牌桶 fornax modelbuilder 个人限流的比例(百分比)
    RateLimitModelTPMCapacityAccountRatio(BamValue.NumberValue(81.0)),

    // ModelCreditQuota LLM 信用配额上限
    ModelCreditQuota(BamValue.NumberValue(82.0)),

    // ResourcePoint 资源点(积分)—— 统一资源点配额键
    ResourcePoint(BamValue.NumberValue(100.0)),

    // FreeResourcePoint 免费资源点 FreeCap-资源点-整体
    FreeResourcePoint(BamValue.NumberValue(101.0)),

    // VolcProResourcePoint 火山专业版发放的资源点-（独立模式） LTD-资源点-周期
    VolcProResourcePoint(BamValue.NumberValue(102.0)),

    // PeriodicResourcePoint 周期资源点 Period-资源点-周期
    PeriodicResourcePoint(BamValue.NumberValue(103.0)),

    // ChannelResourcePoint 渠道赠送积分包—— 统一资源点配额键 Chan-资源点-整体
    ChannelResourcePoint(BamValue.NumberValue(104.0)),

    // ActivityResourcePoint 活动赠送积分包—— 统一资源点配额键 Act-资源点-整体
    ActivityResourcePoint(BamValue.NumberValue(105.0)),

    // RuntimeRefundResourcePoint 资源点（运行时退费）——统一资源点配额键  Ref-资源点-整体
    RuntimeRefundResourcePoint(BamValue.NumberValue(106.0)),

    // CutAndTryResourcePoint 砍一刀资源包-资源点配额 CAT-资源点-整体
    CutAndTryResourcePoint(BamValue.NumberValue(109.0)),

    // TraceAmount trace消费上限
    TraceAmount(BamValue.NumberValue(111.0)),

    // TraceStorageDuration trace存储时长
    TraceStorageDuration(BamValue.NumberValue(112.0)),

    // SpaceAmount 空间消息额度上限
    SpaceAmount(BamValue.NumberValue(131.0)),

    // SpacePeopleNumber 空间人数上限
    SpacePeopleNumber(BamValue.NumberValue(132.0)),

    // SpaceCollaboratorNumber 空间协作者数上限
    SpaceCollaboratorNumber(BamValue.NumberValue(133.0)),

    // LogStorageDuration 日志存储时长
    LogStorageDuration(BamValue.NumberValue(151.0)),

    // LogExport 日志导出
    LogExport(BamValue.NumberValue(152.0)),

    // IMCustomerService 客服
    IMCustomerService(BamValue.NumberValue(153.0)),

    // Capacity Bot空间限额
    Capacity(BamValue.NumberValue(170.0)),

    // VoiceCloneNumber 音色克隆数量
    VoiceCloneNumber(BamValue.NumberValue(180.0)),

    // VoiceCloneNumberBasic 音色克隆数量-基础版-云端调试使用
    VoiceCloneNumberBasic(BamValue.NumberValue(181.0)),

    // VoiceUnifiedDurationSystem 统一音色时长额度-共享专业版-音色时长最小粒度，ms（语音合成）
    VoiceUnifiedDurationSystem(BamValue.NumberValue(182.0)),

    // VoiceUnifiedDurationCustom 统一音色时长额度-私有化-音色时长最小粒度，ms（语音合成）
    VoiceUnifiedDurationCustom(BamValue.NumberValue(183.0)),

    // SeatNumberLimit 席位数
    SeatNumberLimit(BamValue.NumberValue(200.0)),

    // SeatNumberBasic Coze Plus—基础席位
    SeatNumberBasic(BamValue.NumberValue(201.0)),

    // SeatNumberExtension Coze Plus—Bot扩展专业席位
    SeatNumberExtension(BamValue.NumberValue(202.0)),

    // LiteSeatNumberExtension Coze Plus—Lite席位
    LiteSeatNumberExtension(BamValue.NumberValue(203.0)),

    // OrganizationCreateCount org创建数量上限
    OrganizationCreateCount(BamValue.NumberValue(204.0)),

    // RemoveWatermark 去除水印
    RemoveWatermark(BamValue.NumberValue(220.0)),

    // ConfidenceUsing 数据隔离模式
    ConfidenceUsing(BamValue.NumberValue(240.0)),

    // ForcePersonalInPersonalSpace 个人空间强制隔离
    ForcePersonalInPersonalSpace(BamValue.NumberValue(241.0)),

    // PluginAvailable 插件管理
    PluginAvailable(BamValue.NumberValue(270.0)),

    // CustomModelAvailable 自有模型接入
    CustomModelAvailable(BamValue.NumberValue(271.0)),

    // SOTAModelPriorityAccess SOTA模型优先接入
    SOTAModelPriorityAccess(BamValue.NumberValue(272.0)),

    // EnterpriseSkillStoreAvailable 企业技能市场
    EnterpriseSkillStoreAvailable(BamValue.NumberValue(273.0)),

    // LimitManagementAvailable 限流管理
    LimitManagementAvailable(BamValue.NumberValue(274.0)),

    // ReplaceEnterpriseLogo 替换企业logo
    ReplaceEnterpriseLogo(BamValue.NumberValue(275.0)),

    // QuotaModelAvailable 配额模型管理
    QuotaModelAvailable(BamValue.NumberValue(276.0)),

    // LongTermMemoryNum 长期记忆
    LongTermMemoryNum(BamValue.NumberValue(301.0)),

    // JobCenterTaskExecutionLimit 任务中心任务执行上限
    JobCenterTaskExecutionLimit(BamValue.NumberValue(311.0)),

    // UserLevel 积分层级
    UserLevel(BamValue.NumberValue(321.0)),

    // SkillSubscription 技能订阅分级
    SkillSubscription(BamValue.NumberValue(322.0)),

    // VibeProjectNum 项目数量上限
    VibeProjectNum(BamValue.NumberValue(341.0)),

    // VibeProjectCallQPM 项目接口调用最大次数(qpm)
    VibeProjectCallQPM(BamValue.NumberValue(342.0)),

    // VibeProjectRollbackVersionNum 项目版本记录最大保留数
    VibeProjectRollbackVersionNum(BamValue.NumberValue(343.0)),

    // VPDeployOpLogQueryNum 项目部署记录最大保留数量
    VPDeployOpLogQueryNum(BamValue.NumberValue(344.0)),

    // VPBuildDeployNum 每个项目前端编译工作空间数量上限
    VPBuildDeployNum(BamValue.NumberValue(345.0)),

    // VPCustomDomainCertNum 项目自定义域名数量上限
    VPCustomDomainCertNum(BamValue.NumberValue(346.0)),

    // VPTraceSaveDayNum 项目trace最大保留天数
    VPTraceSaveDayNum(BamValue.NumberValue(347.0)),

    // VPTraceReportPrice 项目trace大盘上报价格
    VPTraceReportPrice(BamValue.NumberValue(348.0)),

    // VPArtifactWatermarkRemovable 前端编译去除水印
    VPArtifactWatermarkRemovable(BamValue.NumberValue(349.0)),

    // VPDefaultDomainPrefixModification 项目默认域名前缀修改
    VPDefaultDomainPrefixModification(BamValue.NumberValue(350.0)),

    // VibeProjectDDos 项目部署流量
    VibeProjectDDos(BamValue.NumberValue(351.0)),

    // CodingSandboxWebDefaultCpuMilli 项目默认单CPU核心数, unit: Milli
    CodingSandboxWebDefaultCpuMilli(BamValue.NumberValue(352.0)),

    // CodingSandboxAgentDefaultCpuMilli 项目默认单CPU核心数, unit: Milli
    CodingSandboxAgentDefaultCpuMilli(BamValue.NumberValue(353.0)),

    // CodingVefaasMaxCpuMilli 项目一次性可选的最大CPU核心数, unit: Milli
    CodingVefaasMaxCpuMilli(BamValue.NumberValue(354.0)),

    // CodingSandboxMaxCpuMilli 项目一次性可选的最大CPU核心数, unit: Milli
    CodingSandboxMaxCpuMilli(BamValue.NumberValue(355.0)),

    // SpaceVideoMaterialStorage 视频素材上限
    SpaceVideoMaterialStorage(BamValue.NumberValue(371.0)),

    // SpaceVideoTotalStorage 总量上限
    SpaceVideoTotalStorage(BamValue.NumberValue(372.0)),

    // SpaceVideoGenConcurrentNum 视频生成并发数
    SpaceVideoGenConcurrentNum(BamValue.NumberValue(373.0)),

    // SpaceVideoResolution 视频生成最大尺寸
    SpaceVideoResolution(BamValue.NumberValue(374.0)),

    // SpaceDeviceNum 空间设备数量
    SpaceDeviceNum(BamValue.NumberValue(375.0)),

    // CloudComputerDefaultCpuMilli 云电脑默认单CPU核心数, unit: Milli
    CloudComputerDefaultCpuMilli(BamValue.NumberValue(376.0)),

    // CloudComputerMaxCpuMilli 云电脑一次性可选的最大CPU核心数, unit: Milli
    CloudComputerMaxCpuMilli(BamValue.NumberValue(377.0)),

    // CloudComputerMaxCount 云电脑用户可创建最大数目
    CloudComputerMaxCount(BamValue.NumberValue(379.0)),

    // CloudPhoneCount 云手机可创建数量
    CloudPhoneCount(BamValue.NumberValue(380.0)),

    // ProjectCollaboratorCount 协作者数量
    ProjectCollaboratorCount(BamValue.NumberValue(381.0)),

    // ProjectCollabEnterpriseAdmin 开启企业管理员协作者也可管理该项目
    ProjectCollabEnterpriseAdmin(BamValue.NumberValue(382.0)),

    // CloudPhoneDefaultCpuMilli 云手机默认CPU核心数, unit: Milli
    CloudPhoneDefaultCpuMilli(BamValue.NumberValue(383.0)),

    // CloudPhoneMaxCpuMilli 云手机最大CPU核心数, unit: Milli
    CloudPhoneMaxCpuMilli(BamValue.NumberValue(384.0)),

    // CloudAgentCount 项目云端智能体个数上限
    CloudAgentCount(BamValue.NumberValue(385.0)),

    // LocalAgentCount 项目本地智能体个数上限
    LocalAgentCount(BamValue.NumberValue(386.0)),

    // SpaceVideoQueuePriority 视频生成排队优先级
    SpaceVideoQueuePriority(BamValue.NumberValue(387.0)),

    // SpaceVideoBrandWatermarkRemovable 视频去除品牌水印配额：若配置则可去除
    SpaceVideoBrandWatermarkRemovable(BamValue.NumberValue(388.0)),

    // SpaceVideoCapCutProjectExport 剪映草稿导出配额：若配置则允许导出
    SpaceVideoCapCutProjectExport(BamValue.NumberValue(389.0)),

    // VideoCreateSeedanceV2 seedance 2.0 可用配额
    VideoCreateSeedanceV2(BamValue.NumberValue(390.0)),

    // SpaceVideoEditAdvanced 视频高级编辑能力：若配置则可用
    SpaceVideoEditAdvanced(BamValue.NumberValue(391.0)),

    // SkillAPIFreeQuota Skills API 免费配额
    SkillAPIFreeQuota(BamValue.NumberValue(392.0)),

    // SpaceVideoAssetPreAudit 视频素材上传审核：若配置则前置审核
    SpaceVideoAssetPreAudit(BamValue.NumberValue(393.0)),

    // VideoSotaModelPriorityAccess 视频SOTA模型优先接入
    VideoSotaModelPriorityAccess(BamValue.NumberValue(394.0)),

    // ExtensionPluginAvailable 扩展插件接入
    ExtensionPluginAvailable(BamValue.NumberValue(395.0)),

    // CozeMeetingVoiceprintEnrollNum 声纹注册数
    CozeMeetingVoiceprintEnrollNum(BamValue.NumberValue(403.0)),

    // CozeMeetingVoiceprintExtensionNum 声纹注册扩展数
    CozeMeetingVoiceprintExtensionNum(BamValue.NumberValue(404.0)),

    // CozeMeetingHighPrecisionASRAvailable 会议-高精度ASR可用开关
    CozeMeetingHighPrecisionASRAvailable(BamValue.NumberValue(405.0)),

    // CozeMeetingDurationFreeQuota 会议-时长免费配额
    CozeMeetingDurationFreeQuota(BamValue.NumberValue(406.0)),

    // CozeMeetingSingleDurationLimit 会议-单会议时长上限
    CozeMeetingSingleDurationLimit(BamValue.NumberValue(407.0)),

    // ResourcePromptInfo 引导信息
    ResourcePromptInfo(BamValue.NumberValue(500.0)),

    // CozeBillingRoute 网关收费路由
    CozeBillingRoute(BamValue.NumberValue(501.0)),

    // SkillPayMode skill技能分级
    SkillPayMode(BamValue.NumberValue(502.0)),

    // IntegrationModelRPM 纯集成专业版--精品-RPM
    IntegrationModelRPM(BamValue.NumberValue(600.0)),

    // IntegrationModelTotalTPM 纯集成专业版--精品-TPM
    IntegrationModelTotalTPM(BamValue.NumberValue(601.0)),

    // IntegrationModelRunParallel 纯集成专业版--精品-并发
    IntegrationModelRunParallel(BamValue.NumberValue(602.0)),

    // IntegrationModelRunQPS 纯集成专业版--精品-QPS
    IntegrationModelRunQPS(BamValue.NumberValue(603.0)),

    // IntegrationModelIPM 纯集成专业版--精品-IPM
    IntegrationModelIPM(BamValue.NumberValue(604.0)),

    // IntegrationModelTestRunFreeQPD 纯集成专业版--精品-QPD
    IntegrationModelTestRunFreeQPD(BamValue.NumberValue(605.0)),

    // SpaceLongTaskNum 长程任务
    SpaceLongTaskNum(BamValue.NumberValue(611.0)),

    // StorageCapacity 文件存储空间总容量
    StorageCapacity(BamValue.NumberValue(630.0)),

    // StorageCapacityExpandLimit 文件存储空间扩容上限
    StorageCapacityExpandLimit(BamValue.NumberValue(631.0)),

    // StorageSingleFileSizeLimit 文件存储单个文件大小上限
    StorageSingleFileSizeLimit(BamValue.NumberValue(632.0)),

    // StorageMaxUploadFileNum 文件存储单次上传文件数量上限
    StorageMaxUploadFileNum(BamValue.NumberValue(633.0)),

    // StorageExpandCapacity 文件存储空间可扩容大小
    StorageExpandCapacity(BamValue.NumberValue(634.0)),

    /**
     * This is the last constant, so it carries the semicolon that ends the constant list. A
     * constant appended after it must take over that semicolon, and this line then needs a comma.
     * Its code 635 sits near StorageCapacity at 630 but is a separate entry, and because matching
     * is on the exact code the two never decode to each other.
     */
    StorageCapacityLimit(BamValue.NumberValue(635.0));

    /**
     * The decoder lives in the companion so it is called on the type, as
     * BenefitCommonBenefitType.fromJson(value), with no instance needed.
     */
    companion object {
        /**
         * Returns null rather than throwing, both when value is null and when its code has no
         * constant here (for example 5, 69 or 378). Callers must handle null for both cases, and
         * this method does not tell them apart.
         */
        fun fromJson(value: BamValue?): BenefitCommonBenefitType? {
            // The input is rendered to wire text once, before the scan. A null value leaves target
            // null instead of failing.
            val target = value?.getWireText()
            // Entries are compared by wire text, not by BamValue equality, so an input of any
            // BamValue kind whose text equals an entry's text selects that entry. The scan runs in
            // declaration order over about 130 constants and renders each one again on every call.
            // The first match wins, which is why codes must not repeat.
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
