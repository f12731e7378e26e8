package com.elroren.web.bridge

import com.elroren.web.host.WebHostCommand

/**
 * Reply and optional action produced by dispatching a bridge call.
 *
 * @property reply Reply sent back to the caller.
 * @property action Action requested by the call, if any.
 * @property error Bridge failure, if any.
 */
public data class AnnieXBridgeDispatchResult(
    val reply: WebHostCommand.Reply,
    val action: AnnieXBridgeAction? = null,
    val error: AnnieXBridgeError? = null,
)
