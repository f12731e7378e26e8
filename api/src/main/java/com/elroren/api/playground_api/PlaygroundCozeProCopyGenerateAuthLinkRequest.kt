/*
 * Carries a copy user id and a target space id, and converts them to and from a BamValue object
 * keyed "copy_user_id" and "target_space_id".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCozeProCopyGenerateAuthLinkRequest(
    val copyUserId: String? = null,
    val targetSpaceId: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads below. Otherwise a round trip through toJson
     * and fromJson drops the field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "copy_user_id" to copyUserId.bamValueOrNull(),
        "target_space_id" to targetSpaceId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCozeProCopyGenerateAuthLinkRequest? {
            if (json == null) {
                return null
            }
            return PlaygroundCozeProCopyGenerateAuthLinkRequest(
                copyUserId = readString(json.fields["copy_user_id"]),
                targetSpaceId = readString(json.fields["target_space_id"]),
            )
        }
    }
}
