/*
 * Lists the wire contract for the subscription call: a single POST endpoint that takes no query
 * keys and seven named body keys.
 */
package com.elroren.api.claw_device_action

import com.elroren.api.BamEndpoint

object ClawDeviceActionApiContract {
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "subscribeDevice",
            path = "/api/coze_claw/device/subscribe",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("cloud_device_type", "spec", "name", "purpose", "mode", "agent_id", "message_id"),
        ),
    )
}
