/*
 * Lists the claw rating endpoints as POST routes whose inputs all travel in the body;
 * ClawRatingApiAdapter picks entries by position, so recordAppPopup must stay first and
 * checkAppPopup second.
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamEndpoint

object ClawRatingApiContract {
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
        name = "recordAppPopup",
        path = "/api/coze_claw/app_popup/record",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("user_id", "app_version", "device_id", "popup_action_id"),
    ),
    BamEndpoint(
        name = "checkAppPopup",
        path = "/api/coze_claw/app_popup/check",
        method = "POST",
        queryKeys = setOf(),
        bodyKeys = setOf("user_id", "claw_id", "session_id", "app_version", "device_id"),
    )
    )
}
