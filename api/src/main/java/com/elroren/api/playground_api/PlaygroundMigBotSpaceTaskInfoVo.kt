/*
 * Carries a pair of space ids, target and origin, as a JSON object keyed TargetSpaceId and
 * OriSpaceId, with toJson and fromJson using the same two keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundMigBotSpaceTaskInfoVo(
    val targetSpaceId: String? = null,
    val oriSpaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "TargetSpaceId" to bamValueOrNull(targetSpaceId),
        "OriSpaceId" to bamValueOrNull(oriSpaceId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMigBotSpaceTaskInfoVo? {
            // A null object yields null rather than an instance with both ids null, so callers can
            // tell an absent object apart.
            if (json == null) return null
            return PlaygroundMigBotSpaceTaskInfoVo(
                targetSpaceId = readString(json.fields["TargetSpaceId"]),
                oriSpaceId = readString(json.fields["OriSpaceId"])
            )
        }
    }
}
