/*
 * Holds the payload of a publish-connector list reply: a list of connector entries, the last
 * publish details and a loose map of union info. toJson writes each property under its snake_case
 * key, and fromJson reads those same three keys. Nested objects are handed to the fromJson of
 * their own types.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublishPublishConnectorListData(
    val connectorList: List<PublishPublishConnectorInfo>? = null,
    val lastPublishInfo: PublishLastPublishInfo? = null,
    val connectorUnionInfoMap: Map<String, BamValue?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_list" to connectorList.bamValueOrNull(),
        "last_publish_info" to lastPublishInfo.bamValueOrNull(),
        "connector_union_info_map" to connectorUnionInfoMap.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishPublishConnectorListData? = json?.let {
            PublishPublishConnectorListData(
                connectorList = readList(json.fields["connector_list"]) { value -> readObject(value) { PublishPublishConnectorInfo.fromJson(it) } },
                lastPublishInfo = readObject(json.fields["last_publish_info"]) { PublishLastPublishInfo.fromJson(it) },
                connectorUnionInfoMap = readJsonObject(json.fields["connector_union_info_map"]),
            )
        }
    }
}
