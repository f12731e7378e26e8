/*
 * Holds a single earliest_query string and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CompetitionGetEarliestQueryData(
    val earliestQuery: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "earliest_query" to earliestQuery.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CompetitionGetEarliestQueryData? {
            // A null object yields null rather than an instance with all defaults, so callers must
            // handle the missing-payload case themselves.
            if (json == null) {
                return null
            }
            return CompetitionGetEarliestQueryData(
                earliestQuery = json.fields["earliest_query"].readString(),
            )
        }
    }
}
