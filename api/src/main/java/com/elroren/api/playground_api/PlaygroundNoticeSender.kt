/*
 * Describes a notice sender with a sender type and an id, name and icon URL kept as strings.
 * toJson and fromJson use the same snake_case keys, so an object written by one can be read by the
 * other. The type is converted through PlaygroundNoticeSenderType by its wire value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundNoticeSender(
    val senderType: PlaygroundNoticeSenderType? = null,
    val senderId: String? = null,
    val senderName: String? = null,
    val senderIconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "sender_type" to bamValueOrNull(senderType),
            "sender_id" to bamValueOrNull(senderId),
            "sender_name" to bamValueOrNull(senderName),
            "sender_icon_url" to bamValueOrNull(senderIconUrl),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundNoticeSender? {
            json ?: return null
            return PlaygroundNoticeSender(
            senderType = PlaygroundNoticeSenderType.fromJson(json.fields["sender_type"]),
            senderId = json.fields["sender_id"].readString(),
            senderName = json.fields["sender_name"].readString(),
            senderIconUrl = json.fields["sender_icon_url"].readString(),
            )
        }
    }
}
