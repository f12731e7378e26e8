/*
 * Carries the query for listing visitors: a paging cursor, a page size and a begin/end window. It
 * is written to and read from snake_case JSON keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * beginAt and endAt are held as String, while limit is a Double.
 */
data class PublicApiGetVisitorUserListRequest(
    val cursor: String? = null,
    val limit: Double? = null,
    val beginAt: String? = null,
    val endAt: String? = null
) : BamJsonSerializable {
    /**
     * The two time fields go through bamInt64NumberOrNull, but cursor and limit use the generic
     * bamValueOrNull path. A change to a field's type must therefore also change its helper here
     * and in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(this.cursor),
        "limit" to bamValueOrNull(this.limit),
        "begin_at" to bamInt64NumberOrNull(this.beginAt),
        "end_at" to bamInt64NumberOrNull(this.endAt)
    )

    companion object {
        // A null object gives null. Each time field is read with readInt64, which mirrors the
        // int64 writer used in toJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetVisitorUserListRequest? = if (json == null) null else PublicApiGetVisitorUserListRequest(
            cursor = readString(json.fields["cursor"]),
            limit = readDouble(json.fields["limit"]),
            beginAt = readInt64(json.fields["begin_at"]),
            endAt = readInt64(json.fields["end_at"])
        )
    }
}
