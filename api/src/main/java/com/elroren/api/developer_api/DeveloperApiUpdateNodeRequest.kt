/*
 * Describes a request to update one node of a workflow: its ids, new name, parameters, layout and
 * space. toJson writes each property under a snake_case key such as workflow_id. fromJson reads
 * the same keys back and hands node_param and layout to their own fromJson methods.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an instance can be built with any subset of
 * fields.
 */
data class DeveloperApiUpdateNodeRequest(
    val workflowId: String? = null,

    val nodeId: String? = null,

    val name: String? = null,

    val nodeParam: DeveloperApiNodeParam? = null,

    val layout: DeveloperApiLayOut? = null,

    val spaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workflow_id" to bamValueOrNull(workflowId),
            "node_id" to bamValueOrNull(nodeId),
            "name" to bamValueOrNull(name),
            "node_param" to bamValueOrNull(nodeParam),
            "layout" to bamValueOrNull(layout),
            "space_id" to bamValueOrNull(spaceId)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateNodeRequest? {
            // A null input returns null instead of a request whose fields are all null.
            if (json == null) return null

            return DeveloperApiUpdateNodeRequest(
                workflowId = readString(json.fields["workflow_id"]),
                nodeId = readString(json.fields["node_id"]),
                name = readString(json.fields["name"]),
                nodeParam = readObject(json.fields["node_param"]) { DeveloperApiNodeParam.fromJson(it) },
                layout = readObject(json.fields["layout"]) { DeveloperApiLayOut.fromJson(it) },
                spaceId = readString(json.fields["space_id"])
            )
        }
    }

}
