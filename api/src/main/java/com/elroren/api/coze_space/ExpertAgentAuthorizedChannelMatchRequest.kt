/*
 * Carries the single optional parameter of a channel match request and converts it to and from a
 * BamValue object under the key web_rul.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Authorized channel match request parameters.
 */
public data class ExpertAgentAuthorizedChannelMatchRequest(
    val webRul: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "web_rul" to webRul.bamValueOrNull(),
    )

    public companion object {
        /** Parses the data from the JSON object. */
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentAuthorizedChannelMatchRequest? = if (json == null) {
            null
        } else {
            ExpertAgentAuthorizedChannelMatchRequest(
                webRul = readString(json.fields["web_rul"]),
            )
        }
    }
}
