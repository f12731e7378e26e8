/*
 * Carries the inputs for a document generation call: a target file type, the source file URI, a
 * free-form resource map and the claw and project ids. It converts to and from BamValue under
 * snake_case keys. The file type is delegated to ResourceGenFileType, and project_id is stored as
 * a String but passes through the int64 helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class ResourceGenDocRequest(
    val targetFileType: ResourceGenFileType? = null,
    val originalFileUri: String? = null,
    val resourceMap: Map<String, BamValue>? = null,
    val clawId: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_file_type" to targetFileType.bamValueOrNull(),
        "original_file_uri" to originalFileUri.bamValueOrNull(),
        "resource_map" to resourceMap.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
        "project_id" to projectId.bamInt64NumberOrNull()
    )

    companion object {
        // resource_map is kept as a raw map of BamValue entries and not decoded further.
        // target_file_type is handed to its fromJson even when the key is absent.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenDocRequest? = json?.let {
            ResourceGenDocRequest(
                targetFileType = ResourceGenFileType.fromJson(it.fields["target_file_type"]),
                originalFileUri = it.fields["original_file_uri"]?.readString(),
                resourceMap = it.fields["resource_map"]?.readJsonObject(),
                clawId = it.fields["claw_id"]?.readString(),
                projectId = it.fields["project_id"]?.readInt64()
            )
        }
    }
}
