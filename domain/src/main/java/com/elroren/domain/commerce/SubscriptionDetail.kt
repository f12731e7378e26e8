package com.elroren.domain.commerce

/**
 * 订阅详情总览
 *
 * @property summary 订阅摘要信息
 * @property creditBalance 积分余额
 * @property currentLevel 当前订阅级别
 * @property projectCollaborationBenefit 团队协作相关权益
 * @property plans 套餐列表
 * @property autoRenewal 续费设置
 * @property userLevelTextSimple 用户套餐层次对应的文案
 * @property currentPlanSupportsBuyExtra 当前订阅是否支持额外加购
 * @property canPurchaseStorageExpansion 是否可以购买存储空间扩容
 * @property currentPlanType 当前订阅实例类型（默认 Single）
 * @property currentBindSeatCount 当前订阅绑定的席位数
 * @property teamPlans 团队版套餐列表
 */
data class SubscriptionDetail(
    val summary: SubscriptionSummary,
    val creditBalance: CreditBalanceSummary? = null,
    val currentLevel: Int = 0,
    val projectCollaborationBenefit: ProjectCollaborationBenefit? = null,
    val currentPlanType: SubscriptionPlanType = SubscriptionPlanType.Single,
    val currentBindSeatCount: Int? = null,
    /**
     * 按 Tab 区分的当前订阅态。
     *
     * 默认只包含个人版 Tab 的条目，由 currentLevel / currentPlanType / currentBindSeatCount 构成。
     */
    val currentByTab: Map<SubscriptionVersionTab, SubscriptionCurrent> = mapOf(
        SubscriptionVersionTab.Personal to SubscriptionCurrent(
            level = currentLevel,
            planType = currentPlanType,
            bindSeatCount = currentBindSeatCount,
        ),
    ),
    val plans: List<SubscriptionPlanOption>,
    val teamPlans: List<SubscriptionPlanOption> = emptyList(),
    val userPlansByTab: Map<SubscriptionVersionTab, List<SubscriptionPlanRecord>> = emptyMap(),
    val rootChannelByTab: Map<SubscriptionVersionTab, SubscriptionManagementChannel> = emptyMap(),
    val autoRenewal: SubscriptionAutoRenewal? = null,
    val teamSeatRenewal: TeamSeatRenewal? = null,
    val userLevelTextSimple: Map<Int, String>? = null,
    val currentPlanSupportsBuyExtra: Boolean = false,
    val canPurchaseStorageExpansion: Boolean = false,
    val enableUpgradeLevels: List<Int>? = null,
)
