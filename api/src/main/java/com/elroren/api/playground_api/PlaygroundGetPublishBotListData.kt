/*
 * Models a published-bot list result: a total count and a list of PlaygroundDraftBotApi entries,
 * each converted as its own nested object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetPublishBotListData(
    val total: String? = null,
    val botInfos: List<PlaygroundDraftBotApi>? = null
) : BamJsonSerializable {
    /**
     * total is a String but is written through bamInt64NumberOrNull, which mirrors readInt64 in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total" to bamInt64NumberOrNull(total),
        "bot_infos" to bamValueOrNull(botInfos)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPublishBotListData? {
            if (json == null) return null
            // bot_infos is decoded one element at a time: readList visits each value, and
            // readObject passes it to PlaygroundDraftBotApi.fromJson.
            return PlaygroundGetPublishBotListData(
                total = readInt64(json.fields["total"]),
                botInfos = readList(json.fields["bot_infos"]) { value -> readObject(value) { PlaygroundDraftBotApi.fromJson(it) } }
            )
        }
    }
}
