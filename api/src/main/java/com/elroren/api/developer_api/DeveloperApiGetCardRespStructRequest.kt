/*
 * Holds the four request fields for a card response structure and converts them to and from a
 * BamValue object whose keys use snake_case names such as biz_type and space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetCardRespStructRequest(
    val bizType: DeveloperApiCardBizType? = null,
    val pluginId: String? = null,
    val uniqueId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(("biz_type" to bamValueOrNull(bizType)), ("plugin_id" to bamValueOrNull(pluginId)), ("unique_id" to bamValueOrNull(uniqueId)), ("space_id" to bamValueOrNull(spaceId)))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetCardRespStructRequest? {
            json ?: return null
            // bizType is decoded by DeveloperApiCardBizType.fromJson from the raw field value,
            // while the three ids use readString. A null json returns null rather than an empty
            // request.
            return DeveloperApiGetCardRespStructRequest(bizType = DeveloperApiCardBizType.fromJson(json.fields["biz_type"]), pluginId = readString(json.fields["plugin_id"]), uniqueId = readString(json.fields["unique_id"]), spaceId = readString(json.fields["space_id"]))
        }
    }
}
