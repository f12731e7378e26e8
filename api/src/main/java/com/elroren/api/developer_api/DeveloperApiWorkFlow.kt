/*
 * Models a developer API workflow record and converts it to and from the Bam JSON value tree.
 * toJson writes each property under a snake_case key, and the companion fromJson reads the same
 * keys back, so both key sets must change together when a field is added or renamed. Nested values
 * are delegated to their own types' fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a record can be built from a partial payload.
 */
data class DeveloperApiWorkFlow(
    val workflowId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val url: String? = null,
    val iconUri: String? = null,
    val status: DeveloperApiWorkFlowStatus? = null,
    val type: DeveloperApiWorkFlowType? = null,
    val pluginId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val startNode: DeveloperApiNode? = null,
    val tag: DeveloperApiTag? = null,
    val templateAuthorId: String? = null,
    val templateAuthorName: String? = null,
    val templateAuthorPictureUrl: String? = null,
    val spaceId: String? = null,
    val creator: DeveloperApiCreator? = null,
    val flowMode: DeveloperApiWorkflowMode? = null,
) : BamJsonSerializable {
    /**
     * createTime, updateTime and templateAuthorId are held as strings but emitted with
     * bamInt64NumberOrNull, so they appear in JSON as 64-bit numbers rather than quoted text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to workflowId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "plugin_id" to pluginId.bamValueOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "update_time" to updateTime.bamInt64NumberOrNull(),
        "start_node" to startNode.bamValueOrNull(),
        "tag" to tag.bamValueOrNull(),
        "template_author_id" to templateAuthorId.bamInt64NumberOrNull(),
        "template_author_name" to templateAuthorName.bamValueOrNull(),
        "template_author_picture_url" to templateAuthorPictureUrl.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "creator" to creator.bamValueOrNull(),
        "flow_mode" to flowMode.bamValueOrNull(),
    )

    companion object {
        // A key missing from fields looks up as null in the map, and that null is what the
        // matching reader receives.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlow? {
            // A null object yields null rather than an all-null record.
            if (json == null) return null
            // readInt64 fills the three String properties written as numbers by toJson. startNode
            // and creator are unwrapped with readObject before their fromJson runs, while status,
            // type, tag and flowMode pass the raw field value straight to their own fromJson.
            return DeveloperApiWorkFlow(
                workflowId = json.fields["workflow_id"].readString(),
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                url = json.fields["url"].readString(),
                iconUri = json.fields["icon_uri"].readString(),
                status = DeveloperApiWorkFlowStatus.fromJson(json.fields["status"]),
                type = DeveloperApiWorkFlowType.fromJson(json.fields["type"]),
                pluginId = json.fields["plugin_id"].readString(),
                createTime = json.fields["create_time"].readInt64(),
                updateTime = json.fields["update_time"].readInt64(),
                startNode = json.fields["start_node"].readObject { DeveloperApiNode.fromJson(it) },
                tag = DeveloperApiTag.fromJson(json.fields["tag"]),
                templateAuthorId = json.fields["template_author_id"].readInt64(),
                templateAuthorName = json.fields["template_author_name"].readString(),
                templateAuthorPictureUrl = json.fields["template_author_picture_url"].readString(),
                spaceId = json.fields["space_id"].readString(),
                creator = json.fields["creator"].readObject { DeveloperApiCreator.fromJson(it) },
                flowMode = DeveloperApiWorkflowMode.fromJson(json.fields["flow_mode"]),
            )
        }
    }
}
