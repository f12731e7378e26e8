/*
 * Describes a query for a list of extensions, filtered by scope, category, free-text query and
 * install status and paged by page and size. It converts to and from a flat BamValue object with
 * the same keys in both directions.
 */
package com.elroren.api.mcp_extension_mobile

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
    public val installStatus: Double? = null
) : BamJsonSerializable {
    /**
     * Only camelCase properties get a different key, so installStatus is written as install_status
     * while the others keep their own names. fromJson must read exactly these keys.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "scope" to bamValueOrNull(scope),
        "category" to bamValueOrNull(category),
        "query" to bamValueOrNull(query),
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "install_status" to bamValueOrNull(installStatus)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionListRequest? {
            // A null object yields null. Page and size are read as Double like the filters, so a
            // page value of 2 comes back as 2.0.
            if (json == null) return null
            return SpaceExtensionExtensionListRequest(
                scope = readDouble(json.fields["scope"]),
                category = readDouble(json.fields["category"]),
                query = readString(json.fields["query"]),
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                installStatus = readDouble(json.fields["install_status"])
            )
        }
    }
}
