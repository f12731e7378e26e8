/*
 * Holds optional page, size and filter_enable_status values and converts them to and from a
 * BamValue object; page and size travel as Double, not as integers.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class SpaceExtensionGetUserPreferExtensionRequest(
    val page: Double? = null,
    val size: Double? = null,
    val filterEnableStatus: Boolean? = null
) : BamJsonSerializable {
    /**
     * Property names become snake_case keys here, so filterEnableStatus is written as
     * filter_enable_status; fromJson must read the same key strings or the value is lost on
     * parsing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "filter_enable_status" to bamValueOrNull(filterEnableStatus)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetUserPreferExtensionRequest? {
            // Each field is read on its own, so an absent key passes null to that field's reader
            // and leaves the other fields unaffected.
            if (json == null) return null
            return SpaceExtensionGetUserPreferExtensionRequest(
                readDouble(json.fields["page"]),
                readDouble(json.fields["size"]),
                readBoolean(json.fields["filter_enable_status"])
            )
        }
    }
}
