/*
 * Carries the optional ref_a, ref_b and search_message values of a branch-diff request and maps
 * them to and from a BamValue object. fromJson and toJson use the same three keys, so a renamed
 * key must change in both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcBranchDiffParam(
    val refA: String? = null,
    val refB: String? = null,
    val searchMessage: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives back null rather than an instance whose fields are all null.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcBranchDiffParam? =
            json?.let {
                RepoVersionJsonrpcBranchDiffParam(
                    refA = readString(it.fields["ref_a"]),
                    refB = readString(it.fields["ref_b"]),
                    searchMessage = readString(it.fields["search_message"])
                )
            }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ref_a" to refA.bamValueOrNull(),
        "ref_b" to refB.bamValueOrNull(),
        "search_message" to searchMessage.bamValueOrNull()
    )
}
