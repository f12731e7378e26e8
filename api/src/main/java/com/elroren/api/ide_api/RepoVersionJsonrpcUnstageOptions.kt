/*
 * Holds two optional boolean flags, all and staged, for an unstage request, and maps them to and
 * from a BAM object under the same key names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class RepoVersionJsonrpcUnstageOptions(
    val all: Boolean? = null,
    val staged: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "all" to bamValueOrNull(all),
        "staged" to bamValueOrNull(staged),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcUnstageOptions? {
            // Null input returns null, and otherwise each flag is read on its own with
            // readBoolean.
            if (json == null) return null
            return RepoVersionJsonrpcUnstageOptions(
                all = readBoolean(json.fields["all"]),
                staged = readBoolean(json.fields["staged"]),
            )
        }
    }
}
