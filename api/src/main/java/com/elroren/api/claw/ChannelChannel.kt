/*
 * Pairs a channel name with an app id and maps both to and from a BamValue object, using the wire
 * key "app_id" for appId.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChannelChannel(
    val channel: String? = null,
    val appId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelChannel? {
            // A null object yields a null ChannelChannel rather than an instance whose fields are
            // all empty.
            if (json == null) return null
            return ChannelChannel(
                channel = readString(json.fields["channel"]),
                appId = readString(json.fields["app_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "channel" to bamValueOrNull(channel),
            "app_id" to bamValueOrNull(appId)
        )
    }
}
