/*
 * Converts revert draft bot data, a branch and a same_with_online flag, to and from the Bam JSON
 * value tree, with matching keys in toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * Revert draft bot Data
 */
data class DeveloperApiRevertDraftBotData(
    val branch: DeveloperApiBranch? = null,
    val sameWithOnline: kotlin.Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "branch" to bamValueOrNull(branch),
        "same_with_online" to bamValueOrNull(sameWithOnline)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRevertDraftBotData? {
            // A null input yields null. branch is handed raw to DeveloperApiBranch.fromJson with
            // no readObject step, while same_with_online goes through readBoolean.
            val obj = json ?: return null
            return DeveloperApiRevertDraftBotData(
                DeveloperApiBranch.fromJson(obj.fields["branch"]),
                readBoolean(obj.fields["same_with_online"])
            )
        }
    }
}
