/*
 * Carries the parameters for creating a node in a workflow and maps them to and from a BamValue
 * object. toJson writes the camelCase properties under snake_case keys, and fromJson reads those
 * same keys back, so the two key lists must be changed together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiCreateNodeRequest(
    public val workflowId: String? = null,
    public val type: DeveloperApiNodeType? = null,
    public val apiInfo: DeveloperApiAPIInfo? = null,
    public val layout: DeveloperApiLayOut? = null,
    public val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "type" to bamValueOrNull(type),
        "api_info" to bamValueOrNull(apiInfo),
        "layout" to bamValueOrNull(layout),
        "space_id" to bamValueOrNull(spaceId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateNodeRequest? = json?.let {
            DeveloperApiCreateNodeRequest(
                workflowId = readString(it.fields["workflow_id"]),
                type = DeveloperApiNodeType.fromJson(it.fields["type"]),
                apiInfo = readObject(it.fields["api_info"]) { item -> DeveloperApiAPIInfo.fromJson(item) },
                layout = readObject(it.fields["layout"]) { item -> DeveloperApiLayOut.fromJson(item) },
                spaceId = readString(it.fields["space_id"]),
            )
        }
    }
}
