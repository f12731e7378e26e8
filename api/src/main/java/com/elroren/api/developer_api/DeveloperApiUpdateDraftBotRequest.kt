/*
 * Holds the body of a request to update a draft bot and converts it to and from the project's Bam
 * JSON value tree. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back. Nested objects, lists and enum-like values are handed to each type's own fromJson.
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields set.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

// 请求
data class DeveloperApiUpdateDraftBotRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val workInfo: DeveloperApiWorkInfo? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val visibility: DeveloperApiVisibilityType? = null,
    val updateAgents: List<DeveloperApiAgentInfo>? = null,
    val canvasData: String? = null,
    val botMode: DeveloperApiBotMode? = null,
    val deleteAgents: List<String>? = null,
    val botTagInfo: List<DeveloperApiBotTagInfo>? = null,
    val fileboxInfo: DeveloperApiFileboxInfo? = null,
    val baseCommitVersion: String? = null,
    val versionCompat: DeveloperApiAgentVersionCompat? = null,
) : BamJsonSerializable {

    /**
     * Builds one object entry per property, fifteen in all. Each key here must match the key
     * fromJson reads, or that field is dropped on a round trip. Nested values such as workInfo and
     * the two object lists go through the same bamValueOrNull helper as the plain strings.
     */
    override fun toJson() = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "work_info" to workInfo.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "visibility" to visibility.bamValueOrNull(),
        "update_agents" to updateAgents.bamValueOrNull(),
        "canvas_data" to canvasData.bamValueOrNull(),
        "bot_mode" to botMode.bamValueOrNull(),
        "delete_agents" to deleteAgents.bamValueOrNull(),
        "bot_tag_info" to botTagInfo.bamValueOrNull(),
        "filebox_info" to fileboxInfo.bamValueOrNull(),
        "base_commit_version" to baseCommitVersion.bamValueOrNull(),
        "version_compat" to versionCompat.bamValueOrNull(),
    )

    companion object {
        // The safe call on let makes this return null when json is null. Otherwise it builds a
        // request from the object's fields map, looking each key up by the same snake_case name
        // that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            // visibility, botMode and versionCompat pass the raw field value straight to their own
            // fromJson. workInfo, fileboxInfo and each element of update_agents or bot_tag_info
            // first go through readObject. delete_agents is read as a list of strings.
            DeveloperApiUpdateDraftBotRequest(
                spaceId = it.fields["space_id"].readString(),
                botId = it.fields["bot_id"].readString(),
                workInfo = it.fields["work_info"].readObject { obj ->
                    DeveloperApiWorkInfo.fromJson(obj)
                },
                name = it.fields["name"].readString(),
                description = it.fields["description"].readString(),
                iconUri = it.fields["icon_uri"].readString(),
                visibility = com.elroren.api.developer_api.DeveloperApiVisibilityType.fromJson(it.fields["visibility"]),
                updateAgents = it.fields["update_agents"].readList { item ->
                    item.readObject { obj -> com.elroren.api.developer_api.DeveloperApiAgentInfo.fromJson(obj) }
                },
                canvasData = it.fields["canvas_data"].readString(),
                botMode = com.elroren.api.developer_api.DeveloperApiBotMode.fromJson(it.fields["bot_mode"]),
                deleteAgents = it.fields["delete_agents"].readList { item -> item.readString() },
                botTagInfo = it.fields["bot_tag_info"].readList { item ->
                    item.readObject { obj -> com.elroren.api.developer_api.DeveloperApiBotTagInfo.fromJson(obj) }
                },
                fileboxInfo = it.fields["filebox_info"].readObject { obj ->
                    com.elroren.api.developer_api.DeveloperApiFileboxInfo.fromJson(obj)
                },
                baseCommitVersion = it.fields["base_commit_version"].readString(),
                versionCompat = com.elroren.api.developer_api.DeveloperApiAgentVersionCompat.fromJson(it.fields["version_compat"]),
            )
        }
    }
}
