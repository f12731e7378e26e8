/*
 * Describes a request for a list of extensions and converts it to and from a BamValue object. The
 * request filters by scope, category, free-text query and install status, and pages by page and
 * size. toJson and fromJson use the same snake_case keys, with installStatus stored under
 * install_status. Page and size are Double, so page 2 is held as 2.0.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class SpaceExtensionExtensionListRequest(
    public val scope: Double? = null,
    public val category: Double? = null,
    public val query: String? = null,
    public val page: Double? = null,
    public val size: Double? = null,
    public val installStatus: Double? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or the request will not round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scope" to bamValueOrNull(scope),
        "category" to bamValueOrNull(category),
        "query" to bamValueOrNull(query),
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "install_status" to bamValueOrNull(installStatus),
    )

    public companion object {
        // A null input gives null. Otherwise each field is read on its own, so a request with only
        // query set decodes to an instance with every other field taken from its read helper.
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionListRequest? {
            if (json == null) return null
            return SpaceExtensionExtensionListRequest(
                scope = readDouble(json.fields["scope"]),
                category = readDouble(json.fields["category"]),
                query = readString(json.fields["query"]),
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                installStatus = readDouble(json.fields["install_status"]),
            )
        }
    }
}
