/*
 * Converts a bot's management detail between a Kotlin data object and a BamValue object keyed by
 * snake_case names. toJson writes each of the seventeen properties under its key, and the
 * companion fromJson reads the same keys back, so both key lists must be changed together when a
 * field is added or renamed. Scalar fields go through readString or readDouble, and tags goes
 * through readList with readString for each element. bot_tags nests each element through
 * readObject into BaseTag.fromJson. Every property is nullable with a null default, so an instance
 * can be built with any subset of them set.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ManagementBotDetail(
    val botId: String? = null,
    val cozeUrl: String? = null,
    val cozeBotId: String? = null,
    val token: String? = null,
    val name: String? = null,
    val description: String? = null,
    val botType: String? = null,
    val tags: List<String>? = null,
    val createTime: String? = null,
    val icon: String? = null,
    val backgroundColor: String? = null,
    val cozeSpaceId: String? = null,
    val botTags: List<BaseTag>? = null,
    val isActivated: Double? = null,
    val category: String? = null,
    val displayDesc: String? = null,
    val newIconUrl: String? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the key fromJson reads. For example, botId goes out as "bot_id" and
     * is read back from "bot_id". A spelling mismatch on either side means that property is not
     * restored from its own key on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "coze_url" to bamValueOrNull(cozeUrl),
        "coze_bot_id" to bamValueOrNull(cozeBotId),
        "token" to bamValueOrNull(token),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "bot_type" to bamValueOrNull(botType),
        "tags" to bamValueOrNull(tags),
        "create_time" to bamValueOrNull(createTime),
        "icon" to bamValueOrNull(icon),
        "background_color" to bamValueOrNull(backgroundColor),
        "coze_space_id" to bamValueOrNull(cozeSpaceId),
        "bot_tags" to bamValueOrNull(botTags),
        "is_activated" to bamValueOrNull(isActivated),
        "category" to bamValueOrNull(category),
        "display_desc" to bamValueOrNull(displayDesc),
        "new_icon_url" to bamValueOrNull(newIconUrl)
    )

    companion object {
        // Returns null only when the input itself is null. Any non-null object yields an instance,
        // with each property taken from its own snake_case entry in fields.
        fun fromJson(json: BamValue.ObjectValue?): ManagementBotDetail? {
            if (json == null) return null
            // For botTags, readList hands each element to readObject, which passes it to
            // BaseTag.fromJson, so the nested tag list is decoded one element at a time.
            return ManagementBotDetail(
                botId = readString(json.fields["bot_id"]),
                cozeUrl = readString(json.fields["coze_url"]),
                cozeBotId = readString(json.fields["coze_bot_id"]),
                token = readString(json.fields["token"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                botType = readString(json.fields["bot_type"]),
                tags = readList(json.fields["tags"]) { readString(it) },
                createTime = readString(json.fields["create_time"]),
                icon = readString(json.fields["icon"]),
                backgroundColor = readString(json.fields["background_color"]),
                cozeSpaceId = readString(json.fields["coze_space_id"]),
                botTags = readList(json.fields["bot_tags"]) { readObject(it) { o -> BaseTag.fromJson(o) } },
                isActivated = readDouble(json.fields["is_activated"]),
                category = readString(json.fields["category"]),
                displayDesc = readString(json.fields["display_desc"]),
                newIconUrl = readString(json.fields["new_icon_url"])
            )
        }
    }
}
