/*
 * Describes a PublishPublishProject request made of a project id, a version number, a description
 * and two free-form maps of connector settings, and serializes it to and from a BamValue object.
 * toJson and fromJson share five snake_case keys, so renaming a key on one side alone breaks the
 * round trip.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PublishPublishProjectRequest(
    val projectId: String? = null,
    val versionNumber: String? = null,
    val description: String? = null,
    val connectors: Map<String, BamValue>? = null,
    val connectorPublishConfig: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "version_number" to bamValueOrNull(versionNumber),
        "description" to bamValueOrNull(description),
        "connectors" to bamValueOrNull(connectors),
        "connector_publish_config" to bamValueOrNull(connectorPublishConfig),
    )

    companion object {
        // A null object gives a null request instead of one with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishProjectRequest? = json?.let {
            PublishPublishProjectRequest(
                projectId = readString(it.fields["project_id"]),
                versionNumber = readString(it.fields["version_number"]),
                description = readString(it.fields["description"]),
                connectors = readJsonObject(it.fields["connectors"]),
                connectorPublishConfig = readJsonObject(it.fields["connector_publish_config"]),
            )
        }
    }
}
