/*
 * Names the bot to copy and the space to copy it into. It is serialized as bot_id and to_space_id
 * in a JSON object, and fromJson reads it back from the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundDraftBotCrossSpaceCopyRequest(
    val botId: String? = null,
    val toSpaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "to_space_id" to toSpaceId.bamValueOrNull(),
    )

    public companion object {
        // A null object yields null; each key is read on its own, so either field may be set
        // without the other.
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotCrossSpaceCopyRequest? =
            json?.let {
                PlaygroundDraftBotCrossSpaceCopyRequest(
                    botId = it.fields["bot_id"].readString(),
                    toSpaceId = it.fields["to_space_id"].readString(),
                )
            }
    }
}
