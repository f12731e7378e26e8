package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeRefundDecision
import com.elroren.domain.commerce.UpgradeRefundDecisionSource

data class UpgradeRefundDecisionEvent(
    val action: UpgradeRefundDecisionTelemetryAction,
    val source: UpgradeRefundDecisionSource,
    val component: UpgradeRefundDecisionTelemetryComponent,
    val decision: UpgradeRefundDecision? = null,
    val result: UpgradeRefundDecisionTelemetryResult? = null,
) {
    /**
     * The same event name is used for every action, so only the properties tell events apart.
     */
    val eventName: String
        get() = "space_common_page_action"

    val properties: Map<String, String>
        get() = buildMap {
            put("action", action.wireValue)
            put("source", source.wireValue)
            put("component", component.wireValue)
            // A missing decision or result is written as an empty string, so every event carries
            // all five keys.
            put("decision", decision?.wireValue.orEmpty())
            put("result", result?.wireValue.orEmpty())
        }
}
