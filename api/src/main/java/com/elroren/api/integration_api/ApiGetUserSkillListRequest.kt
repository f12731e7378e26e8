/*
 * Carries the paging parameters of a user skill-list request, page and size, both nullable Doubles
 * mapped to and from Bam JSON keys of the same names.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ApiGetUserSkillListRequest(
    val page: Double? = null,
    val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
    )

    companion object {
        fun fromJson(v: BamValue.ObjectValue?): ApiGetUserSkillListRequest? {
            // A null input gives null, not an empty request.
            if (v == null) return null
            return ApiGetUserSkillListRequest(
                page = readDouble(v.fields["page"]),
                size = readDouble(v.fields["size"]),
            )
        }
    }
}
