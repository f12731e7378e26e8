/*
 * Describes how a message ended: a code, a text message, a nested token cost and an elapsed time.
 * toJson and fromJson mirror each other key for key. The token_cost object is delegated to
 * ServerTokenCost, and time_cost_ms is handled as a 64-bit integer.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerMessageEndDetail(
    val code: String? = null,
    val message: String? = null,
    val tokenCost: ServerTokenCost? = null,
    val timeCostMs: String? = null,
) : BamJsonSerializable {
    /**
     * timeCostMs is a String in Kotlin yet is written by bamInt64NumberOrNull, so it must stay
     * paired with readInt64 when parsed.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "token_cost" to bamValueOrNull(tokenCost),
        "time_cost_ms" to bamInt64NumberOrNull(timeCostMs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerMessageEndDetail? {
            if (json == null) return null
            // The token cost is parsed through readObject, which passes the raw value to
            // ServerTokenCost.fromJson.
            return ServerMessageEndDetail(
                code = readString(json.fields["code"]),
                message = readString(json.fields["message"]),
                tokenCost = readObject(json.fields["token_cost"]) { ServerTokenCost.fromJson(it) },
                timeCostMs = readInt64(json.fields["time_cost_ms"]),
            )
        }
    }
}
