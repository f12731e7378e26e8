/*
 * Converts a developer-API plugin record between a Kotlin data class and the BamValue JSON tree
 * used across the api package. toJson writes each property under a fixed wire key, and the
 * companion's fromJson reads those same keys back. The two key lists must stay in step, or a field
 * will be lost on a round trip. Most keys are snake_case, but the client URL, scope, redirect URI,
 * install status, user ID and workflow ID keys are PascalCase. Nested types are converted by their
 * own fromJson, either on the raw field value or through readObject.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a record can be built or decoded with any
 * subset of fields. createTime, updateTime and userID are held as String, yet on the wire they are
 * handled by the int64 helpers in both directions.
 */
data class DeveloperApiPluginInfo(
    val id: String? = null,
    val name: String? = null,
    val descForHuman: String? = null,
    val pluginIcon: String? = null,
    val pluginType: DeveloperApiPluginType? = null,
    val status: DeveloperApiPluginStatus? = null,
    val pluginDesc: String? = null,
    val openapiDesc: String? = null,
    val auth: Double? = null,
    val clientId: String? = null,
    val clientSecret: String? = null,
    val serviceToken: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val clientUrl: String? = null,
    val scope: String? = null,
    val redirectUri: String? = null,
    val installStatus: DeveloperApiInstallStatus? = null,
    val userID: String? = null,
    val workFlowId: String? = null,
    val apiNames: List<String>? = null,
    val creator: DeveloperApiCreator? = null,
    val publishStatus: Boolean? = null,
    val spaceId: String? = null,
    val statisticData: DeveloperApiPluginStatisticData? = null,
    val commonParams: Map<String, BamValue>? = null,
    val pluginProductListStatus: ProductCommonProductStatus? = null,
    val pluginProductStatus: PluginCommonPluginProductStatus? = null,
    val creationMethod: DeveloperApiCreationMethod? = null
) : BamJsonSerializable {
    /**
     * Each property is wrapped by bamValueOrNull, except createTime, updateTime and userID, which
     * go through bamInt64NumberOrNull. Those three therefore depend on their string holding
     * something the int64 helper accepts. Enum-like and nested values such as pluginType or
     * creator are handed to bamValueOrNull directly, relying on its overloads for
     * BamJsonSerializable types.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "desc_for_human" to bamValueOrNull(descForHuman),
            "plugin_icon" to bamValueOrNull(pluginIcon),
            "plugin_type" to bamValueOrNull(pluginType),
            "status" to bamValueOrNull(status),
            "plugin_desc" to bamValueOrNull(pluginDesc),
            "openapi_desc" to bamValueOrNull(openapiDesc),
            "auth" to bamValueOrNull(auth),
            "client_id" to bamValueOrNull(clientId),
            "client_secret" to bamValueOrNull(clientSecret),
            "service_token" to bamValueOrNull(serviceToken),
            "create_time" to bamInt64NumberOrNull(createTime),
            "update_time" to bamInt64NumberOrNull(updateTime),
            "ClientUrl" to bamValueOrNull(clientUrl),
            "Scope" to bamValueOrNull(scope),
            "RedirectUri" to bamValueOrNull(redirectUri),
            "InstallStatus" to bamValueOrNull(installStatus),
            "UserID" to bamInt64NumberOrNull(userID),
            "WorkFlowId" to bamValueOrNull(workFlowId),
            "api_names" to bamValueOrNull(apiNames),
            "creator" to bamValueOrNull(creator),
            "publish_status" to bamValueOrNull(publishStatus),
            "space_id" to bamValueOrNull(spaceId),
            "statistic_data" to bamValueOrNull(statisticData),
            "common_params" to bamValueOrNull(commonParams),
            "plugin_product_list_status" to bamValueOrNull(pluginProductListStatus),
            "plugin_product_status" to bamValueOrNull(pluginProductStatus),
            "creation_method" to bamValueOrNull(creationMethod),
        )

    /**
     * The decoder lives in the companion so it can be called without an instance and sits beside
     * the encoder whose keys it mirrors.
     */
    companion object {
        // Returns null only when the argument itself is null. Any non-null object yields an
        // instance, and a missing key simply gives a null json.fields entry that is passed on to
        // the matching reader.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginInfo? {
            if (json == null) {
                return null
            }
            // Readers mirror the writers: readInt64 handles the three int64 fields, readList
            // applies readString to each element of api_names, and readJsonObject keeps
            // common_params as a raw map of BamValue without further decoding.
            return DeveloperApiPluginInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                descForHuman = readString(json.fields["desc_for_human"]),
                pluginIcon = readString(json.fields["plugin_icon"]),
                pluginType = DeveloperApiPluginType.fromJson(json.fields["plugin_type"]),
                status = DeveloperApiPluginStatus.fromJson(json.fields["status"]),
                pluginDesc = readString(json.fields["plugin_desc"]),
                openapiDesc = readString(json.fields["openapi_desc"]),
                auth = readDouble(json.fields["auth"]),
                clientId = readString(json.fields["client_id"]),
                clientSecret = readString(json.fields["client_secret"]),
                serviceToken = readString(json.fields["service_token"]),
                createTime = readInt64(json.fields["create_time"]),
                updateTime = readInt64(json.fields["update_time"]),
                clientUrl = readString(json.fields["ClientUrl"]),
                scope = readString(json.fields["Scope"]),
                redirectUri = readString(json.fields["RedirectUri"]),
                installStatus = DeveloperApiInstallStatus.fromJson(json.fields["InstallStatus"]),
                userID = readInt64(json.fields["UserID"]),
                workFlowId = readString(json.fields["WorkFlowId"]),
                apiNames = readList(json.fields["api_names"]) { readString(it) },
                creator = readObject(json.fields["creator"]) { DeveloperApiCreator.fromJson(it) },
                publishStatus = readBoolean(json.fields["publish_status"]),
                spaceId = readString(json.fields["space_id"]),
                statisticData =
                    readObject(json.fields["statistic_data"]) {
                        // creator and statistic_data are decoded through readObject, which hands
                        // the field to the nested fromJson inside the lambda. Enum-like fields
                        // such as plugin_type and status call their fromJson on the raw field
                        // value instead.
                        DeveloperApiPluginStatisticData.fromJson(
                            it,
                        )
                    },
                commonParams = readJsonObject(json.fields["common_params"]),
                pluginProductListStatus = ProductCommonProductStatus.fromJson(json.fields["plugin_product_list_status"]),
                pluginProductStatus =
                    PluginCommonPluginProductStatus.fromJson(json.fields["plugin_product_status"]),
                creationMethod = DeveloperApiCreationMethod.fromJson(json.fields["creation_method"]),
            )
        }
    }
}
