/*
 * Converts the reply to installing a user's skill onto an agent between a JSON object and a value
 * with a code and a message. It has the same shape as PublicApiInstallProductResponse and carries
 * no data object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PublicApiInstallUserSkillToAgentResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiInstallUserSkillToAgentResponse? {
            // A null input object gives a null response, so callers must handle a missing reply.
            if (json == null) {
                return null
            }
            return PublicApiInstallUserSkillToAgentResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
