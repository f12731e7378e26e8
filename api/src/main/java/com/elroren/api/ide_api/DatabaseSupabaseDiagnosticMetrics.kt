/*
 * Holds one optional count and converts it to and from a JSON object under the key
 * rate_limited_429_count.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * The count is a String on the Kotlin side yet an int64 number in JSON, because
 * bamInt64NumberOrNull takes text and readInt64 returns text.
 */
data class DatabaseSupabaseDiagnosticMetrics(
    val rateLimited429Count: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "rate_limited_429_count" to bamInt64NumberOrNull(rateLimited429Count),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseSupabaseDiagnosticMetrics? =
            json?.let {
                DatabaseSupabaseDiagnosticMetrics(
                    rateLimited429Count = readInt64(it.fields["rate_limited_429_count"]),
                )
            }
    }
}
