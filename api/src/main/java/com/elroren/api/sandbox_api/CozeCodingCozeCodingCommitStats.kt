/*
 * Holds a commit's additions, deletions and total as nullable Double values, written and read
 * under keys with the same names.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * total is stored as it is given and is not worked out from additions and deletions here.
 */
data class CozeCodingCozeCodingCommitStats(
    val additions: Double? = null,
    val deletions: Double? = null,
    val total: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "additions" to bamValueOrNull(additions),
            "deletions" to bamValueOrNull(deletions),
            "total" to bamValueOrNull(total)
        )
    }

    companion object {
        /**
         * A null object gives null; otherwise each of the three figures is read on its own with
         * readDouble.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingCommitStats? {
            if (json == null) return null
            return CozeCodingCozeCodingCommitStats(
                additions = readDouble(json.fields["additions"]),
                deletions = readDouble(json.fields["deletions"]),
                total = readDouble(json.fields["total"])
            )
        }
    }
}
