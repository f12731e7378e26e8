/*
 * Converts a plugin record between Kotlin properties and a BamValue object with snake_case keys.
 * toJson writes each property under its wire key. fromJson reads the same keys back: enum fields
 * go through their own fromJson, and nested objects go through readObject with the nested type's
 * fromJson. Every property is nullable and defaults to null, so the object can be built from any
 * subset of fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Being a data class, equality, hashCode and copy cover all twenty properties listed here.
 */
data class DeveloperApiPluginInfoForPlayground(
    val id: String? = null,
    val name: String? = null,
    val descForHuman: String? = null,
    val pluginIcon: String? = null,
    val pluginType: DeveloperApiPluginType? = null,
    val status: DeveloperApiPluginStatus? = null,
    val auth: Double? = null,
    val clientId: String? = null,
    val clientSecret: String? = null,
    val pluginApis: List<DeveloperApiPluginApi>? = null,
    val tag: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val creator: DeveloperApiCreator? = null,
    val spaceId: String? = null,
    val statisticData: DeveloperApiPluginStatisticData? = null,
    val commonParams: Map<String, BamValue>? = null,
    val pluginProductStatus: ProductCommonProductStatus? = null,
    val pluginProductUnlistType: ProductCommonProductUnlistType? = null,
    val creationMethod: DeveloperApiCreationMethod? = null,
) : BamJsonSerializable {
    /**
     * Every property except tag is written with bamValueOrNull. Tag goes through
     * bamInt64NumberOrNull, so the String held in Kotlin is sent as a 64-bit number rather than as
     * text, and fromJson reads it back with readInt64. Each key here must match the one used in
     * fromJson, or that field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(this.id),
        "name" to bamValueOrNull(this.name),
        "desc_for_human" to bamValueOrNull(this.descForHuman),
        "plugin_icon" to bamValueOrNull(this.pluginIcon),
        "plugin_type" to bamValueOrNull(this.pluginType),
        "status" to bamValueOrNull(this.status),
        "auth" to bamValueOrNull(this.auth),
        "client_id" to bamValueOrNull(this.clientId),
        "client_secret" to bamValueOrNull(this.clientSecret),
        "plugin_apis" to bamValueOrNull(this.pluginApis),
        "tag" to bamInt64NumberOrNull(this.tag),
        "create_time" to bamValueOrNull(this.createTime),
        "update_time" to bamValueOrNull(this.updateTime),
        "creator" to bamValueOrNull(this.creator),
        "space_id" to bamValueOrNull(this.spaceId),
        "statistic_data" to bamValueOrNull(this.statisticData),
        "common_params" to bamValueOrNull(this.commonParams),
        "plugin_product_status" to bamValueOrNull(this.pluginProductStatus),
        "plugin_product_unlist_type" to bamValueOrNull(this.pluginProductUnlistType),
        "creation_method" to bamValueOrNull(this.creationMethod),
    )

    companion object {
        // Returns null when json is null. Otherwise each property is looked up by its wire key in
        // json.fields. Auth is read as a Double, and tag comes back as a String through readInt64.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginInfoForPlayground? =
            json?.let {
                // Named arguments tie each value to its property regardless of constructor order.
                DeveloperApiPluginInfoForPlayground(
                    id = readString(json.fields["id"]),
                    name = readString(json.fields["name"]),
                    descForHuman = readString(json.fields["desc_for_human"]),
                    pluginIcon = readString(json.fields["plugin_icon"]),
                    pluginType = DeveloperApiPluginType.fromJson(json.fields["plugin_type"]),
                    status = DeveloperApiPluginStatus.fromJson(json.fields["status"]),
                    auth = readDouble(json.fields["auth"]),
                    clientId = readString(json.fields["client_id"]),
                    clientSecret = readString(json.fields["client_secret"]),
                    pluginApis = readList(json.fields["plugin_apis"]) {
                        // Each plugin_apis element is passed through readObject, which hands the
                        // object form to DeveloperApiPluginApi.fromJson.
                        readObject(
                            it,
                        ) { value ->
                            DeveloperApiPluginApi.fromJson(value)
                        }
                    },
                    tag = readInt64(json.fields["tag"]),
                    createTime = readString(json.fields["create_time"]),
                    updateTime = readString(json.fields["update_time"]),
                    creator = readObject(json.fields["creator"]) { value ->
                        DeveloperApiCreator.fromJson(value)
                    },
                    spaceId = readString(json.fields["space_id"]),
                    statisticData = readObject(json.fields["statistic_data"]) { value ->
                        DeveloperApiPluginStatisticData.fromJson(value)
                    },
                    commonParams = readJsonObject(json.fields["common_params"]),
                    pluginProductStatus = ProductCommonProductStatus.fromJson(json.fields["plugin_product_status"]),
                    pluginProductUnlistType = ProductCommonProductUnlistType.fromJson(json.fields["plugin_product_unlist_type"]),
                    creationMethod = DeveloperApiCreationMethod.fromJson(json.fields["creation_method"]),
                )
            }
    }
}
