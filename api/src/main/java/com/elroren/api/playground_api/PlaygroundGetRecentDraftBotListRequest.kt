/*
 * Builds the request for recent draft bots from a behavior type and a limit, and maps it to and
 * from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PlaygroundGetRecentDraftBotListRequest(
    val behaviorType: PlaygroundBehaviorType? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "behavior_type" to bamValueOrNull(this.behaviorType),
        "limit" to bamValueOrNull(this.limit)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetRecentDraftBotListRequest? {
            return if (json == null) null else PlaygroundGetRecentDraftBotListRequest(
                behaviorType = PlaygroundBehaviorType.fromJson(json.fields["behavior_type"]),
                limit = readDouble(json.fields["limit"])
            )
        }
    }
}
