/*
 * Holds a space member's tag data: one optional user type, stored under the key volcano_user_type
 * and decoded by PlaygroundVolcanoUserType.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PlaygroundSpaceMemberTag(
    val volcanoUserType: PlaygroundVolcanoUserType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "volcano_user_type" to bamValueOrNull(volcanoUserType)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceMemberTag? {
            // A null object yields null rather than an empty tag, so a missing tag stays distinct
            // from a tag without a type.
            if (json == null) return null
            return PlaygroundSpaceMemberTag(
                PlaygroundVolcanoUserType.fromJson(json.fields["volcano_user_type"])
            )
        }
    }
}
