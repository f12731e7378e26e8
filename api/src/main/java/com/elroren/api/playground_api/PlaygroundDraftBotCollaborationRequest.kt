/*
 * Carries a space identifier and a bot identifier in a JSON object. toJson writes them under the
 * keys space_id and bot_id, and fromJson reads the same keys back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundDraftBotCollaborationRequest(
    val spaceId: String? = null,
    val botId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
    )

    public companion object {
        // A null object yields null rather than a request with empty fields.
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotCollaborationRequest? =
            json?.let {
                PlaygroundDraftBotCollaborationRequest(
                    spaceId = it.fields["space_id"].readString(),
                    botId = it.fields["bot_id"].readString(),
                )
            }
    }
}
