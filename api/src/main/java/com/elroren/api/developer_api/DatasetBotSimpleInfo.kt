/*
 * Describes a bot linked to a dataset by its name, icon URL, bot ID and creator user ID. It
 * converts these to and from a BamValue object with matching snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DatasetBotSimpleInfo(
    val name: String? = null,
    /**
     * Bot 的图标 URL。
     */
    val iconUrl: String? = null,
    /**
     * Bot ID。
     */
    val botId: String? = null,
    /**
     * 创建者的用户 ID。
     */
    val creatorId: String? = null
) : BamJsonSerializable {
    /**
     * Every field is a nullable string passed to bamValueOrNull. fromJson reads each one back with
     * readString under the same key, for example iconUrl under "icon_url".
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
        "bot_id" to bamValueOrNull(botId),
        "creator_id" to bamValueOrNull(creatorId)
    )

    companion object {
        // Returns null when json is null. Otherwise it builds the object from the four keys that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): DatasetBotSimpleInfo? = json?.let { root ->
            DatasetBotSimpleInfo(
                name = readString(root.fields["name"]),
                iconUrl = readString(root.fields["icon_url"]),
                botId = readString(root.fields["bot_id"]),
                creatorId = readString(root.fields["creator_id"])
            )
        }
    }
}
