/*
 * The decoding outcome is either a parsed call or an error whose callbackId is null when no valid
 * id was found.
 */
package com.elroren.web.bridge

sealed interface AnnieXDecodeResult {
    data class Success(val call: AnnieXBridgeCall) : AnnieXDecodeResult
    data class Failure(
        val callbackId: String?,
        val error: AnnieXBridgeError
    ) : AnnieXDecodeResult
}
