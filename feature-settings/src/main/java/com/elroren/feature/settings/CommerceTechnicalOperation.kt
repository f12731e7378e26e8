/*
 * Attaches a fixed message string to each of six operations; two share names with event classes
 * that fix their operation, while Failure can carry any of them.
 */
package com.elroren.feature.settings

enum class CommerceTechnicalOperation(val message: String) {
    FrozenCreditRestorePreviewFailure("[Commerce] restore subscription preview failed"),
    SubscriptionPreviewResolved("[Commerce] subscription preview resolved"),
    SubscriptionPreviewFailure("PublicGetSubscriptionPreviewInfo error"),
    PaywallPlacementExposureFailure("[SubscriptionDetail] 上报付费墙卡片运营位曝光失败"),
    SubscriptionActivationMissingId("[Commerce] missing subscribe id after payment success"),
    TeamSeatRenewalRefreshFailure("[Commerce] refresh team seat renewal status failed"),
}
