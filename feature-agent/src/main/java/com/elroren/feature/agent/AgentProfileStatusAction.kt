/*
 * Actions a profile status control can request: buy points, upgrade subscription, reconnect.
 */
package com.elroren.feature.agent

enum class AgentProfileStatusAction {
    BuyPoints,
    UpgradeSubscription,
    Reconnect,
}
