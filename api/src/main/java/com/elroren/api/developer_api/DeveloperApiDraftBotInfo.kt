/*
 * Holds a draft bot's details and converts them to and from a BamValue object tree under
 * snake_case keys. toJson pairs each of the 27 properties with its key, and companion fromJson
 * reads the same 27 keys back, so both methods must stay in step when a field is added or renamed.
 * Plain text fields go through readString. Enum-like fields (visibility, hasPublished, botMode,
 * branch) hand the raw value to their type's own fromJson. Nested objects pass through readObject,
 * and lists through readList, before reaching their type's fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partly filled instance can be built in
 * code or from sparse input.
 */
data class DeveloperApiDraftBotInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val visibility: DeveloperApiVisibilityType? = null,
    val hasPublished: DeveloperApiPublish? = null,
    val appIds: List<DeveloperApiAppIDInfo>? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val creatorId: String? = null,
    val spaceId: String? = null,
    val workInfo: DeveloperApiWorkInfo? = null,
    val connectors: List<DeveloperApiConnectorInfo>? = null,
    val exploreId: String? = null,
    val botMode: DeveloperApiBotMode? = null,
    val agents: List<DeveloperApiAgentInfo>? = null,
    val canvasData: String? = null,
    val version: String? = null,
    val botTagInfo: List<DeveloperApiBotTagInfo>? = null,
    val fileboxInfo: DeveloperApiFileboxInfo? = null,
    val branch: DeveloperApiBranch? = null,
    val commitVersion: String? = null,
    val committerName: String? = null,
    val commitTime: String? = null,
    val publishTime: String? = null,
    val multiAgentInfo: DeveloperApiMultiAgentInfo? = null,
) : BamJsonSerializable {
    /**
     * exploreId is the only field written through bamInt64NumberOrNull rather than bamValueOrNull.
     * It is held as a String here but goes out through the int64 helper, and fromJson reads it
     * back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        "work_info" to bamValueOrNull(workInfo),
        "connectors" to bamValueOrNull(connectors),
        "explore_id" to bamInt64NumberOrNull(exploreId),
        "bot_mode" to bamValueOrNull(botMode),
        "agents" to bamValueOrNull(agents),
        "canvas_data" to bamValueOrNull(canvasData),
        "version" to bamValueOrNull(version),
        "bot_tag_info" to bamValueOrNull(botTagInfo),
        "filebox_info" to bamValueOrNull(fileboxInfo),
        "branch" to bamValueOrNull(branch),
        "commit_version" to bamValueOrNull(commitVersion),
        "committer_name" to bamValueOrNull(committerName),
        "commit_time" to bamValueOrNull(commitTime),
        "publish_time" to bamValueOrNull(publishTime),
        "multi_agent_info" to bamValueOrNull(multiAgentInfo),
    )

    companion object {
        // Takes the already-parsed object form, not raw text. A key missing from json.fields gives
        // null at lookup, and that null is what the read helper receives.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDraftBotInfo? {
            // A null object yields a null result rather than an instance with all fields null, so
            // callers must handle null.
            if (json == null) return null
            // Arguments are named, so the order here need not match the constructor. Each one must
            // still use the same key string that toJson writes for that property.
            return DeveloperApiDraftBotInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                visibility = DeveloperApiVisibilityType.fromJson(json.fields["visibility"]),
                hasPublished = DeveloperApiPublish.fromJson(json.fields["has_published"]),
                appIds = readList(json.fields["app_ids"]) {
                    // Each app_ids element goes through readObject before
                    // DeveloperApiAppIDInfo.fromJson, so the element's conversion is left to
                    // readObject rather than assumed.
                    readObject(it) { inner -> DeveloperApiAppIDInfo.fromJson(inner) }
                },
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
                creatorId = readString(json.fields["creator_id"]),
                spaceId = readString(json.fields["space_id"]),
                workInfo = readObject(json.fields["work_info"]) { DeveloperApiWorkInfo.fromJson(it) },
                connectors = readList(json.fields["connectors"]) {
                    // Connector elements follow the same readList then readObject chain, ending in
                    // DeveloperApiConnectorInfo.fromJson.
                    readObject(it) { inner -> DeveloperApiConnectorInfo.fromJson(inner) }
                },
                exploreId = readInt64(json.fields["explore_id"]),
                botMode = DeveloperApiBotMode.fromJson(json.fields["bot_mode"]),
                agents = readList(json.fields["agents"]) {
                    // Agent entries use the same per-element pattern, ending in
                    // DeveloperApiAgentInfo.fromJson.
                    readObject(it) { inner -> DeveloperApiAgentInfo.fromJson(inner) }
                },
                canvasData = readString(json.fields["canvas_data"]),
                version = readString(json.fields["version"]),
                botTagInfo = readList(json.fields["bot_tag_info"]) {
                    // bot_tag_info is a list despite its singular name. Each entry goes through
                    // DeveloperApiBotTagInfo.fromJson.
                    readObject(it) { inner -> DeveloperApiBotTagInfo.fromJson(inner) }
                },
                fileboxInfo = readObject(json.fields["filebox_info"]) { DeveloperApiFileboxInfo.fromJson(it) },
                branch = DeveloperApiBranch.fromJson(json.fields["branch"]),
                commitVersion = readString(json.fields["commit_version"]),
                committerName = readString(json.fields["committer_name"]),
                commitTime = readString(json.fields["commit_time"]),
                publishTime = readString(json.fields["publish_time"]),
                multiAgentInfo = readObject(json.fields["multi_agent_info"]) {
                    // multi_agent_info is a single nested object, read like work_info and
                    // filebox_info: readObject first, then the type's own fromJson.
                    DeveloperApiMultiAgentInfo.fromJson(it)
                },
            )
        }
    }
}
