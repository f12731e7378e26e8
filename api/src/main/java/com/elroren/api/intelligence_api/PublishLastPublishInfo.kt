/*
 * Holds a version number, a list of connector ids and a per-connector config map, and converts
 * them to and from BamValue objects under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class PublishLastPublishInfo(
    val versionNumber: String? = null,
    val connectorIds: List<String>? = null,
    val connectorPublishConfig: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version_number" to bamValueOrNull(versionNumber),
        "connector_ids" to bamValueOrNull(connectorIds),
        "connector_publish_config" to bamValueOrNull(connectorPublishConfig)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishLastPublishInfo? {
            if (json == null) return null
            return PublishLastPublishInfo(
                versionNumber = readString(json.fields["version_number"]),
                connectorIds = readList(json.fields["connector_ids"]) { readString(it) },
                connectorPublishConfig = readJsonObject(json.fields["connector_publish_config"])
            )
        }
    }
}
