/*
 * Models a request carrying optional page, size and enable-status filter values. toJson and
 * fromJson map the camelCase properties to snake_case keys, such as filterEnableStatus to
 * filter_enable_status.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

// 请求体
data class SpaceExtensionGetUserPreferExtensionRequest(
    val page: Double? = null,
    val size: Double? = null,
    val filterEnableStatus: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Page and size are Doubles, so a whole number such as page 2 is held as 2.0.
        return bamObject(
            "page" to bamValueOrNull(page),
            "size" to bamValueOrNull(size),
            "filter_enable_status" to bamValueOrNull(filterEnableStatus),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetUserPreferExtensionRequest? {
            if (json == null) return null
            // These key names must stay identical to those in toJson for a round trip to keep all
            // three fields.
            return SpaceExtensionGetUserPreferExtensionRequest(
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                filterEnableStatus = readBoolean(json.fields["filter_enable_status"])
            )
        }
    }
}
