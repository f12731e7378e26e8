/*
 * Carries the card metadata publish request: identifiers for the card and its draft, a
 * description, a version name and a list of thumbnail entries. toJson and fromJson map these to
 * the keys card_id, draft_card_id, description, version_name and thumbnail_info, so a value
 * survives a round trip only while both key lists stay in step. The thumbnail list is the one
 * nested structure, and each of its elements is handled by DeveloperApiThumbnailInfo.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Request payload for publishing card metadata.
 */
public data class DeveloperApiCardMetaPublishRequest(
    val cardId: String? = null,
    val draftCardId: String? = null,
    val description: String? = null,
    val versionName: String? = null,
    val thumbnailInfo: List<DeveloperApiThumbnailInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "card_id" to cardId.bamValueOrNull(),
            "draft_card_id" to draftCardId.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "version_name" to versionName.bamValueOrNull(),
            "thumbnail_info" to thumbnailInfo.bamValueOrNull(),
        )

    public companion object {
        /**
         * Parses a JSON object; returns null for null input.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardMetaPublishRequest? {
            if (json == null) return null
            return DeveloperApiCardMetaPublishRequest(
                cardId = readString(json.fields["card_id"]),
                draftCardId = readString(json.fields["draft_card_id"]),
                description = readString(json.fields["description"]),
                versionName = readString(json.fields["version_name"]),
                thumbnailInfo = readList(json.fields["thumbnail_info"]) { value ->
                    readObject(value) { obj -> DeveloperApiThumbnailInfo.fromJson(obj) }
                },
            )
        }
    }
}
