/*
 * Holds the parameters of a drive search: a keyword, a volume, paging by limit and offset, and a
 * path prefix. It converts them to and from a BamValue object. Each field defaults to null, so a
 * caller fills only the ones it needs.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveSearchRequest(
    val keyword: String? = null,
    val volumeId: String? = null,
    val limit: Double? = null,
    val offset: Double? = null,
    val prefixPath: String? = null,
) : BamJsonSerializable {
    /**
     * Keys use snake_case on the wire. volume_id goes through bamInt64NumberOrNull, while limit
     * and offset are Doubles written as plain values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "keyword" to bamValueOrNull(keyword),
        "volume_id" to bamInt64NumberOrNull(volumeId),
        "limit" to bamValueOrNull(limit),
        "offset" to bamValueOrNull(offset),
        "prefix_path" to bamValueOrNull(prefixPath),
    )

    companion object {
        // A null input gives null. Otherwise each absent key leaves its property null.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchRequest? {
            if (json == null) return null
            return FileDriveSearchRequest(
                keyword = readString(json.fields["keyword"]),
                volumeId = readInt64(json.fields["volume_id"]),
                limit = readDouble(json.fields["limit"]),
                offset = readDouble(json.fields["offset"]),
                prefixPath = readString(json.fields["prefix_path"])
            )
        }
    }
}
