/*
 * Holds display text for activity reward popups as one immutable value whose every field has a
 * Chinese default, so callers override only what differs.
 */
package com.elroren.domain.commerce

/**
 * The ios and android fields are kept apart even though their defaults match.
 */
data class ActivityRewardSetting(
    val claimButtonText: String = "立即领取",
    val dailyPopupMessageTitle: String = "每日免费领取",
    val newUserPopupMessageTitle: String = "新用户免费领取",
    val newUserRewardLabel: String = "新用户赠送",
    val pointsReceivedLabel: String = "获得",
    val pointsUnit: String = "积分",
    val rewardLabel: String = "每日赠送",
    val iosTitle: String = "每日免费积分",
    val androidTitle: String = "每日免费积分",
    val iosNewUserTitle: String = "新用户免费积分",
    val androidNewUserTitle: String = "新用户免费积分",
    val iosMessage: String = "积分有效期 1 天",
    val androidMessage: String = "积分有效期 1 天",
    val iosNewUserMessage: String = "可在我的积分中查看",
    val androidNewUserMessage: String = "可在我的积分中查看"
)
