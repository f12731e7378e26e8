/*
 * Converts a revert draft bot request, which names a space, a bot and a version as strings, to and
 * from the Bam JSON value tree. toJson and fromJson share the keys space_id, bot_id and version.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Revert draft bot Request
 */
data class DeveloperApiRevertDraftBotRequest(
    val spaceId: kotlin.String? = null,
    val botId: kotlin.String? = null,
    val version: kotlin.String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "version" to bamValueOrNull(version)
    )

    companion object {
        // Returns null for a null object. Otherwise each of the three keys is read with readString
        // and passed in declaration order, so a new property needs its read added in the same
        // position.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRevertDraftBotRequest? {
            val obj = json ?: return null
            return DeveloperApiRevertDraftBotRequest(
                readString(obj.fields["space_id"]),
                readString(obj.fields["bot_id"]),
                readString(obj.fields["version"])
            )
        }
    }
}
