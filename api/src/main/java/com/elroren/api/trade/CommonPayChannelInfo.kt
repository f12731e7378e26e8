/*
 * Holds a payment channel's name, icon URL and type, and converts them to and from a BamValue
 * object. toJson writes each field under a snake_case key, and fromJson reads the same keys back.
 * The type field is handed to CommonPayChannelType.fromJson for decoding.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonPayChannelInfo(
    val channelName: String? = null,
    val iconUrl: String? = null,
    val channelType: CommonPayChannelType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "channel_name" to channelName.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "channel_type" to channelType.bamValueOrNull(),
    )

    companion object {
        // A null object yields null instead of an instance with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): CommonPayChannelInfo? = if (json != null) {
            CommonPayChannelInfo(
                channelName = json.fields["channel_name"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                channelType = CommonPayChannelType.fromJson(json.fields["channel_type"]),
            )
        } else {
            null
        }
    }
}
