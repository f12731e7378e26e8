/*
 * Holds four optional request fields and converts them to and from a BamValue object. toJson and
 * fromJson use the same snake_case keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so a request can be built with any subset of fields set.
 */
data class SearchGetUserRecentlyEditIntelligenceRequest(
    val size: Double? = null,
    val types: List<IntelligenceCommonStructIntelligenceType>? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null,
) : BamJsonSerializable {
    /**
     * The JSON keys use underscores while the properties are camelCase; if a key here changes,
     * fromJson must change with it or round-tripping breaks.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to size.bamValueOrNull(),
        "types" to types.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
    )

    companion object {
        // A null input yields null rather than an empty request, and each element of types is
        // parsed by IntelligenceCommonStructIntelligenceType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SearchGetUserRecentlyEditIntelligenceRequest? =
            json?.let {
                SearchGetUserRecentlyEditIntelligenceRequest(
                    size = readDouble(it.fields["size"]),
                    types = readList(it.fields["types"]) { value -> IntelligenceCommonStructIntelligenceType.fromJson(value) },
                    enterpriseId = readString(it.fields["enterprise_id"]),
                    organizationId = readString(it.fields["organization_id"]),
                )
            }
    }
}
