/*
 * Holds the user-facing text for a subscription purchase flow as one immutable value with a
 * default for every field. A caller can build it with no arguments, or override single strings by
 * name. The text covers the paywall tabs, subscription restore status, and confirm buttons for
 * subscribing, upgrading, downgrading and changing plans. It also covers agreement links, the
 * downgrade dialog, order-processing notices and result messages. As a data class it gets
 * equality, copy and component functions, and nothing in it formats or validates the text.
 */
package com.elroren.feature.settings

/**
 * Several defaults escape the dollar sign, so the Kotlin compiler leaves tokens such as
 * ${planName} and ${points} in the string as literal text instead of interpolating them. The code
 * reading these strings has to substitute them. creditedPoints begins with a comma, so it reads as
 * a suffix appended after another message, and agreementSeparator goes between the agreement
 * titles when they are listed together.
 */
data class SubscriptionPurchaseCopy(
    val paywallTitle: String = "套餐订阅",
    val personalVersionTab: String = "个人版",
    val teamVersionTab: String = "团队版",
    val restoreSubscription: String = "恢复订阅",
    val restoreSubscriptionLoading: String = "正在恢复订阅权益，请稍后",
    val restoreSubscriptionSuccess: String = "操作成功，你已恢复该账号订阅权益",
    val restoreSubscriptionFailed: String = "操作失败",
    val currentPlan: String = "当前计划",
    val confirmAgreementAndSubscribe: String = "确认协议并订阅",
    val confirmAgreementAndUpgrade: String = "确认协议并升级",
    val confirmAgreementAndDowngrade: String = "确认协议并降配",
    val confirmAgreementAndChange: String = "确认协议并变更",
    val confirmPurchase: String = "确认购买",
    val confirmUpgrade: String = "确认升级",
    val confirmDowngrade: String = "立即降配",
    val confirmChange: String = "立即变更",
    val confirm: String = "知道了",
    val subscribeImmediately: String = "立即订阅",
    val cancel: String = "取消",
    val agreementPrefix: String = "支付即代表同意",
    val agreementPanelTitle: String = "付费服务协议",
    val agreementPanelDescription: String = "为保障您的合法权益，请同意",
    val agreeAndPurchase: String = "同意并购买",
    val subscriptionAgreement: String = "《扣子付费协议 (含自动续费条款) 》",
    val teamSubscriptionAgreement: String = "《扣子团队订阅版专用协议（含自动续费条款）》",
    val userAgreement: String = "《扣子用户协议》",
    val agreementSeparator: String = "、",
    val downgradeDialogTitle: String = "是否确认降配套餐",
    val continueDowngrade: String = "仍要取消",
    val reconsider: String = "我再想想",
    val orderProcessingTitle: String = "订单处理中...",
    val orderProcessingDelayedTitle: String = "正在处理您的订单...",
    val orderProcessingDescription: String = "已成功购买 \${planName}，\n等待套餐到账中...",
    val orderProcessingDelayedDescription: String = "套餐权益到账后将立即通知您",
    val remindLater: String = "稍后提醒我",
    val upgradedToPlan: String = "已升级到\${planName} 🎉",
    val newPlanActivated: String = "新套餐已生效",
    val creditedPoints: String = "，\${points}积分已到账",
    val iosOriginalSubscriptionNotice: String = "您的原套餐在iOS端订阅，取消可避免继续扣费，",
    val howToCancel: String = "如何取消？",
    val know: String = "我知道了",
    val planUpgradeSuccess: String = "\${planName}升级成功",
    val planDowngradeSuccess: String = "已成功降配\${planName}, 将在当前套餐到期后生效",
    val planPurchasePending: String = "\${planName}购买成功，将在当前套餐到期后生效",
    val subscriptionSuccess: String = "订阅成功",
    val subscriptionFailed: String = "订阅失败",
    val activationDelayed: String = "支付已完成，套餐权益到账稍有延迟，请稍后查看",
    val iapUnavailableTitle: String = "APP 内购买项目不可用",
)
