/*
 * Holds the reply payload of an unlist call: one map of connector results, kept as raw BamValue
 * entries and written to and read from the connector_unlist_result_map key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class PublishPublishIntelligenceUnListData(
    val connectorUnlistResultMap: Map<String, BamValue?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_unlist_result_map" to connectorUnlistResultMap.bamValueOrNull(),
    )
    companion object {
        // Null input gives null, not an object whose map is null.
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishIntelligenceUnListData? = json?.let {
            PublishPublishIntelligenceUnListData(
                connectorUnlistResultMap = readJsonObject(json.fields["connector_unlist_result_map"]),
            )
        }
    }
}
