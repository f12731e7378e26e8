/*
 * Describes one channel's variant of a card's content and converts it to and from a BamValue
 * object; DeveloperApiCardInfoData decodes each card_meta_info entry through the fromJson here.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCardMetaInfo(
    val dslContent: String? = null,
    val lynxUrl: String? = null,
    val thumbnail: String? = null,
    val channelType: DeveloperApiChannelType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dsl_content" to dslContent.bamValueOrNull(),
        "lynx_url" to lynxUrl.bamValueOrNull(),
        "thumbnail" to thumbnail.bamValueOrNull(),
        "channel_type" to channelType.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardMetaInfo? {
            // A null object gives a null result; otherwise the four fields are read by the same
            // keys toJson writes, with channel_type parsed by DeveloperApiChannelType.
            if (json == null) return null
            return DeveloperApiCardMetaInfo(
                dslContent = json.fields["dsl_content"].readString(),
                lynxUrl = json.fields["lynx_url"].readString(),
                thumbnail = json.fields["thumbnail"].readString(),
                channelType = DeveloperApiChannelType.fromJson(json.fields["channel_type"]),
            )
        }
    }
}
