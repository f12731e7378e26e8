/*
 * Asks for the details of one card by id, channel type and version number, mapping them to
 * card_id, channel_type and version_num in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetCardInfoRequest(
    val cardId: String? = null,
    val channelType: DeveloperApiChannelType? = null,
    val versionNum: String? = null
) : BamJsonSerializable {
    /**
     * channelType goes through bamValueOrNull like the strings, and
     * DeveloperApiChannelType.fromJson handles the reverse.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "card_id" to bamValueOrNull(cardId),
            "channel_type" to bamValueOrNull(channelType),
            "version_num" to bamValueOrNull(versionNum)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetCardInfoRequest? {
            // Returns null for a null object instead of a request whose fields are all null.
            if (json == null) return null
            return DeveloperApiGetCardInfoRequest(
                cardId = readString(json.fields["card_id"]),
                channelType = DeveloperApiChannelType.fromJson(json.fields["channel_type"]),
                versionNum = readString(json.fields["version_num"])
            )
        }
    }
}
