/*
 * Builds one analytics event for a team seat auto-renewal action: a fixed event name plus string
 * properties, some taken from the event kind and the seat count.
 */
package com.elroren.feature.settings

data class TeamSeatAutoRenewalActionEvent(
    val kind: TeamSeatAutoRenewalEventKind,
    val seatCount: Long,
    // Set only on a failed agreement: the message shown to the user.
    val reason: String? = null,
) {
    val eventName: String
        get() = "coze_subscription_action"
    /**
     * Recomputed on each read; fail_reason is added only when reason is non-null.
     */
    val properties: Map<String, String>
        get() =
            mapOf(
                "action" to kind.action,
                "component" to kind.component,
                "component_title" to kind.componentTitle,
                "subscription_type" to "team",
                "from_entrance" to kind.fromEntrance,
                "target_type" to "seat",
                "target_name" to "team_seat_auto_renewal",
                "seat_count" to seatCount.toString(),
            ) + listOfNotNull(reason?.let { "fail_reason" to it })
}
