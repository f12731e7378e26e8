/*
 * Holds the result of a draft bot info update: whether anything changed, whether a check failed
 * and its message, whether the draft matches the online copy, and the branch. toJson and fromJson
 * use the same snake_case key for each field. Every field is nullable and defaults to null, so a
 * partial object can still be built.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundUpdateDraftBotInfoAgwData(
    val hasChange: Boolean? = null,
    val checkNotPass: Boolean? = null,
    val branch: PlaygroundBranch? = null,
    val sameWithOnline: Boolean? = null,
    val checkNotPassMsg: String? = null,
) : BamJsonSerializable {
    /**
     * Each field, including null ones, is passed through bamValueOrNull. That helper decides how a
     * null value appears in the output.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "has_change" to bamValueOrNull(hasChange),
        "check_not_pass" to bamValueOrNull(checkNotPass),
        "branch" to bamValueOrNull(branch),
        "same_with_online" to bamValueOrNull(sameWithOnline),
        "check_not_pass_msg" to bamValueOrNull(checkNotPassMsg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateDraftBotInfoAgwData? {
            if (json == null) return null
            // branch is given to PlaygroundBranch.fromJson as a raw field, while the flags and the
            // message go through readBoolean or readString.
            return PlaygroundUpdateDraftBotInfoAgwData(
                hasChange = json.fields["has_change"].readBoolean(),
                checkNotPass = json.fields["check_not_pass"].readBoolean(),
                branch = PlaygroundBranch.fromJson(json.fields["branch"]),
                sameWithOnline = json.fields["same_with_online"].readBoolean(),
                checkNotPassMsg = json.fields["check_not_pass_msg"].readString(),
            )
        }
    }
}
