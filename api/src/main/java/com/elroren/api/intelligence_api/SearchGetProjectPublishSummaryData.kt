/*
 * Holds a project publish summary and maps its four properties to snake_case JSON keys. toJson and
 * fromJson use the same four keys, so a field written under one name is read back from that name.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class SearchGetProjectPublishSummaryData(
    val connectorIds: List<String>? = null,
    val versionMap: Map<String, BamValue>? = null,
    val templateProjectId: String? = null,
    val templateProjectVersion: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_ids" to bamValueOrNull(connectorIds),
        "version_map" to bamValueOrNull(versionMap),
        "template_project_id" to bamValueOrNull(templateProjectId),
        "template_project_version" to bamValueOrNull(templateProjectVersion),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetProjectPublishSummaryData? = json?.let {
            SearchGetProjectPublishSummaryData(
                connectorIds = readList(it.fields["connector_ids"]) { v -> readString(v) },
                versionMap = readJsonObject(it.fields["version_map"]),
                templateProjectId = readString(it.fields["template_project_id"]),
                templateProjectVersion = readString(it.fields["template_project_version"]),
            )
        }
    }
}
