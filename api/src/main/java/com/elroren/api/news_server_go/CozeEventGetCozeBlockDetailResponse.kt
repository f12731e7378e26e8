/*
 * Converts a block detail response, holding an event, user interaction info, a code and a message,
 * to and from a BamValue object. Both methods share the keys event, user_interaction_info, code
 * and message, and each of the two nested objects is parsed by its own type's fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventGetCozeBlockDetailResponse(
    val event: CozeEventCozeEventBasic? = null,
    val userInteractionInfo: CozeEventUserInteractionInfo? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event" to bamValueOrNull(event),
        "user_interaction_info" to bamValueOrNull(userInteractionInfo),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventGetCozeBlockDetailResponse? {
            // Stops with null when the object or its field map is null, so callers must null-check
            // the result.
            val fields = json?.fields ?: return null
            return CozeEventGetCozeBlockDetailResponse(
                event = fields["event"].readObject { CozeEventCozeEventBasic.fromJson(it) },
                userInteractionInfo = fields["user_interaction_info"].readObject { CozeEventUserInteractionInfo.fromJson(it) },
                code = fields["code"].readDouble(),
                message = fields["message"].readString(),
            )
        }
    }
}
