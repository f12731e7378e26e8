package com.elroren.web.bridge

import com.elroren.web.policy.WebBridgeMethod
import kotlinx.serialization.json.JsonObject

/**
 * Bridge call received from a web page.
 *
 * @property method Supported method.
 * @property callbackId Caller callback identifier.
 * @property params Method parameters.
 */
public data class AnnieXBridgeCall(
    val method: WebBridgeMethod,
    val callbackId: String,
    val params: JsonObject,
)
