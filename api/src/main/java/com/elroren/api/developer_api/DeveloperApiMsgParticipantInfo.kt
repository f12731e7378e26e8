/*
 * Describes one message participant, either a bot or a user, with optional identity, display and
 * permission fields. toJson writes each property under a snake_case key, and fromJson reads the
 * same keys back, so the two must change together when a field is added or renamed. The type field
 * is decoded through DeveloperApiMsgParticipantType.fromJson, and shortcuts through
 * ShortcutCommandShortcutStruct.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiMsgParticipantInfo(
    val id: String? = null,
    val type: DeveloperApiMsgParticipantType? = null,
    val name: String? = null,
    val desc: String? = null,
    val avatarUrl: String? = null,
    val spaceId: String? = null,
    val userId: String? = null,
    val userName: String? = null,
    val allowMention: Boolean? = null,
    val accessPath: String? = null,
    val isFav: Boolean? = null,
    val shortcuts: ShortcutCommandShortcutStruct? = null,
    val allowShare: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson exactly; for example, avatarUrl maps to
     * avatar_url in both directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "avatar_url" to bamValueOrNull(avatarUrl),
        "space_id" to bamValueOrNull(spaceId),
        "user_id" to bamValueOrNull(userId),
        "user_name" to bamValueOrNull(userName),
        "allow_mention" to bamValueOrNull(allowMention),
        "access_path" to bamValueOrNull(accessPath),
        "is_fav" to bamValueOrNull(isFav),
        "shortcuts" to bamValueOrNull(shortcuts),
        "allow_share" to bamValueOrNull(allowShare),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMsgParticipantInfo? {
            // A null input object returns null at once, and a missing key only passes a null
            // lookup to its reader.
            val map = json ?: return null
            return DeveloperApiMsgParticipantInfo(
                id = readString(map.fields["id"]),
                type = DeveloperApiMsgParticipantType.fromJson(map.fields["type"]),
                name = readString(map.fields["name"]),
                desc = readString(map.fields["desc"]),
                avatarUrl = readString(map.fields["avatar_url"]),
                spaceId = readString(map.fields["space_id"]),
                userId = readString(map.fields["user_id"]),
                userName = readString(map.fields["user_name"]),
                allowMention = readBoolean(map.fields["allow_mention"]),
                accessPath = readString(map.fields["access_path"]),
                isFav = readBoolean(map.fields["is_fav"]),
                shortcuts = readObject(map.fields["shortcuts"]) { ShortcutCommandShortcutStruct.fromJson(it) },
                allowShare = readBoolean(map.fields["allow_share"]),
            )
        }
    }
}
