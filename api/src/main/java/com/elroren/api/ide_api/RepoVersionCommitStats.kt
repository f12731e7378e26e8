/*
 * Carries the addition, deletion and total counts of a commit as Doubles and maps them to and from
 * the keys Additions, Deletions and Total. RepoVersionCommit decodes its Stats entry through
 * fromJson here.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/** CommitStats */
public data class RepoVersionCommitStats(
    val additions: Double? = null,
    val deletions: Double? = null,
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Additions" to bamValueOrNull(additions),
        "Deletions" to bamValueOrNull(deletions),
        "Total" to bamValueOrNull(total)
    )

    companion object {
        // Returns null for a null object. Total is taken as stored and is not recomputed from
        // Additions and Deletions.
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionCommitStats? {
            if (json == null) {
                return null
            }
            return RepoVersionCommitStats(
              additions = readDouble(json.fields["Additions"]),
              deletions = readDouble(json.fields["Deletions"]),
              total = readDouble(json.fields["Total"])
            )
        }
    }
}
