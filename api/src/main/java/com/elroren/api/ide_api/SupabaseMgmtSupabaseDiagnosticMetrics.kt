/*
 * Maps one diagnostic counter to and from a BamValue object under the key rate_limited_429_count.
 * The count is kept as a String that is written with bamInt64NumberOrNull and read back with
 * readInt64.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import kotlin.to

data class SupabaseMgmtSupabaseDiagnosticMetrics(
    val rateLimited429Count: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rate_limited_429_count" to bamInt64NumberOrNull(rateLimited429Count),
    )

    companion object {
        // A null object yields null, not an instance with a null count.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtSupabaseDiagnosticMetrics? = json?.let {
            SupabaseMgmtSupabaseDiagnosticMetrics(
                rateLimited429Count = it.fields["rate_limited_429_count"].readInt64(),
            )
        }
    }
}
