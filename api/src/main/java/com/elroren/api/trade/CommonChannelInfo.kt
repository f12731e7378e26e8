/*
 * Holds a channel's id, name and icon URL and converts them to and from a BamValue object under
 * the same snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonChannelInfo(
  val channelId: String? = null,
  val channelName: String? = null,
  val iconUrl: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "channel_id" to bamValueOrNull(channelId),
    "channel_name" to bamValueOrNull(channelName),
    "icon_url" to bamValueOrNull(iconUrl)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CommonChannelInfo? {
        // A null object yields null rather than an info with all fields empty.
        if (json == null) {
            return null
        }
        // Arguments are positional, so their order must follow the constructor.
        return CommonChannelInfo(
        readString(json.fields["channel_id"]),
        readString(json.fields["channel_name"]),
        readString(json.fields["icon_url"])
        )
    }
  }
}
