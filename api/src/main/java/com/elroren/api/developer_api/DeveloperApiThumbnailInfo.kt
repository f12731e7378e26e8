/*
 * Describes a thumbnail by its channel type, its text and a main-image flag, and converts it to
 * and from a BamValue object. The channel type is decoded through
 * DeveloperApiChannelType.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class DeveloperApiThumbnailInfo(
    public val channelType: DeveloperApiChannelType? = null,
    public val thumbnail: String? = null,
    public val mainImage: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Properties map to snake_case keys such as channel_type and main_image. fromJson must read
     * the same keys, or a round trip loses those values.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "channel_type" to channelType.bamValueOrNull(),
        "thumbnail" to thumbnail.bamValueOrNull(),
        "main_image" to mainImage.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiThumbnailInfo? {
            if (json == null) return null
            // A key that is absent is passed to the read helpers as null, because Map.get returns
            // null for a missing key.
            return DeveloperApiThumbnailInfo(
                channelType = DeveloperApiChannelType.fromJson(json.fields.get("channel_type")),
                thumbnail = json.fields.get("thumbnail").readString(),
                mainImage = json.fields.get("main_image").readBoolean(),
            )
        }
    }
}
