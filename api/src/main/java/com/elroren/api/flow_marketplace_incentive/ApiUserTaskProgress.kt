/*
 * Holds a task's current and total progress counts, both kept as Kotlin Strings but written and
 * read as 64-bit numbers under the keys current and total.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class ApiUserTaskProgress(
    public val current: String? = null,
    public val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "current" to bamInt64NumberOrNull(current),
        "total" to bamInt64NumberOrNull(total),
    )

    public companion object {
        // A null object gives null, so ApiUserTask gets no progress object rather than an empty
        // one.
        public fun fromJson(json: BamValue.ObjectValue?): ApiUserTaskProgress? = json?.let {
            ApiUserTaskProgress(
                current = readInt64(it.fields["current"]),
                total = readInt64(it.fields["total"]),
            )
        }
    }
}
