/*
 * Output of one coordinator step: host commands to send, an optional accepted bridge call and an
 * optional session-result pair, where the defaults mean nothing to do.
 */
package com.elroren.web.session

import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebSessionId

public data class WebCoordinatorEffect(
    public val commands: List<WebHostCommand> = emptyList(),
    public val acceptedBridgeCall: WebHostEvent.BridgeCall? = null,
    public val completed: Pair<WebSessionId, WebResult>? = null,
)
