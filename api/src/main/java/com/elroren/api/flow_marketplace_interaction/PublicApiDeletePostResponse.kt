/*
 * Holds the reply to a delete-post call as a Double code and a message, and maps both to and from
 * a JSON object. toJson writes the keys "code" and "message", and these must match the keys
 * fromJson reads.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * com.elroren.api.flow_marketplace_interaction.PublicApiDeletePostResponse
 */
public data class PublicApiDeletePostResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        // A null object yields null, not a response with empty fields; otherwise each field is
        // read from its own key.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiDeletePostResponse? {
            if (json == null) return null
            return PublicApiDeletePostResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
