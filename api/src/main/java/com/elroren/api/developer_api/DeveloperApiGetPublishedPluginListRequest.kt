/*
 * Holds the filters for a published plugin list query and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key, and fromJson reads the same keys
 * back. Both mappings must change together when a field is added or renamed.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetPublishedPluginListRequest(
    val spaceId: String? = null,
    val page: Double? = null,
    val size: Double? = null,
    val userSpaceIds: List<String>? = null,
    val pluginIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * All five keys are passed to bamObject, and each value is wrapped by bamValueOrNull, so null
     * properties also go through that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "user_space_ids" to bamValueOrNull(userSpaceIds),
        "plugin_ids" to bamValueOrNull(pluginIds)
    )

    companion object {
        // A null object gives a null request. Both id lists are read element by element with
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPublishedPluginListRequest? {
            if (json == null) return null
            return DeveloperApiGetPublishedPluginListRequest(
                spaceId = readString(json.fields["space_id"]),
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                userSpaceIds = readList(json.fields["user_space_ids"]) { value -> readString(value) },
                pluginIds = readList(json.fields["plugin_ids"]) { value -> readString(value) }
            )
        }
    }
}
