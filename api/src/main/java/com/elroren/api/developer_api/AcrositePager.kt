/*
 * Carries paging figures (a count plus a page's skip and limit) as nullable doubles, and maps them
 * to and from a BamValue object under matching keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class AcrositePager(
    val count: Double? = null,
    val skip: Double? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "count" to count.bamValueOrNull(),
            "skip" to skip.bamValueOrNull(),
            "limit" to limit.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AcrositePager? {
            // A null object yields null, and any other object always yields a pager. Each field is
            // whatever readDouble gives for its key, which may be absent.
            if (json == null) return null
            return AcrositePager(
                count = readDouble(json.fields["count"]),
                skip = readDouble(json.fields["skip"]),
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
