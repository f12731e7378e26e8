/*
 * Carries a channel's id, name and icon URL between Kotlin and BamValue JSON objects; every field
 * is optional, and toJson and fromJson use the same three snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonChannelInfo(
    /**
     * 渠道 id
     */
    val channelId: String? = null,
    /**
     * 渠道名称
     */
    val channelName: String? = null,
    /**
     * 渠道图标 url
     */
    val iconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "channel_id" to channelId.bamValueOrNull,
            "channel_name" to channelName.bamValueOrNull,
            "icon_url" to iconUrl.bamValueOrNull,
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonChannelInfo? {
            // A null object gives no instance at all, while an absent key only leaves that one
            // field null.
            json ?: return null
            return CommonChannelInfo(
                readString(json.fields["channel_id"]),
                readString(json.fields["channel_name"]),
                readString(json.fields["icon_url"]),
            )
        }
    }
}
