/*
 * Converts a move-draft-bot response to and from a BamValue object. toJson writes the four
 * optional properties under snake_case keys, and fromJson reads the same keys back, so a key
 * renamed in one place must be renamed in the other. Nested values are parsed by each nested
 * type's own fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readList
import com.elroren.api.readBoolean

data class PlaygroundMoveDraftBotResponse(
    /**
     * Bot status info
     */
    val botStatus: PlaygroundDraftBotStatus? = null,
    val asyncTask: PlaygroundMigBotSpaceAsyncTaskVO? = null,
    val multiQuoteBots: List<PlaygroundBriefDraftBot>? = null,
    val forbidMove: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_status" to bamValueOrNull(botStatus),
            "async_task" to bamValueOrNull(asyncTask),
            "multi_quote_bots" to bamValueOrNull(multiQuoteBots),
            "forbid_move" to bamValueOrNull(forbidMove)
        )

    companion object {
        // A null input gives null. Inside run, fields is the field map of the received object.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMoveDraftBotResponse? =
            json?.run {
                PlaygroundMoveDraftBotResponse(
                    botStatus = PlaygroundDraftBotStatus.fromJson(fields["bot_status"]),
                    asyncTask = readObject(fields["async_task"]) { PlaygroundMigBotSpaceAsyncTaskVO.fromJson(it) },
                    multiQuoteBots = readList(fields["multi_quote_bots"]) { readObject(it) { PlaygroundBriefDraftBot.fromJson(it) } },
                    forbidMove = readBoolean(fields["forbid_move"])
                )
            }
    }
}
