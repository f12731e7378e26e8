/*
 * Carries the inputs of a workflow save as seven optional fields. toJson writes each one under a
 * snake_case key, and fromJson reads it back from that same key. Every property defaults to null,
 * so a caller can build a request with only the fields it wants to set.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiSaveWorkflowV2Request(
    val workflowId: String? = null,
    val schema: String? = null,
    val spaceId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val iconUri: String? = null,
    val ignoreStatusTransfer: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each entry maps one property to its wire key. Adding a property means adding a line here and
     * a matching read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "schema" to bamValueOrNull(schema),
        "space_id" to bamValueOrNull(spaceId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "icon_uri" to bamValueOrNull(iconUri),
        "ignore_status_transfer" to bamValueOrNull(ignoreStatusTransfer),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSaveWorkflowV2Request? =
            if (json === null) {
                null
            } else {
                DeveloperApiSaveWorkflowV2Request(
                    workflowId = readString(json.fields["workflow_id"]),
                    schema = readString(json.fields["schema"]),
                    spaceId = readString(json.fields["space_id"]),
                    name = readString(json.fields["name"]),
                    desc = readString(json.fields["desc"]),
                    iconUri = readString(json.fields["icon_uri"]),
                    ignoreStatusTransfer = readBoolean(json.fields["ignore_status_transfer"]),
                )
            }
    }
}
