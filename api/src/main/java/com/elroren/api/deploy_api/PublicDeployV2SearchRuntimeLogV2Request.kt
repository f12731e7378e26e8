/*
 * Converts a runtime-log search request to and from a BamValue object, pairing each camelCase
 * property with a snake_case key. toJson and fromJson use the same seven keys, so renaming a key
 * on only one side breaks the round trip.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2SearchRuntimeLogV2Request(
    val appId: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val limit: String? = null,
    val cursor: String? = null,
    val query: String? = null,
    val level: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "start_time" to bamValueOrNull(startTime),
        "end_time" to bamValueOrNull(endTime),
        "limit" to bamValueOrNull(limit),
        "cursor" to bamValueOrNull(cursor),
        "query" to bamValueOrNull(query),
        "level" to bamValueOrNull(level),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2SearchRuntimeLogV2Request? {
            // A null json yields a null request instead of one with all fields unset.
            json ?: return null
            return PublicDeployV2SearchRuntimeLogV2Request(
                appId = readString(json.fields["app_id"]),
                startTime = readString(json.fields["start_time"]),
                endTime = readString(json.fields["end_time"]),
                limit = readString(json.fields["limit"]),
                cursor = readString(json.fields["cursor"]),
                query = readString(json.fields["query"]),
                level = readString(json.fields["level"]),
            )
        }
    }
}
