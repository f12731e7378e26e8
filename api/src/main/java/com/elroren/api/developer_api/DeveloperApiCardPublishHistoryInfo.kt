/*
 * Describes one entry of a card's publish history: card and draft identifiers, name, version
 * number, publish time, version name and description, all held as nullable strings. toJson and
 * fromJson share seven snake_case keys and pass every field through the same string helpers, so no
 * field is parsed into another type. publishTime, for example, stays a String rather than a date
 * value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Card publish history info.
 */
public data class DeveloperApiCardPublishHistoryInfo(
    val cardId: String? = null,
    val draftId: String? = null,
    val name: String? = null,
    val versionNum: String? = null,
    val publishTime: String? = null,
    val versionName: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "card_id" to cardId.bamValueOrNull(),
            "draft_id" to draftId.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "version_num" to versionNum.bamValueOrNull(),
            "publish_time" to publishTime.bamValueOrNull(),
            "version_name" to versionName.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
        )

    public companion object {
        /**
         * Parses a JSON object; returns null for null input.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardPublishHistoryInfo? {
            if (json == null) return null
            return DeveloperApiCardPublishHistoryInfo(
                cardId = readString(json.fields["card_id"]),
                draftId = readString(json.fields["draft_id"]),
                name = readString(json.fields["name"]),
                versionNum = readString(json.fields["version_num"]),
                publishTime = readString(json.fields["publish_time"]),
                versionName = readString(json.fields["version_name"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
