/*
 * Maps the audio_info_list field to and from a list of AgentAudioInfo: fromJson reads each item as
 * an object and passes it to AgentAudioInfo.fromJson, while toJson hands the whole list to
 * bamValueOrNull.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AgentAudioResult(val audioInfoList: List<AgentAudioInfo>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "audio_info_list" to bamValueOrNull(audioInfoList),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentAudioResult? {
            // A null object gives a null result rather than an empty one.
            val json = json ?: return null
            return AgentAudioResult(
                audioInfoList = readList(json.fields["audio_info_list"]) { item -> readObject(item) { value -> AgentAudioInfo.fromJson(value) } },
            )
        }
    }
}
