/*
 * Holds one publish history entry: a list of publish results, a bot id and a publish time. Each is
 * read from and written to a Bam object under snake_case keys. Reading nests two levels, with the
 * list parsed element by element into PlaygroundPublishResult values.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundDraftBotPublishHistoryDetailData(
    val publishResult: List<PlaygroundPublishResult>? = null,
    val botId: String? = null,
    val publishTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "publish_result" to bamValueOrNull(publishResult),
            "bot_id" to bamValueOrNull(botId),
            "publish_time" to bamValueOrNull(publishTime)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotPublishHistoryDetailData? {
            if (json == null) return null
            // Each list element is first read as an object, and that object is then handed to
            // PlaygroundPublishResult.fromJson.
            return PlaygroundDraftBotPublishHistoryDetailData(
                publishResult = readList(json.fields["publish_result"]) { readObject(it) { objJson -> PlaygroundPublishResult.fromJson(objJson) } },
                botId = readString(json.fields["bot_id"]),
                publishTime = readString(json.fields["publish_time"])
            )
        }
    }
}
