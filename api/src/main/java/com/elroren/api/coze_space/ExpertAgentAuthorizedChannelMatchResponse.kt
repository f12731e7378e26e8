/*
 * Models the channel match response as a code, a message and a nested data object. fromJson parses
 * the data field through ExpertAgentAuthorizedChannelMatchData.fromJson, which in turn parses each
 * channel, so one call here decodes the whole tree.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The response of the authorized channel match.
 */
public data class ExpertAgentAuthorizedChannelMatchResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ExpertAgentAuthorizedChannelMatchData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        /** Parses the data from the JSON object. */
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentAuthorizedChannelMatchResponse? = if (json == null) {
            null
        } else {
            ExpertAgentAuthorizedChannelMatchResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> ExpertAgentAuthorizedChannelMatchData.fromJson(value) },
            )
        }
    }
}
