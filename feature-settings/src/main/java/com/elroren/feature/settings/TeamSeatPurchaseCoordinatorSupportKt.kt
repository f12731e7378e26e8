/*
 * Provides a check that a result still belongs to the open, current purchase, plus a builder that
 * stamps launch details into action events.
 */
package com.elroren.feature.settings

/**
 * A null expectedLaunchInfo matches only a state whose launchInfo is also null.
 */
internal fun isCurrentTeamSeatPurchase(
    state: TeamSeatPurchaseState,
    closed: Boolean,
    generation: Long,
    expectedLaunchInfo: TeamSeatPurchaseLaunchInfo?
): Boolean = !closed && state.purchaseGeneration == generation && state.launchInfo == expectedLaunchInfo

/**
 * planName, subscriptionId and targetName are all copied from launchInfo.
 */
internal fun teamSeatPurchaseEvent(
    launchInfo: TeamSeatPurchaseLaunchInfo,
    kind: TeamSeatPurchaseEventKind,
    seatCount: Int,
    orderId: String = ""
): TeamSeatPurchaseActionEvent = TeamSeatPurchaseActionEvent(
    kind = kind,
    planName = launchInfo.planName,
    subscriptionId = launchInfo.subscriptionId,
    targetName = launchInfo.targetName,
    seatCount = seatCount,
    orderId = orderId
)
