/*
 * Models one plugin API record and converts it to and from the BamValue object form, mapping each
 * camelCase property to a snake_case key such as "plugin_id" or "request_params". toJson writes
 * every property through bamValueOrNull, and the companion fromJson reads the same keys back with
 * readString, readList, readObject, readBoolean or a nested type's own fromJson. Every property is
 * nullable with a null default, so a record can be built with only some fields set.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Plugin API information model
 *
 * @property pluginId Plugin ID
 * @property apiId API ID
 * @property name API name
 * @property desc API description
 * @property path API path
 * @property method API request method
 * @property requestParams List of request parameters
 * @property responseParams List of response parameters
 * @property createTime Creation time
 * @property debugStatus Debug status
 * @property disabled API status
 * @property statisticData API analytics
 * @property onlineStatus Shelf status of plug-ins
 */
data class DeveloperApiPluginAPIInfo(
    val pluginId: String? = null,
    val apiId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val path: String? = null,
    val method: DeveloperApiAPIMethod? = null,
    val requestParams: List<DeveloperApiAPIParameter>? = null,
    val responseParams: List<DeveloperApiAPIParameter>? = null,
    val createTime: String? = null,
    val debugStatus: DeveloperApiAPIDebugStatus? = null,
    val disabled: Boolean? = null,
    val statisticData: DeveloperApiPluginStatisticData? = null,
    val onlineStatus: DeveloperApiOnlineStatus? = null
) : BamJsonSerializable {
    /**
     * All thirteen keys are put in the object whether or not the property is set, and
     * bamValueOrNull decides what a null property becomes. The keys must match the ones fromJson
     * reads, so renaming a key in only one place breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
        "api_id" to bamValueOrNull(apiId),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "path" to bamValueOrNull(path),
        "method" to bamValueOrNull(method),
        "request_params" to bamValueOrNull(requestParams),
        "response_params" to bamValueOrNull(responseParams),
        "create_time" to bamValueOrNull(createTime),
        "debug_status" to bamValueOrNull(debugStatus),
        "disabled" to bamValueOrNull(disabled),
        "statistic_data" to bamValueOrNull(statisticData),
        "online_status" to bamValueOrNull(onlineStatus)
    )

    companion object {
        // Returns null when there is no object, and otherwise fills each property from its own
        // key, independently of the other keys.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginAPIInfo? {
            // A null input gives a null record rather than a record with every property null.
            if (json == null) {
                return null
            }
            // For request_params and response_params, readList walks the list and each item goes
            // through readObject before DeveloperApiAPIParameter.fromJson. statistic_data also
            // goes through readObject first. In contrast, method, debug_status and online_status
            // pass the raw field value straight to their type's fromJson.
            return DeveloperApiPluginAPIInfo(
                pluginId = readString(json.fields["plugin_id"]),
                apiId = readString(json.fields["api_id"]),
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                path = readString(json.fields["path"]),
                method = DeveloperApiAPIMethod.fromJson(json.fields["method"]),
                requestParams = readList(json.fields["request_params"]) { jsonValue ->
                    readObject(jsonValue) { objectValue -> DeveloperApiAPIParameter.fromJson(objectValue) }
                },
                responseParams = readList(json.fields["response_params"]) { jsonValue ->
                    readObject(jsonValue) { objectValue -> DeveloperApiAPIParameter.fromJson(objectValue) }
                },
                createTime = readString(json.fields["create_time"]),
                debugStatus = DeveloperApiAPIDebugStatus.fromJson(json.fields["debug_status"]),
                disabled = readBoolean(json.fields["disabled"]),
                statisticData = readObject(json.fields["statistic_data"]) { jsonValue ->
                    DeveloperApiPluginStatisticData.fromJson(jsonValue)
                },
                onlineStatus = DeveloperApiOnlineStatus.fromJson(json.fields["online_status"])
            )
        }
    }
}
