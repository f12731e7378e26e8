/*
 * Builds the body of a workflow update. toJson pairs each optional property with a snake_case key,
 * and fromJson reads the same keys back. Every constructor parameter defaults to null, so a caller
 * can set any subset of fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiUpdateWorkFlowRequest(
    val workflowId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val iconUri: String? = null,
    val delete: Boolean? = null,
    val spaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "icon_uri" to bamValueOrNull(iconUri),
        "delete" to bamValueOrNull(delete),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        // A null object gives a null request; a present object gives a request even when some keys
        // are missing.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateWorkFlowRequest? = json?.let {
            DeveloperApiUpdateWorkFlowRequest(
                workflowId = readString(it.fields["workflow_id"]),
                name = readString(it.fields["name"]),
                desc = readString(it.fields["desc"]),
                iconUri = readString(it.fields["icon_uri"]),
                delete = readBoolean(it.fields["delete"]),
                spaceId = readString(it.fields["space_id"]),
            )
        }
    }
}
