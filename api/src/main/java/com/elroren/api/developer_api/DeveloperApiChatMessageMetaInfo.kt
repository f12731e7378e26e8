/*
 * Carries optional metadata for a chat message and converts it to and from a BamValue object under
 * the keys "type" and "info". The type is written and read through
 * DeveloperApiChatMessageMetaType's wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiChatMessageMetaInfo(
    val type: DeveloperApiChatMessageMetaType? = null,
    val info: String? = null,
) : BamJsonSerializable {
    override fun toJson() : BamValue.ObjectValue = bamObject(
        "type" to bamValueOrNull(this.type),
        "info" to bamValueOrNull(this.info),
    )

    companion object {
        // A null object yields null, not an empty instance; each field is read separately.
        fun fromJson(json: BamValue.ObjectValue?) : DeveloperApiChatMessageMetaInfo? = json?.let { json_ ->
            DeveloperApiChatMessageMetaInfo(
                type = DeveloperApiChatMessageMetaType.fromJson(json_.fields["type"]),
                info = readString(json_.fields["info"]),
            )
        }
    }

}
