/*
 * Wraps the list of authorized channels returned by a channel match. Parsing passes each list
 * element to ExpertAgentAuthorizedChannel.fromJson, so the two classes must agree on the channel
 * keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * The data of the authorized channel match.
 */
public data class ExpertAgentAuthorizedChannelMatchData(
    val channelList: List<ExpertAgentAuthorizedChannel>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "channel_list" to channelList.bamValueOrNull(),
    )

    public companion object {
        /** Parses the data from the JSON object. */
        public fun fromJson(json: BamValue.ObjectValue?): ExpertAgentAuthorizedChannelMatchData? = if (json == null) {
            null
        } else {
            ExpertAgentAuthorizedChannelMatchData(
                channelList = readList(json.fields["channel_list"]) { value ->
                    readObject(value) { memberJson ->
                        ExpertAgentAuthorizedChannel.fromJson(memberJson)
                    }
                },
            )
        }
    }
}
