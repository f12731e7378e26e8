/*
 * Holds one workflow record from the developer API and converts it to and from a BamValue object
 * whose keys are the snake_case names noted beside the properties. toJson writes every property
 * under its key, and the companion's fromJson reads the same keys back. It hands the nested
 * status, type, schema type, start node, tag, creator and flow mode values to those types' own
 * fromJson. The two timestamps are held as strings in Kotlin but are written and read through
 * int64 helpers.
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
 * Every property is nullable with a null default, so an instance can be built with any subset of
 * fields.
 */
data class DeveloperApiWorkflowV2(
    val workflowId: String? = null, // workflow_id
    val name: String? = null,
    val desc: String? = null,
    val url: String? = null,
    val iconUri: String? = null, // icon_uri
    val status: DeveloperApiWorkFlowStatus? = null,
    val type: DeveloperApiWorkFlowType? = null,
    val pluginId: String? = null, // plugin_id
    val createTime: String? = null, // create_time
    val updateTime: String? = null, // update_time
    val schemaType: DeveloperApiSchemaType? = null,
    val startNode: DeveloperApiNode? = null, // start_node
    val tag: DeveloperApiTag? = null,
    val templateAuthorId: String? = null, // template_author_id
    val templateAuthorName: String? = null, // template_author_name
    val templateAuthorPictureUrl: String? = null, // template_author_picture_url
    val spaceId: String? = null, // space_id
    val interfaceStr: String? = null, // interface_str
    val schemaJson: String? = null, // schema_json
    val creator: DeveloperApiCreator? = null,
    val flowMode: DeveloperApiWorkflowMode? = null
) : BamJsonSerializable {
    /**
     * Each key string here must match the one read in fromJson, or that field is lost on a round
     * trip. createTime and updateTime go through bamInt64NumberOrNull rather than bamValueOrNull,
     * which pairs with readInt64 on the read side.
     */
    override fun toJson() = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "url" to bamValueOrNull(url),
        "icon_uri" to bamValueOrNull(iconUri),
        "status" to bamValueOrNull(status),
        "type" to bamValueOrNull(type),
        "plugin_id" to bamValueOrNull(pluginId),
        "create_time" to bamInt64NumberOrNull(createTime),
        "update_time" to bamInt64NumberOrNull(updateTime),
        "schema_type" to bamValueOrNull(schemaType),
        "start_node" to bamValueOrNull(startNode),
        "tag" to bamValueOrNull(tag),
        "template_author_id" to bamValueOrNull(templateAuthorId),
        "template_author_name" to bamValueOrNull(templateAuthorName),
        "template_author_picture_url" to bamValueOrNull(templateAuthorPictureUrl),
        "space_id" to bamValueOrNull(spaceId),
        "interface_str" to bamValueOrNull(interfaceStr),
        "schema_json" to bamValueOrNull(schemaJson),
        "creator" to bamValueOrNull(creator),
        "flow_mode" to bamValueOrNull(flowMode)
    )
    
    companion object {
        // Returns null when the input object is null; otherwise it builds an instance from
        // whatever values the read helpers yield for each key.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowV2? {
            if (json == null) return null
            // start_node and creator are first passed through readObject with a lambda that calls
            // the nested fromJson. Status, type, schema_type, tag and flow_mode hand the raw field
            // value straight to their type's fromJson.
            return DeveloperApiWorkflowV2(
                workflowId = readString(json.fields["workflow_id"]),
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                url = readString(json.fields["url"]),
                iconUri = readString(json.fields["icon_uri"]),
                status = DeveloperApiWorkFlowStatus.fromJson(json.fields["status"]),
                type = DeveloperApiWorkFlowType.fromJson(json.fields["type"]),
                pluginId = readString(json.fields["plugin_id"]),
                createTime = readInt64(json.fields["create_time"]),
                updateTime = readInt64(json.fields["update_time"]),
                schemaType = DeveloperApiSchemaType.fromJson(json.fields["schema_type"]),
                startNode = readObject(json.fields["start_node"]) { DeveloperApiNode.fromJson(it) },
                tag = DeveloperApiTag.fromJson(json.fields["tag"]),
                templateAuthorId = readString(json.fields["template_author_id"]),
                templateAuthorName = readString(json.fields["template_author_name"]),
                templateAuthorPictureUrl = readString(json.fields["template_author_picture_url"]),
                spaceId = readString(json.fields["space_id"]),
                interfaceStr = readString(json.fields["interface_str"]),
                schemaJson = readString(json.fields["schema_json"]),
                creator = readObject(json.fields["creator"]) { DeveloperApiCreator.fromJson(it) },
                flowMode = DeveloperApiWorkflowMode.fromJson(json.fields["flow_mode"])
            )
        }
    }
}
