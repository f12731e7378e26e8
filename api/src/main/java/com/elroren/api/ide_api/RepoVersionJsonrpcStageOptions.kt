/*
 * Carries the optional settings of a stage request and maps them to and from a BamValue object
 * with the single key "all". RepoVersionJsonrpcStageParam.fromJson calls fromJson here when it
 * reads its "options" field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class RepoVersionJsonrpcStageOptions(
    val all: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "all" to bamValueOrNull(all)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStageOptions? {
            // A null object gives back null rather than an options instance whose all is null.
            if (json == null) return null
            return RepoVersionJsonrpcStageOptions(
                all = readBoolean(json.fields["all"])
            )
        }
    }
}
