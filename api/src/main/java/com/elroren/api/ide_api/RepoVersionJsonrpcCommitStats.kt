/*
 * Holds optional addition, deletion and total counts for a commit and maps them to and from a
 * BamValue object, where toJson and fromJson share the keys "additions", "deletions" and "total",
 * so a key renamed on only one side breaks the round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class RepoVersionJsonrpcCommitStats(
    val additions: Double? = null,
    val deletions: Double? = null,
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "additions" to additions.bamValueOrNull(),
        "deletions" to deletions.bamValueOrNull(),
        "total" to total.bamValueOrNull()
    )

    companion object {
        // Returns null only when the object itself is null, and otherwise reads each of the three
        // fields with readDouble.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcCommitStats? {
            if (json == null) return null
            return RepoVersionJsonrpcCommitStats(
                json.fields["additions"].readDouble(),
                json.fields["deletions"].readDouble(),
                json.fields["total"].readDouble()
            )
        }
    }
}
