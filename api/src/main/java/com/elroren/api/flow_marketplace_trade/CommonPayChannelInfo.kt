/*
 * Pay channel description read from and written to a JSON object under the keys channel_name,
 * icon_url and channel_type, which fromJson and toJson share.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonPayChannelInfo(
    val channelName: String? = null,
    val iconUrl: String? = null,
    val channelType: CommonPayChannelType? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null; otherwise each field is read on its own, so an absent or
         * unmatched channel_type leaves channelType null while the two strings still load.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonPayChannelInfo? =
            json?.let {
                CommonPayChannelInfo(
                    channelName = readString(it.fields["channel_name"]),
                    iconUrl = readString(it.fields["icon_url"]),
                    channelType = CommonPayChannelType.fromJson(it.fields["channel_type"])
                )
            }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "channel_name" to bamValueOrNull(channelName),
            "icon_url" to bamValueOrNull(iconUrl),
            "channel_type" to bamValueOrNull(channelType)
        )
}
