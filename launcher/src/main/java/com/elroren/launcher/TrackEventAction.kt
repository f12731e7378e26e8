/*
 * Sends an event and its properties through the runtime tracker, and first adds an account-type
 * property when the event is a subscription action.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal class TrackEventAction(
    private val runtime: CozeRuntimeDepend,
    private val event: String,
    private val properties: Map<String, String>,
    private val repositories: CozeProductionRepositories,
) {
    suspend fun run() {
        // Subscription events also carry whether the current account is an enterprise one.
        val finalProps = if (event == "coze_subscription_action") {
            // The enterprise flag is read when run is called, not when the action is built.
            val isEnterprise = repositories.enterpriseRepository.state.value.isEnterprise
            // Map plus pair gives a new map and replaces any existing subscription_type key, so
            // {a=1} becomes {a=1, subscription_type=person} for a non-enterprise account.
            properties + ("subscription_type" to if (isEnterprise) "enterprise" else "person")
        } else {
            properties
        }
        runtime.tracker.track(event, finalProps)
    }
}
