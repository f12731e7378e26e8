/*
 * Wraps publish history detail data in a single "data" field, the envelope that surrounds
 * PlaygroundDraftBotPublishHistoryDetailData on the wire.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundDraftBotPublishHistoryDetailResponse(
    val data: PlaygroundDraftBotPublishHistoryDetailData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("data" to bamValueOrNull(data))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotPublishHistoryDetailResponse? {
            // A null object gives a null response.
            if (json == null) return null
            // readObject passes the "data" entry to a callback, which builds the detail data
            // through that class's fromJson.
            return PlaygroundDraftBotPublishHistoryDetailResponse(
                data = readObject(json.fields["data"]) { PlaygroundDraftBotPublishHistoryDetailData.fromJson(it) }
            )
        }
    }
}
