/*
 * Holds a draft bot record and converts it to and from the BamValue JSON tree. Every property is
 * nullable and defaults to null. toJson writes each camelCase property under its snake_case key,
 * for example iconUri under "icon_uri". The companion's fromJson reads those same keys back and
 * hands nested values to each type's own fromJson, so a key renamed on one side must be renamed on
 * the other for a round trip to keep the value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Because every parameter has a null default, PlaygroundDraftBotApi() with no arguments compiles,
 * and so does a call naming only the fields a payload carries. fromJson passes its arguments by
 * position, so reordering these parameters changes which key fills which field.
 */
data class PlaygroundDraftBotApi(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val visibility: PlaygroundVisibilityType? = null,
    val hasPublished: PlaygroundPublish? = null,
    val appIds: List<PlaygroundAppIDInfo>? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val creatorId: String? = null,
    val spaceId: String? = null,
    val modelInfo: PlaygroundModelInfo? = null,
    val creator: PlaygroundCreator? = null,
    val publishTime: String? = null,
    val connectors: List<PlaygroundConnectorInfo>? = null,
    val index: String? = null,
    val botExploreStatus: PlaygroundBotExploreStatus? = null,
    val spaceName: String? = null,
    val exploreId: String? = null,
    val lastOnlineTime: String? = null,
    val botMode: PlaygroundBotMode? = null,
    val version: String? = null,
    val workInfo: PlaygroundWorkInfoApi? = null,
    val status: PlaygroundDraftBotStatus? = null,
    val suggestReply: BotCommonSuggestReplyInfo? = null
) : BamJsonSerializable {
    /**
     * All twenty-six keys go to bamObject on every call, including those whose property is null;
     * what such a key holds is whatever bamValueOrNull returns for null. List properties such as
     * appIds and connectors go through the same bamValueOrNull call as the scalars.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to id.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "icon_uri" to iconUri.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            "visibility" to visibility.bamValueOrNull(),
            "has_published" to hasPublished.bamValueOrNull(),
            "app_ids" to appIds.bamValueOrNull(),
            "create_time" to createTime.bamValueOrNull(),
            "update_time" to updateTime.bamValueOrNull(),
            "creator_id" to creatorId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "model_info" to modelInfo.bamValueOrNull(),
            "creator" to creator.bamValueOrNull(),
            "publish_time" to publishTime.bamValueOrNull(),
            "connectors" to connectors.bamValueOrNull(),
            "index" to index.bamValueOrNull(),
            "bot_explore_status" to botExploreStatus.bamValueOrNull(),
            "space_name" to spaceName.bamValueOrNull(),
            "explore_id" to exploreId.bamValueOrNull(),
            "last_online_time" to lastOnlineTime.bamValueOrNull(),
            "bot_mode" to botMode.bamValueOrNull(),
            "version" to version.bamValueOrNull(),
            "work_info" to workInfo.bamValueOrNull(),
            "status" to status.bamValueOrNull(),
            "suggest_reply" to suggestReply.bamValueOrNull()
        )
    }

    /**
     * Keeps the parser on the type itself, so callers write PlaygroundDraftBotApi.fromJson(obj)
     * without needing an instance.
     */
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotApi? {
            // A null input yields null, not an instance with every field null, so callers can tell
            // an absent object from an empty one.
            if (json == null) {
                return null
            }
            // Arguments are positional and follow the constructor's declaration order. Swapping
            // the create_time and update_time lines would still compile, because both are String?,
            // but each value would land in the other field. Enum-like types receive the raw field
            // value, while object fields are unwrapped by readObject first, and list elements go
            // through readList and then readObject.
            return PlaygroundDraftBotApi(
                readString(json.fields["id"]),
                readString(json.fields["name"]),
                readString(json.fields["description"]),
                readString(json.fields["icon_uri"]),
                readString(json.fields["icon_url"]),
                PlaygroundVisibilityType.fromJson(json.fields["visibility"]),
                PlaygroundPublish.fromJson(json.fields["has_published"]),
                readList(json.fields["app_ids"]) { readObject(it) { item -> PlaygroundAppIDInfo.fromJson(item) } },
                readString(json.fields["create_time"]),
                readString(json.fields["update_time"]),
                readString(json.fields["creator_id"]),
                readString(json.fields["space_id"]),
                readObject(json.fields["model_info"]) { item -> PlaygroundModelInfo.fromJson(item) },
                readObject(json.fields["creator"]) { item -> PlaygroundCreator.fromJson(item) },
                readString(json.fields["publish_time"]),
                readList(json.fields["connectors"]) { readObject(it) { item -> PlaygroundConnectorInfo.fromJson(item) } },
                readString(json.fields["index"]),
                PlaygroundBotExploreStatus.fromJson(json.fields["bot_explore_status"]),
                readString(json.fields["space_name"]),
                readString(json.fields["explore_id"]),
                readString(json.fields["last_online_time"]),
                PlaygroundBotMode.fromJson(json.fields["bot_mode"]),
                readString(json.fields["version"]),
                readObject(json.fields["work_info"]) { item -> PlaygroundWorkInfoApi.fromJson(item) },
                PlaygroundDraftBotStatus.fromJson(json.fields["status"]),
                readObject(json.fields["suggest_reply"]) { item -> BotCommonSuggestReplyInfo.fromJson(item) }
            )
        }
    }
}
