/*
 * Holds the size and page of a paged list request as optional Doubles and converts them to and
 * from a BamValue object under keys named like the properties.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class AdminListSEMUrlRequest(
    val size: Double? = null,
    val page: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "page" to bamValueOrNull(page),
    )

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): AdminListSEMUrlRequest? {
        // A null input gives null rather than a request with default values.
        if (json == null) return null
        return AdminListSEMUrlRequest(
            size = readDouble(json.fields["size"]),
            page = readDouble(json.fields["page"]),
            )
      }
    }
}
