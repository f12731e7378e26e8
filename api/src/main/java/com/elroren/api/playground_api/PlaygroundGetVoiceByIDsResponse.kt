/*
 * Holds the voices found by an ID lookup together with a raw req_to_real_id map, and maps both to
 * and from a BamValue object under the same keys in each direction.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetVoiceByIDsResponse(
    val voiceList: List<PlaygroundVoiceConfigV2>? = null,
    val reqToRealId: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice_list" to bamValueOrNull(voiceList),
        "req_to_real_id" to bamValueOrNull(reqToRealId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVoiceByIDsResponse? {
            if (json == null) return null
            return PlaygroundGetVoiceByIDsResponse(
                voiceList = readList(json.fields["voice_list"]) { value ->
                    readObject(value) { PlaygroundVoiceConfigV2.fromJson(it) }
                },
                reqToRealId = readJsonObject(json.fields["req_to_real_id"]),
            )
        }
    }
}
