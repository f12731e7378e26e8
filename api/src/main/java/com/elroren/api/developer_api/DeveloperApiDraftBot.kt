/*
 * Converts a draft bot record between this immutable value class and a BamValue object tree keyed
 * by snake_case names. toJson writes every property under its own key through bamValueOrNull.
 * fromJson reads the same keys back, using the shared readString, readBoolean, readList and
 * readObject helpers and each nested type's own fromJson. Every property is nullable and defaults
 * to null, so a record can be built from a partial object. The two directions are matched only by
 * the string keys they share, so renaming, adding or removing a property means editing the
 * constructor, toJson and fromJson together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * DraftBot represents a draft version of a Bot.
 */
data class DeveloperApiDraftBot(
    // Bot ID
    val id: String? = null,
    // Bot name
    val name: String? = null,
    // Bot description
    val description: String? = null,
    // Bot icon URI
    val iconUri: String? = null,
    // Bot icon URL
    val iconUrl: String? = null,
    // Bot visibility type
    val visibility: DeveloperApiVisibilityType? = null,
    // Whether the Bot has been published
    val hasPublished: DeveloperApiPublish? = null,
    // List of App IDs
    val appIds: List<DeveloperApiAppIDInfo>? = null,
    // Bot creation time
    val createTime: String? = null,
    // Bot update time
    val updateTime: String? = null,
    // Bot creator ID
    val creatorId: String? = null,
    // Space ID of the Bot
    val spaceId: String? = null,
    // Model information
    val modelInfo: DeveloperApiModelInfo? = null,
    // Creator information
    val creator: DeveloperApiCreator? = null,
    // Bot publish time
    val publishTime: String? = null,
    // List of connectors
    val connectors: List<DeveloperApiConnectorInfo>? = null,
    // Bot index
    val index: String? = null,
    // Bot explore status
    val botExploreStatus: DeveloperApiBotExploreStatus? = null,
    // Space name
    val spaceName: String? = null,
    // Explore ID
    val exploreId: String? = null,
    // Last online time
    val lastOnlineTime: String? = null,
    // Bot mode
    val botMode: DeveloperApiBotMode? = null,
    // Explore bot information
    val exploreBotInfo: DeveloperApiExploreBotInfo? = null,
    // Model name
    val modelName: String? = null,
    // Bot tag information
    val botTagInfo: List<DeveloperApiBotTagInfo>? = null,
    // Filebox information
    val fileboxInfo: DeveloperApiFileboxInfo? = null,
    // Whether the Bot is editable
    val editable: Boolean? = null,
    // Whether the Bot is deletable
    val deletable: Boolean? = null,
    // Whether the Bot is a favorite
    val isFav: Boolean? = null,
    // Favorite time
    val favoriteAt: String? = null,
    // Whether the Bot is in collaboration
    val inCollaboration: Boolean? = null,
    // Bot status
    val status: DeveloperApiDraftBotStatus? = null,
    // Latest audit information
    val latestAuditInfo: DeveloperApiAuditInfo? = null,
    // Recently opened time
    val recentlyOpenTime: String? = null,
) : BamJsonSerializable {
    /**
     * Builds the object by pairing each property with a literal key, such as iconUri with
     * "icon_uri" and isFav with "is_fav". Each value, whether scalar, nested object or list, goes
     * through the same bamValueOrNull call, so how nulls appear in the output is decided there and
     * not here. Each key must match the one fromJson reads, or a value written here will not come
     * back on the next read.
     */
    override fun toJson() = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "visibility" to bamValueOrNull(visibility),
        "has_published" to bamValueOrNull(hasPublished),
        "app_ids" to bamValueOrNull(appIds),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
        "creator_id" to bamValueOrNull(creatorId),
        "space_id" to bamValueOrNull(spaceId),
        "model_info" to bamValueOrNull(modelInfo),
        "creator" to bamValueOrNull(creator),
        "publish_time" to bamValueOrNull(publishTime),
        "connectors" to bamValueOrNull(connectors),
        "index" to bamValueOrNull(index),
        "bot_explore_status" to bamValueOrNull(botExploreStatus),
        "space_name" to bamValueOrNull(spaceName),
        "explore_id" to bamValueOrNull(exploreId),
        "last_online_time" to bamValueOrNull(lastOnlineTime),
        "bot_mode" to bamValueOrNull(botMode),
        "explore_bot_info" to bamValueOrNull(exploreBotInfo),
        "model_name" to bamValueOrNull(modelName),
        "bot_tag_info" to bamValueOrNull(botTagInfo),
        "filebox_info" to bamValueOrNull(fileboxInfo),
        "editable" to bamValueOrNull(editable),
        "deletable" to bamValueOrNull(deletable),
        "is_fav" to bamValueOrNull(isFav),
        "favorite_at" to bamValueOrNull(favoriteAt),
        "in_collaboration" to bamValueOrNull(inCollaboration),
        "status" to bamValueOrNull(status),
        "latest_audit_info" to bamValueOrNull(latestAuditInfo),
        "recently_open_time" to bamValueOrNull(recentlyOpenTime)
    )

    /**
     * Holds the parsing entry point, so a record can be built from a BamValue without an existing
     * instance.
     */
    companion object {
        // Maps a parsed object back to a draft bot by looking up each snake_case key in
        // json.fields and handing that value to a reader suited to the property's type. A key that
        // is absent from the map gives a null lookup, which is passed on to the reader unchanged.
        // The nullable argument and result let callers pass an optional nested object straight
        // through, the same way this method calls the nested types' fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDraftBot? {
            // A null argument yields a null result at once, before any field is read, so no record
            // is built from a missing object.
            if (json == null) return null
            // Properties of the visibility, publish, explore status, bot mode and draft status
            // types hand the raw field straight to that type's fromJson. Nested objects instead go
            // through readObject with a lambda. List properties go through readList, which applies
            // readObject to each element in turn. Each lambda names its parameter json, which
            // shadows this method's argument, so inside a lambda json means the nested value and
            // not the outer record. The time fields (createTime, updateTime, publishTime and the
            // others) are read as plain strings and are not parsed here.
            return DeveloperApiDraftBot(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                visibility = DeveloperApiVisibilityType.fromJson(json.fields["visibility"]),
                hasPublished = DeveloperApiPublish.fromJson(json.fields["has_published"]),
                appIds = readList(json.fields["app_ids"]) { readObject(it) { json -> DeveloperApiAppIDInfo.fromJson(json) } },
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
                creatorId = readString(json.fields["creator_id"]),
                spaceId = readString(json.fields["space_id"]),
                modelInfo = readObject(json.fields["model_info"]) { json -> DeveloperApiModelInfo.fromJson(json) },
                creator = readObject(json.fields["creator"]) { json -> DeveloperApiCreator.fromJson(json) },
                publishTime = readString(json.fields["publish_time"]),
                connectors = readList(json.fields["connectors"]) { readObject(it) { json -> DeveloperApiConnectorInfo.fromJson(json) } },
                index = readString(json.fields["index"]),
                botExploreStatus = DeveloperApiBotExploreStatus.fromJson(json.fields["bot_explore_status"]),
                spaceName = readString(json.fields["space_name"]),
                exploreId = readString(json.fields["explore_id"]),
                lastOnlineTime = readString(json.fields["last_online_time"]),
                botMode = DeveloperApiBotMode.fromJson(json.fields["bot_mode"]),
                exploreBotInfo = readObject(json.fields["explore_bot_info"]) { json -> DeveloperApiExploreBotInfo.fromJson(json) },
                modelName = readString(json.fields["model_name"]),
                botTagInfo = readList(json.fields["bot_tag_info"]) { readObject(it) { json -> DeveloperApiBotTagInfo.fromJson(json) } },
                fileboxInfo = readObject(json.fields["filebox_info"]) { json -> DeveloperApiFileboxInfo.fromJson(json) },
                editable = readBoolean(json.fields["editable"]),
                deletable = readBoolean(json.fields["deletable"]),
                isFav = readBoolean(json.fields["is_fav"]),
                favoriteAt = readString(json.fields["favorite_at"]),
                inCollaboration = readBoolean(json.fields["in_collaboration"]),
                status = DeveloperApiDraftBotStatus.fromJson(json.fields["status"]),
                latestAuditInfo = readObject(json.fields["latest_audit_info"]) { json -> DeveloperApiAuditInfo.fromJson(json) },
                recentlyOpenTime = readString(json.fields["recently_open_time"])
            )
        }
    }
}
